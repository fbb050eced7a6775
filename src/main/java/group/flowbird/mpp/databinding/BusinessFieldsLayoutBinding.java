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

/**
 * Typed handles onto the views of business_fields_layout. Every field is non-null once bind returns.
 */
public final class BusinessFieldsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextInputLayout addressTextInputField;

  @NonNull
  public final MTextInputLayout cityTextInputField;

  @NonNull
  public final MTextInputLayout companyNameTextInputField;

  @NonNull
  public final MTextInputLayout identificationNumberTextInputField;

  @NonNull
  public final MTextInputLayout postalCodeTextInputField;

  @NonNull
  public final MTextInputLayout vatNumberTextInputField;

  private BusinessFieldsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MTextInputLayout addressTextInputField, @NonNull MTextInputLayout cityTextInputField,
      @NonNull MTextInputLayout companyNameTextInputField,
      @NonNull MTextInputLayout identificationNumberTextInputField,
      @NonNull MTextInputLayout postalCodeTextInputField,
      @NonNull MTextInputLayout vatNumberTextInputField) {
    this.rootView = rootView;
    this.addressTextInputField = addressTextInputField;
    this.cityTextInputField = cityTextInputField;
    this.companyNameTextInputField = companyNameTextInputField;
    this.identificationNumberTextInputField = identificationNumberTextInputField;
    this.postalCodeTextInputField = postalCodeTextInputField;
    this.vatNumberTextInputField = vatNumberTextInputField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessFieldsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessFieldsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.business_fields_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessFieldsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressTextInputField;
      MTextInputLayout addressTextInputField = rootView.findViewById(id);
      if (addressTextInputField == null) {
        break missingId;
      }

      id = R.id.cityTextInputField;
      MTextInputLayout cityTextInputField = rootView.findViewById(id);
      if (cityTextInputField == null) {
        break missingId;
      }

      id = R.id.companyNameTextInputField;
      MTextInputLayout companyNameTextInputField = rootView.findViewById(id);
      if (companyNameTextInputField == null) {
        break missingId;
      }

      id = R.id.identificationNumberTextInputField;
      MTextInputLayout identificationNumberTextInputField = rootView.findViewById(id);
      if (identificationNumberTextInputField == null) {
        break missingId;
      }

      id = R.id.postalCodeTextInputField;
      MTextInputLayout postalCodeTextInputField = rootView.findViewById(id);
      if (postalCodeTextInputField == null) {
        break missingId;
      }

      id = R.id.vatNumberTextInputField;
      MTextInputLayout vatNumberTextInputField = rootView.findViewById(id);
      if (vatNumberTextInputField == null) {
        break missingId;
      }

      return new BusinessFieldsLayoutBinding((LinearLayout) rootView, addressTextInputField,
          cityTextInputField, companyNameTextInputField, identificationNumberTextInputField,
          postalCodeTextInputField, vatNumberTextInputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
