package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;
import android.widget.Spinner;
import com.google.android.material.textfield.TextInputEditText;
import group.flowbird.mpp.views.viewFields.CountryCodeTextInputLayout;

/**
 * Typed handles onto the views of personal_data_fragment. Every field is non-null once bind returns.
 */
public final class PersonalDataFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner birthStateSpinner;

  @NonNull
  public final CountryCodeTextInputLayout cityOfResidenceInputField;

  @NonNull
  public final MTextInputLayout firstNameTextInputField;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final TextInputEditText metCityOfResidence;

  @NonNull
  public final LinearLayout personalDataStateLayout;

  @NonNull
  public final MTextInputLayout secondNameTextInputField;

  @NonNull
  public final MTextInputLayout streetInputField;

  @NonNull
  public final MTextInputLayout streetNumberInputField;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextInputLayout zipCodeInputField;

  private PersonalDataFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner birthStateSpinner,
      @NonNull CountryCodeTextInputLayout cityOfResidenceInputField,
      @NonNull MTextInputLayout firstNameTextInputField,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull TextInputEditText metCityOfResidence, @NonNull LinearLayout personalDataStateLayout,
      @NonNull MTextInputLayout secondNameTextInputField,
      @NonNull MTextInputLayout streetInputField, @NonNull MTextInputLayout streetNumberInputField,
      @NonNull DefaultToolbarBinding toolbar, @NonNull MTextInputLayout zipCodeInputField) {
    this.rootView = rootView;
    this.birthStateSpinner = birthStateSpinner;
    this.cityOfResidenceInputField = cityOfResidenceInputField;
    this.firstNameTextInputField = firstNameTextInputField;
    this.floatingBottomButton = floatingBottomButton;
    this.metCityOfResidence = metCityOfResidence;
    this.personalDataStateLayout = personalDataStateLayout;
    this.secondNameTextInputField = secondNameTextInputField;
    this.streetInputField = streetInputField;
    this.streetNumberInputField = streetNumberInputField;
    this.toolbar = toolbar;
    this.zipCodeInputField = zipCodeInputField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalDataFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.birthStateSpinner;
      Spinner birthStateSpinner = rootView.findViewById(id);
      if (birthStateSpinner == null) {
        break missingId;
      }

      id = R.id.cityOfResidenceInputField;
      CountryCodeTextInputLayout cityOfResidenceInputField = rootView.findViewById(id);
      if (cityOfResidenceInputField == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputField;
      MTextInputLayout firstNameTextInputField = rootView.findViewById(id);
      if (firstNameTextInputField == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.metCityOfResidence;
      TextInputEditText metCityOfResidence = rootView.findViewById(id);
      if (metCityOfResidence == null) {
        break missingId;
      }

      id = R.id.personalDataStateLayout;
      LinearLayout personalDataStateLayout = rootView.findViewById(id);
      if (personalDataStateLayout == null) {
        break missingId;
      }

      id = R.id.secondNameTextInputField;
      MTextInputLayout secondNameTextInputField = rootView.findViewById(id);
      if (secondNameTextInputField == null) {
        break missingId;
      }

      id = R.id.streetInputField;
      MTextInputLayout streetInputField = rootView.findViewById(id);
      if (streetInputField == null) {
        break missingId;
      }

      id = R.id.streetNumberInputField;
      MTextInputLayout streetNumberInputField = rootView.findViewById(id);
      if (streetNumberInputField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.zipCodeInputField;
      MTextInputLayout zipCodeInputField = rootView.findViewById(id);
      if (zipCodeInputField == null) {
        break missingId;
      }

      return new PersonalDataFragmentBinding((LinearLayout) rootView, birthStateSpinner,
          cityOfResidenceInputField, firstNameTextInputField, binding_floatingBottomButton,
          metCityOfResidence, personalDataStateLayout, secondNameTextInputField, streetInputField,
          streetNumberInputField, binding_toolbar, zipCodeInputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
