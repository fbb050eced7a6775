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
 * Typed handles onto the views of minorization_layout. Every field is non-null once bind returns.
 */
public final class MinorizationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView alreadyPaidAmountTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final MTextView minorizeDateTextView;

  @NonNull
  public final MTextView minorizeValueTextView;

  @NonNull
  public final MTextView tvAlreadyPaidAmountTitle;

  @NonNull
  public final MTextView tvMinorizeTitle;

  private MinorizationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView alreadyPaidAmountTextView, @NonNull View divider,
      @NonNull MTextView minorizeDateTextView, @NonNull MTextView minorizeValueTextView,
      @NonNull MTextView tvAlreadyPaidAmountTitle, @NonNull MTextView tvMinorizeTitle) {
    this.rootView = rootView;
    this.alreadyPaidAmountTextView = alreadyPaidAmountTextView;
    this.divider = divider;
    this.minorizeDateTextView = minorizeDateTextView;
    this.minorizeValueTextView = minorizeValueTextView;
    this.tvAlreadyPaidAmountTitle = tvAlreadyPaidAmountTitle;
    this.tvMinorizeTitle = tvMinorizeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinorizationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinorizationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.minorization_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinorizationLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alreadyPaidAmountTextView;
      MTextView alreadyPaidAmountTextView = rootView.findViewById(id);
      if (alreadyPaidAmountTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.minorizeDateTextView;
      MTextView minorizeDateTextView = rootView.findViewById(id);
      if (minorizeDateTextView == null) {
        break missingId;
      }

      id = R.id.minorizeValueTextView;
      MTextView minorizeValueTextView = rootView.findViewById(id);
      if (minorizeValueTextView == null) {
        break missingId;
      }

      id = R.id.tvAlreadyPaidAmountTitle;
      MTextView tvAlreadyPaidAmountTitle = rootView.findViewById(id);
      if (tvAlreadyPaidAmountTitle == null) {
        break missingId;
      }

      id = R.id.tvMinorizeTitle;
      MTextView tvMinorizeTitle = rootView.findViewById(id);
      if (tvMinorizeTitle == null) {
        break missingId;
      }

      return new MinorizationLayoutBinding((LinearLayout) rootView, alreadyPaidAmountTextView,
          divider, minorizeDateTextView, minorizeValueTextView, tvAlreadyPaidAmountTitle,
          tvMinorizeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
