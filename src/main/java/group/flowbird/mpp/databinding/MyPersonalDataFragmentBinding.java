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
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of my_personal_data_fragment. Every field is non-null once bind returns.
 */
public final class MyPersonalDataFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCheckBox addShippingAddressCheckbox;

  @NonNull
  public final LinearLayout addShippingAddressLayout;

  @NonNull
  public final MCheckBox addressItemSubTitleCheckbox;

  @NonNull
  public final MCheckBox addressItemTitleCheckbox;

  @NonNull
  public final AddressItemLayoutBinding billingAddressLayout;

  @NonNull
  public final FloatingBottomButtonBinding button;

  @NonNull
  public final ContactInfoLayoutBinding contactInfoLayout;

  @NonNull
  public final MTextView headerTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AddressItemLayoutBinding shippingAddressLayout;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private MyPersonalDataFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MCheckBox addShippingAddressCheckbox, @NonNull LinearLayout addShippingAddressLayout,
      @NonNull MCheckBox addressItemSubTitleCheckbox, @NonNull MCheckBox addressItemTitleCheckbox,
      @NonNull AddressItemLayoutBinding billingAddressLayout,
      @NonNull FloatingBottomButtonBinding button,
      @NonNull ContactInfoLayoutBinding contactInfoLayout, @NonNull MTextView headerTextView,
      @NonNull ScrollView scrollView, @NonNull AddressItemLayoutBinding shippingAddressLayout,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addShippingAddressCheckbox = addShippingAddressCheckbox;
    this.addShippingAddressLayout = addShippingAddressLayout;
    this.addressItemSubTitleCheckbox = addressItemSubTitleCheckbox;
    this.addressItemTitleCheckbox = addressItemTitleCheckbox;
    this.billingAddressLayout = billingAddressLayout;
    this.button = button;
    this.contactInfoLayout = contactInfoLayout;
    this.headerTextView = headerTextView;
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
  public static MyPersonalDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPersonalDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_personal_data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPersonalDataFragmentBinding bind(@NonNull View rootView) {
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

      id = R.id.addressItemSubTitleCheckbox;
      MCheckBox addressItemSubTitleCheckbox = rootView.findViewById(id);
      if (addressItemSubTitleCheckbox == null) {
        break missingId;
      }

      id = R.id.addressItemTitleCheckbox;
      MCheckBox addressItemTitleCheckbox = rootView.findViewById(id);
      if (addressItemTitleCheckbox == null) {
        break missingId;
      }

      id = R.id.billingAddressLayout;
      View billingAddressLayout = rootView.findViewById(id);
      if (billingAddressLayout == null) {
        break missingId;
      }
      AddressItemLayoutBinding binding_billingAddressLayout = AddressItemLayoutBinding.bind(billingAddressLayout);

      id = R.id.button;
      View button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_button = FloatingBottomButtonBinding.bind(button);

      id = R.id.contactInfoLayout;
      View contactInfoLayout = rootView.findViewById(id);
      if (contactInfoLayout == null) {
        break missingId;
      }
      ContactInfoLayoutBinding binding_contactInfoLayout = ContactInfoLayoutBinding.bind(contactInfoLayout);

      id = R.id.headerTextView;
      MTextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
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

      return new MyPersonalDataFragmentBinding((LinearLayout) rootView, addShippingAddressCheckbox,
          addShippingAddressLayout, addressItemSubTitleCheckbox, addressItemTitleCheckbox,
          binding_billingAddressLayout, binding_button, binding_contactInfoLayout, headerTextView,
          scrollView, binding_shippingAddressLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
