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
 * Typed handles onto the views of fps_amount_layout. Every field is non-null once bind returns.
 */
public final class FpsAmountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView fineAmountTextView;

  @NonNull
  public final MTextView fineDateTextView;

  @NonNull
  public final MTextView fineDateValue;

  private FpsAmountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView fineAmountTextView, @NonNull MTextView fineDateTextView,
      @NonNull MTextView fineDateValue) {
    this.rootView = rootView;
    this.fineAmountTextView = fineAmountTextView;
    this.fineDateTextView = fineDateTextView;
    this.fineDateValue = fineDateValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FpsAmountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FpsAmountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fps_amount_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FpsAmountLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fineAmountTextView;
      MTextView fineAmountTextView = rootView.findViewById(id);
      if (fineAmountTextView == null) {
        break missingId;
      }

      id = R.id.fineDateTextView;
      MTextView fineDateTextView = rootView.findViewById(id);
      if (fineDateTextView == null) {
        break missingId;
      }

      id = R.id.fineDateValue;
      MTextView fineDateValue = rootView.findViewById(id);
      if (fineDateValue == null) {
        break missingId;
      }

      return new FpsAmountLayoutBinding((LinearLayout) rootView, fineAmountTextView,
          fineDateTextView, fineDateValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
