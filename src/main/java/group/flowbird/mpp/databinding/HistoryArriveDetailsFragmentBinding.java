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
 * Typed handles onto the views of history_arrive_details_fragment. Every field is non-null once bind returns.
 */
public final class HistoryArriveDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookingDetailsBinding bookingDetails;

  @NonNull
  public final MTextView cancelDate;

  @NonNull
  public final LinearLayout cancelRoot;

  @NonNull
  public final MTextView cancelTitle;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private HistoryArriveDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BookingDetailsBinding bookingDetails, @NonNull MTextView cancelDate,
      @NonNull LinearLayout cancelRoot, @NonNull MTextView cancelTitle,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bookingDetails = bookingDetails;
    this.cancelDate = cancelDate;
    this.cancelRoot = cancelRoot;
    this.cancelTitle = cancelTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryArriveDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryArriveDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_arrive_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryArriveDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookingDetails;
      View bookingDetails = rootView.findViewById(id);
      if (bookingDetails == null) {
        break missingId;
      }
      BookingDetailsBinding binding_bookingDetails = BookingDetailsBinding.bind(bookingDetails);

      id = R.id.cancelDate;
      MTextView cancelDate = rootView.findViewById(id);
      if (cancelDate == null) {
        break missingId;
      }

      id = R.id.cancelRoot;
      LinearLayout cancelRoot = rootView.findViewById(id);
      if (cancelRoot == null) {
        break missingId;
      }

      id = R.id.cancelTitle;
      MTextView cancelTitle = rootView.findViewById(id);
      if (cancelTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new HistoryArriveDetailsFragmentBinding((LinearLayout) rootView,
          binding_bookingDetails, cancelDate, cancelRoot, cancelTitle, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
