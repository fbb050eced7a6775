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

/**
 * Typed handles onto the views of address_item_layout. Every field is non-null once bind returns.
 */
public final class AddressItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addressItemIcon;

  @NonNull
  public final MTextView addressItemSubTextView;

  @NonNull
  public final MTextView addressItemTextView;

  @NonNull
  public final MTextView addressTitleTextView;

  private AddressItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addressItemIcon, @NonNull MTextView addressItemSubTextView,
      @NonNull MTextView addressItemTextView, @NonNull MTextView addressTitleTextView) {
    this.rootView = rootView;
    this.addressItemIcon = addressItemIcon;
    this.addressItemSubTextView = addressItemSubTextView;
    this.addressItemTextView = addressItemTextView;
    this.addressTitleTextView = addressTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressItemIcon;
      AppCompatImageView addressItemIcon = rootView.findViewById(id);
      if (addressItemIcon == null) {
        break missingId;
      }

      id = R.id.addressItemSubTextView;
      MTextView addressItemSubTextView = rootView.findViewById(id);
      if (addressItemSubTextView == null) {
        break missingId;
      }

      id = R.id.addressItemTextView;
      MTextView addressItemTextView = rootView.findViewById(id);
      if (addressItemTextView == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      MTextView addressTitleTextView = rootView.findViewById(id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      return new AddressItemLayoutBinding((LinearLayout) rootView, addressItemIcon,
          addressItemSubTextView, addressItemTextView, addressTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
