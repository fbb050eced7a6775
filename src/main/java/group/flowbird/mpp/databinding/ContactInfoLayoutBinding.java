package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.views.textInput.DatePickerInputField;
import group.flowbird.mpp.views.viewFields.GenderPiker;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of contact_info_layout. Every field is non-null once bind returns.
 */
public final class ContactInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextInputLayout birthdayInputField;

  @NonNull
  public final DatePickerInputField birthdayPicker;

  @NonNull
  public final MTextInputLayout firstNameTextInputField;

  @NonNull
  public final MTextInputLayout genderPickInputField;

  @NonNull
  public final GenderPiker genderPicker;

  @NonNull
  public final MTextInputLayout lastNameTextInputField;

  private ContactInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MTextInputLayout birthdayInputField, @NonNull DatePickerInputField birthdayPicker,
      @NonNull MTextInputLayout firstNameTextInputField,
      @NonNull MTextInputLayout genderPickInputField, @NonNull GenderPiker genderPicker,
      @NonNull MTextInputLayout lastNameTextInputField) {
    this.rootView = rootView;
    this.birthdayInputField = birthdayInputField;
    this.birthdayPicker = birthdayPicker;
    this.firstNameTextInputField = firstNameTextInputField;
    this.genderPickInputField = genderPickInputField;
    this.genderPicker = genderPicker;
    this.lastNameTextInputField = lastNameTextInputField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactInfoLayoutBinding bind(@NonNull View rootView) {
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

      return new ContactInfoLayoutBinding((LinearLayout) rootView, birthdayInputField,
          birthdayPicker, firstNameTextInputField, genderPickInputField, genderPicker,
          lastNameTextInputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
