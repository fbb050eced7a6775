/*
 * Binds the tutorial_shaded_details_layout layout, whose root must be a RelativeLayout containing
 * one required MTextView with the id details. It follows the same inflate-then-bind flow as the
 * other bindings.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class TutorialShadedDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MTextView details;

  /**
   * Private, so instances are created by bind in this class, after the details view has been
   * found.
   */
  private TutorialShadedDetailsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MTextView details) {
    this.rootView = rootView;
    this.details = details;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialShadedDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialShadedDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root stays the layout's own view. When attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.tutorial_shaded_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialShadedDetailsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view that is not found.
    int id;
    // The block is left through break with id still set to R.id.details, so the error below can
    // name it.
    missingId: {
      id = R.id.details;
      MTextView details = rootView.findViewById(id);
      if (details == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a RelativeLayout.
      return new TutorialShadedDetailsLayoutBinding((RelativeLayout) rootView, details);
    }
    // The same failure path as the other bindings: the id's resource name goes into a
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
