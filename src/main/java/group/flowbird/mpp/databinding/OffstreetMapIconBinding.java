/*
 * Gives typed access to the two views of the offstreet_map_icon layout, an image and a text label
 * under a LinearLayout root. The inflate overloads build that layout and pass its root to bind,
 * which looks both views up by ID and either returns a filled binding or throws a
 * NullPointerException naming the first ID not found.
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

public final class OffstreetMapIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView parkingIcon;

  @NonNull
  public final MTextView priceLabel;

  private OffstreetMapIconBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView parkingIcon, @NonNull MTextView priceLabel) {
    this.rootView = rootView;
    this.parkingIcon = parkingIcon;
    this.priceLabel = priceLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OffstreetMapIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OffstreetMapIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; if attachment is requested it is done with addView,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.offstreet_map_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffstreetMapIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // parking_icon is checked before price_label, so if both are missing the message names
    // parking_icon.
    missingId: {
      id = R.id.parking_icon;
      AppCompatImageView parkingIcon = rootView.findViewById(R.id.parking_icon);
      if (parkingIcon == null) {
        break missingId;
      }

      id = R.id.price_label;
      MTextView priceLabel = rootView.findViewById(R.id.price_label);
      if (priceLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching getRoot's return type;
      // another root type raises ClassCastException.
      return new OffstreetMapIconBinding((LinearLayout) rootView, parkingIcon, priceLabel);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
