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
 * Typed handles onto the views of gas_header_layout. Every field is non-null once bind returns.
 */
public final class GasHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView headerMessageTextView;

  @NonNull
  public final MTextView headerText;

  private GasHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView headerMessageTextView, @NonNull MTextView headerText) {
    this.rootView = rootView;
    this.headerMessageTextView = headerMessageTextView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GasHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GasHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gas_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GasHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerMessageTextView;
      MTextView headerMessageTextView = rootView.findViewById(id);
      if (headerMessageTextView == null) {
        break missingId;
      }

      id = R.id.headerText;
      MTextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      return new GasHeaderLayoutBinding((LinearLayout) rootView, headerMessageTextView, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
