/*
 * Binds the billing address screen: a LinearLayout root holding a save button and two included
 * sections, each wrapped as a nested binding. inflate builds the tree and passes its root to bind.
 * bind resolves the three children by id and throws a NullPointerException naming the first one
 * missing.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;

public final class FragmentBillingAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyPersonalDataBillingAddressLayoutBinding billingAddressLayout;

  @NonNull
  public final MButton btnSave;

  /**
   * Refers to the root itself. bind assigns it from rootView without a lookup, so container and
   * getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final GasHeaderLayoutBinding gasHeaderLayout;

  private FragmentBillingAddressBinding(@NonNull LinearLayout rootView,
      @NonNull MyPersonalDataBillingAddressLayoutBinding billingAddressLayout,
      @NonNull MButton btnSave, @NonNull LinearLayout container,
      @NonNull GasHeaderLayoutBinding gasHeaderLayout) {
    this.rootView = rootView;
    this.billingAddressLayout = billingAddressLayout;
    this.btnSave = btnSave;
    this.container = container;
    this.gasHeaderLayout = gasHeaderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_billing_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingAddressBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    // Only three lookups can fail here; container cannot, because it needs no search.
    missingId: {
      id = R.id.billingAddressLayout;
      View billingAddressLayout = rootView.findViewById(id);
      if (billingAddressLayout == null) {
        break missingId;
      }
      MyPersonalDataBillingAddressLayoutBinding binding_billingAddressLayout = MyPersonalDataBillingAddressLayoutBinding.bind(billingAddressLayout);

      id = R.id.btnSave;
      MButton btnSave = (MButton) rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      // Taken straight from the root without findViewById, so this step cannot break out of the
      // block and leaves id unchanged.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.gasHeaderLayout;
      View gasHeaderLayout = rootView.findViewById(id);
      if (gasHeaderLayout == null) {
        break missingId;
      }
      GasHeaderLayoutBinding binding_gasHeaderLayout = GasHeaderLayoutBinding.bind(gasHeaderLayout);

      return new FragmentBillingAddressBinding((LinearLayout) rootView,
          binding_billingAddressLayout, btnSave, container, binding_gasHeaderLayout);
    }
    // Example: a layout without btnSave leaves id at R.id.btnSave, so the message ends with that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
