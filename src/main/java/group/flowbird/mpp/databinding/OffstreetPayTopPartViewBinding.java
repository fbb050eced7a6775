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
 * Typed handles onto the views of offstreet_pay_top_part_view. Every field is non-null once bind returns.
 */
public final class OffstreetPayTopPartViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView address;

  @NonNull
  public final MTextView endTime;

  @NonNull
  public final MTextView eventName;

  @NonNull
  public final MTextView startTime;

  @NonNull
  public final MTextView venueName;

  private OffstreetPayTopPartViewBinding(@NonNull LinearLayout rootView, @NonNull MTextView address,
      @NonNull MTextView endTime, @NonNull MTextView eventName, @NonNull MTextView startTime,
      @NonNull MTextView venueName) {
    this.rootView = rootView;
    this.address = address;
    this.endTime = endTime;
    this.eventName = eventName;
    this.startTime = startTime;
    this.venueName = venueName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OffstreetPayTopPartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OffstreetPayTopPartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offstreet_pay_top_part_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffstreetPayTopPartViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address;
      MTextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.end_time;
      MTextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.event_name;
      MTextView eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.start_time;
      MTextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.venue_name;
      MTextView venueName = rootView.findViewById(id);
      if (venueName == null) {
        break missingId;
      }

      return new OffstreetPayTopPartViewBinding((LinearLayout) rootView, address, endTime,
          eventName, startTime, venueName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
