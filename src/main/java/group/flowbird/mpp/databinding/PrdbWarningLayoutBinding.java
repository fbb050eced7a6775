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
 * Typed handles onto the views of prdb_warning_layout. Every field is non-null once bind returns.
 */
public final class PrdbWarningLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView PRDBWaringMessageTextView;

  @NonNull
  public final MTextView PRDBWaringTitleTextView;

  private PrdbWarningLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView PRDBWaringMessageTextView, @NonNull MTextView PRDBWaringTitleTextView) {
    this.rootView = rootView;
    this.PRDBWaringMessageTextView = PRDBWaringMessageTextView;
    this.PRDBWaringTitleTextView = PRDBWaringTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrdbWarningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrdbWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prdb_warning_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrdbWarningLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.PRDBWaringMessageTextView;
      MTextView PRDBWaringMessageTextView = rootView.findViewById(id);
      if (PRDBWaringMessageTextView == null) {
        break missingId;
      }

      id = R.id.PRDBWaringTitleTextView;
      MTextView PRDBWaringTitleTextView = rootView.findViewById(id);
      if (PRDBWaringTitleTextView == null) {
        break missingId;
      }

      return new PrdbWarningLayoutBinding((LinearLayout) rootView, PRDBWaringMessageTextView,
          PRDBWaringTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
