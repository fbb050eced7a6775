package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of booking_details. Every field is non-null once bind returns.
 */
public final class BookingDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView locationText;

  @NonNull
  public final MTextView periodText;

  @NonNull
  public final MTextView priceText;

  @NonNull
  public final MTextView ticketIdText;

  @NonNull
  public final MTextView vehicleText;

  private BookingDetailsBinding(@NonNull LinearLayout rootView, @NonNull MTextView locationText,
      @NonNull MTextView periodText, @NonNull MTextView priceText, @NonNull MTextView ticketIdText,
      @NonNull MTextView vehicleText) {
    this.rootView = rootView;
    this.locationText = locationText;
    this.periodText = periodText;
    this.priceText = priceText;
    this.ticketIdText = ticketIdText;
    this.vehicleText = vehicleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.locationText;
      MTextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.periodText;
      MTextView periodText = rootView.findViewById(id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.priceText;
      MTextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.ticketIdText;
      MTextView ticketIdText = rootView.findViewById(id);
      if (ticketIdText == null) {
        break missingId;
      }

      id = R.id.vehicleText;
      MTextView vehicleText = rootView.findViewById(id);
      if (vehicleText == null) {
        break missingId;
      }

      return new BookingDetailsBinding((LinearLayout) rootView, locationText, periodText, priceText,
          ticketIdText, vehicleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
