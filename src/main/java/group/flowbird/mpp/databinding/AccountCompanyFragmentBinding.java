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
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout;

/**
 * Typed handles onto the views of account_company_fragment. Every field is non-null once bind returns.
 */
public final class AccountCompanyFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCheckBox addShippingAddressCheckbox;

  @NonNull
  public final LinearLayout addShippingAddressLayout;

  @NonNull
  public final AddressItemLayoutBinding billingAddressLayout;

  @NonNull
  public final BusinessFieldsLayoutBinding businessFieldsLayout;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final PhoneTextInputLayout phoneSelectionInputField;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AddressItemLayoutBinding shippingAddressLayout;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private AccountCompanyFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MCheckBox addShippingAddressCheckbox, @NonNull LinearLayout addShippingAddressLayout,
      @NonNull AddressItemLayoutBinding billingAddressLayout,
      @NonNull BusinessFieldsLayoutBinding businessFieldsLayout,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull HeaderBinding headerTextView, @NonNull PhoneTextInputLayout phoneSelectionInputField,
      @NonNull ScrollView scrollView, @NonNull AddressItemLayoutBinding shippingAddressLayout,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addShippingAddressCheckbox = addShippingAddressCheckbox;
    this.addShippingAddressLayout = addShippingAddressLayout;
    this.billingAddressLayout = billingAddressLayout;
    this.businessFieldsLayout = businessFieldsLayout;
    this.floatingBottomButton = floatingBottomButton;
    this.headerTextView = headerTextView;
    this.phoneSelectionInputField = phoneSelectionInputField;
    this.scrollView = scrollView;
    this.shippingAddressLayout = shippingAddressLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCompanyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCompanyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_company_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCompanyFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addShippingAddressCheckbox;
      MCheckBox addShippingAddressCheckbox = rootView.findViewById(id);
      if (addShippingAddressCheckbox == null) {
        break missingId;
      }

      id = R.id.addShippingAddressLayout;
      LinearLayout addShippingAddressLayout = rootView.findViewById(id);
      if (addShippingAddressLayout == null) {
        break missingId;
      }

      id = R.id.billingAddressLayout;
      View billingAddressLayout = rootView.findViewById(id);
      if (billingAddressLayout == null) {
        break missingId;
      }
      AddressItemLayoutBinding binding_billingAddressLayout = AddressItemLayoutBinding.bind(billingAddressLayout);

      id = R.id.businessFieldsLayout;
      View businessFieldsLayout = rootView.findViewById(id);
      if (businessFieldsLayout == null) {
        break missingId;
      }
      BusinessFieldsLayoutBinding binding_businessFieldsLayout = BusinessFieldsLayoutBinding.bind(businessFieldsLayout);

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.headerTextView;
      View headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      id = R.id.phoneSelectionInputField;
      PhoneTextInputLayout phoneSelectionInputField = rootView.findViewById(id);
      if (phoneSelectionInputField == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shippingAddressLayout;
      View shippingAddressLayout = rootView.findViewById(id);
      if (shippingAddressLayout == null) {
        break missingId;
      }
      AddressItemLayoutBinding binding_shippingAddressLayout = AddressItemLayoutBinding.bind(shippingAddressLayout);

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new AccountCompanyFragmentBinding((LinearLayout) rootView, addShippingAddressCheckbox,
          addShippingAddressLayout, binding_billingAddressLayout, binding_businessFieldsLayout,
          binding_floatingBottomButton, binding_headerTextView, phoneSelectionInputField,
          scrollView, binding_shippingAddressLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
