/*
 * Wraps the my_personal_data_add_shipping_address_layout views: a LinearLayout root with an
 * AppCompatImageView and one MTextView. inflate passes the inflated root to bind, which requires
 * both children by id and throws naming whichever is absent first.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class MyPersonalDataAddShippingAddressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icPlus;

  @NonNull
  public final MTextView invoiceBannerSettingsBody;

  private MyPersonalDataAddShippingAddressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icPlus, @NonNull MTextView invoiceBannerSettingsBody) {
    this.rootView = rootView;
    this.icPlus = icPlus;
    this.invoiceBannerSettingsBody = invoiceBannerSettingsBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPersonalDataAddShippingAddressLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPersonalDataAddShippingAddressLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; the addView below attaches only on request and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.my_personal_data_add_shipping_address_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPersonalDataAddShippingAddressLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // icPlus is checked first, so if both children are absent the message names icPlus.
      id = R.id.icPlus;
      AppCompatImageView icPlus = rootView.findViewById(id);
      if (icPlus == null) {
        break missingId;
      }

      id = R.id.invoiceBannerSettingsBody;
      MTextView invoiceBannerSettingsBody = rootView.findViewById(id);
      if (invoiceBannerSettingsBody == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new MyPersonalDataAddShippingAddressLayoutBinding((LinearLayout) rootView, icPlus,
          invoiceBannerSettingsBody);
    }
    // Here id is the id whose lookup returned null. getResourceName renders it as a qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
