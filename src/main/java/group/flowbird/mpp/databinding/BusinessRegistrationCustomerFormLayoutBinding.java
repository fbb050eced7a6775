package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.views.textInput.DatePickerInputField;
import group.flowbird.mpp.views.viewFields.GenderPiker;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of business_registration_customer_form_layout. Every field is non-null once bind returns.
 */
public final class BusinessRegistrationCustomerFormLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MTextInputLayout birthdayInputField;

  @NonNull
  public final DatePickerInputField birthdayPicker;

  @NonNull
  public final BusinessFieldsLayoutBinding businessFieldsLayout;

  @NonNull
  public final MButton continueRegistrationButton;

  @NonNull
  public final MTextInputLayout firstNameTextInputField;

  @NonNull
  public final MTextInputLayout genderPickInputField;

  @NonNull
  public final GenderPiker genderPicker;

  @NonNull
  public final MTextInputLayout lastNameTextInputField;

  @NonNull
  public final MCheckBox numberVehicleCheckbox;

  @NonNull
  public final LinearLayout numberVehicleCheckboxLayout;

  @NonNull
  public final MTextInputLayout numberVehicleTextInputField;

  private BusinessRegistrationCustomerFormLayoutBinding(@NonNull ScrollView rootView,
      @NonNull MTextInputLayout birthdayInputField, @NonNull DatePickerInputField birthdayPicker,
      @NonNull BusinessFieldsLayoutBinding businessFieldsLayout,
      @NonNull MButton continueRegistrationButton,
      @NonNull MTextInputLayout firstNameTextInputField,
      @NonNull MTextInputLayout genderPickInputField, @NonNull GenderPiker genderPicker,
      @NonNull MTextInputLayout lastNameTextInputField, @NonNull MCheckBox numberVehicleCheckbox,
      @NonNull LinearLayout numberVehicleCheckboxLayout,
      @NonNull MTextInputLayout numberVehicleTextInputField) {
    this.rootView = rootView;
    this.birthdayInputField = birthdayInputField;
    this.birthdayPicker = birthdayPicker;
    this.businessFieldsLayout = businessFieldsLayout;
    this.continueRegistrationButton = continueRegistrationButton;
    this.firstNameTextInputField = firstNameTextInputField;
    this.genderPickInputField = genderPickInputField;
    this.genderPicker = genderPicker;
    this.lastNameTextInputField = lastNameTextInputField;
    this.numberVehicleCheckbox = numberVehicleCheckbox;
    this.numberVehicleCheckboxLayout = numberVehicleCheckboxLayout;
    this.numberVehicleTextInputField = numberVehicleTextInputField;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessRegistrationCustomerFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessRegistrationCustomerFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.business_registration_customer_form_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessRegistrationCustomerFormLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.birthdayInputField;
      MTextInputLayout birthdayInputField = rootView.findViewById(id);
      if (birthdayInputField == null) {
        break missingId;
      }

      id = R.id.birthdayPicker;
      DatePickerInputField birthdayPicker = rootView.findViewById(id);
      if (birthdayPicker == null) {
        break missingId;
      }

      id = R.id.businessFieldsLayout;
      View businessFieldsLayout = rootView.findViewById(id);
      if (businessFieldsLayout == null) {
        break missingId;
      }
      BusinessFieldsLayoutBinding binding_businessFieldsLayout = BusinessFieldsLayoutBinding.bind(businessFieldsLayout);

      id = R.id.continueRegistrationButton;
      MButton continueRegistrationButton = rootView.findViewById(id);
      if (continueRegistrationButton == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputField;
      MTextInputLayout firstNameTextInputField = rootView.findViewById(id);
      if (firstNameTextInputField == null) {
        break missingId;
      }

      id = R.id.genderPickInputField;
      MTextInputLayout genderPickInputField = rootView.findViewById(id);
      if (genderPickInputField == null) {
        break missingId;
      }

      id = R.id.genderPicker;
      GenderPiker genderPicker = rootView.findViewById(id);
      if (genderPicker == null) {
        break missingId;
      }

      id = R.id.lastNameTextInputField;
      MTextInputLayout lastNameTextInputField = rootView.findViewById(id);
      if (lastNameTextInputField == null) {
        break missingId;
      }

      id = R.id.numberVehicleCheckbox;
      MCheckBox numberVehicleCheckbox = rootView.findViewById(id);
      if (numberVehicleCheckbox == null) {
        break missingId;
      }

      id = R.id.numberVehicleCheckboxLayout;
      LinearLayout numberVehicleCheckboxLayout = rootView.findViewById(id);
      if (numberVehicleCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.numberVehicleTextInputField;
      MTextInputLayout numberVehicleTextInputField = rootView.findViewById(id);
      if (numberVehicleTextInputField == null) {
        break missingId;
      }

      return new BusinessRegistrationCustomerFormLayoutBinding((ScrollView) rootView,
          birthdayInputField, birthdayPicker, binding_businessFieldsLayout,
          continueRegistrationButton, firstNameTextInputField, genderPickInputField, genderPicker,
          lastNameTextInputField, numberVehicleCheckbox, numberVehicleCheckboxLayout,
          numberVehicleTextInputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
