package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of active_arrive_details_fragment. Every field is non-null once bind returns.
 */
public final class ActiveArriveDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookingDetailsBinding bookingDetails;

  @NonNull
  public final BottomButtonBinding buttonWithBackground;

  @NonNull
  public final LinearLayout extensionsContainer;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private ActiveArriveDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BookingDetailsBinding bookingDetails,
      @NonNull BottomButtonBinding buttonWithBackground, @NonNull LinearLayout extensionsContainer,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bookingDetails = bookingDetails;
    this.buttonWithBackground = buttonWithBackground;
    this.extensionsContainer = extensionsContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveArriveDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveArriveDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.active_arrive_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveArriveDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookingDetails;
      View bookingDetails = rootView.findViewById(id);
      if (bookingDetails == null) {
        break missingId;
      }
      BookingDetailsBinding binding_bookingDetails = BookingDetailsBinding.bind(bookingDetails);

      id = R.id.buttonWithBackground;
      View buttonWithBackground = rootView.findViewById(id);
      if (buttonWithBackground == null) {
        break missingId;
      }
      BottomButtonBinding binding_buttonWithBackground = BottomButtonBinding.bind(buttonWithBackground);

      id = R.id.extensionsContainer;
      LinearLayout extensionsContainer = rootView.findViewById(id);
      if (extensionsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new ActiveArriveDetailsFragmentBinding((LinearLayout) rootView, binding_bookingDetails,
          binding_buttonWithBackground, extensionsContainer, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
