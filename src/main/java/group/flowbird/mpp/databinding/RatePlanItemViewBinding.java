/*
 * Wraps the rate_plan_item_view layout, whose root is a LinearLayout, and exposes its text views,
 * nested layouts, image view and button frame as typed final fields. inflate builds the view tree
 * and hands it to bind; bind can also be called on a view inflated elsewhere. bind resolves eleven
 * children by id and takes the twelfth, ratePlanLayout, from the root itself. It then passes all
 * of them to the private constructor, so a built instance has no null fields. If any lookup fails,
 * bind throws instead of returning a partly filled binding.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class RatePlanItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView ratePlanBodyTextView;

  @NonNull
  public final FrameLayout ratePlanButton;

  @NonNull
  public final MTextView ratePlanButtonTextView;

  @NonNull
  public final LinearLayout ratePlanContentLayout;

  @NonNull
  public final MTextView ratePlanDurationTextView;

  @NonNull
  public final MTextView ratePlanFromTextView;

  /**
   * This is the same object as rootView; bind takes it from the root instead of searching by id.
   */
  @NonNull
  public final LinearLayout ratePlanLayout;

  @NonNull
  public final MTextView ratePlanNameTextView;

  @NonNull
  public final LinearLayout ratePlanPriceContentLayout;

  @NonNull
  public final MTextView ratePlanPriceTextView;

  @NonNull
  public final AppCompatImageView ratePlanSelectedImageView;

  @NonNull
  public final RelativeLayout ratePlanTitleLayout;

  private RatePlanItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView ratePlanBodyTextView, @NonNull FrameLayout ratePlanButton,
      @NonNull MTextView ratePlanButtonTextView, @NonNull LinearLayout ratePlanContentLayout,
      @NonNull MTextView ratePlanDurationTextView, @NonNull MTextView ratePlanFromTextView,
      @NonNull LinearLayout ratePlanLayout, @NonNull MTextView ratePlanNameTextView,
      @NonNull LinearLayout ratePlanPriceContentLayout, @NonNull MTextView ratePlanPriceTextView,
      @NonNull AppCompatImageView ratePlanSelectedImageView,
      @NonNull RelativeLayout ratePlanTitleLayout) {
    this.rootView = rootView;
    this.ratePlanBodyTextView = ratePlanBodyTextView;
    this.ratePlanButton = ratePlanButton;
    this.ratePlanButtonTextView = ratePlanButtonTextView;
    this.ratePlanContentLayout = ratePlanContentLayout;
    this.ratePlanDurationTextView = ratePlanDurationTextView;
    this.ratePlanFromTextView = ratePlanFromTextView;
    this.ratePlanLayout = ratePlanLayout;
    this.ratePlanNameTextView = ratePlanNameTextView;
    this.ratePlanPriceContentLayout = ratePlanPriceContentLayout;
    this.ratePlanPriceTextView = ratePlanPriceTextView;
    this.ratePlanSelectedImageView = ratePlanSelectedImageView;
    this.ratePlanTitleLayout = ratePlanTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatePlanItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatePlanItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // addView below attaches the root when asked. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.rate_plan_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatePlanItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its id.
    int id;
    // Each break jumps past the return to the error path after this block, which skips the
    // remaining lookups.
    missingId: {
      id = R.id.ratePlanBodyTextView;
      // findViewById searches rootView and its descendants, and the result is cast to the declared
      // type. A view with this id but a different class throws ClassCastException here instead of
      // being reported as missing.
      MTextView ratePlanBodyTextView = rootView.findViewById(id);
      if (ratePlanBodyTextView == null) {
        break missingId;
      }

      id = R.id.ratePlanButton;
      FrameLayout ratePlanButton = rootView.findViewById(id);
      if (ratePlanButton == null) {
        break missingId;
      }

      id = R.id.ratePlanButtonTextView;
      MTextView ratePlanButtonTextView = rootView.findViewById(id);
      if (ratePlanButtonTextView == null) {
        break missingId;
      }

      id = R.id.ratePlanContentLayout;
      LinearLayout ratePlanContentLayout = rootView.findViewById(id);
      if (ratePlanContentLayout == null) {
        break missingId;
      }

      id = R.id.ratePlanDurationTextView;
      MTextView ratePlanDurationTextView = rootView.findViewById(id);
      if (ratePlanDurationTextView == null) {
        break missingId;
      }

      id = R.id.ratePlanFromTextView;
      MTextView ratePlanFromTextView = rootView.findViewById(id);
      if (ratePlanFromTextView == null) {
        break missingId;
      }

      // The root needs no null check, but it must be a LinearLayout or this cast throws. This step
      // leaves id unchanged, so a later failure still reports a child's id.
      LinearLayout ratePlanLayout = (LinearLayout) rootView;

      id = R.id.ratePlanNameTextView;
      MTextView ratePlanNameTextView = rootView.findViewById(id);
      if (ratePlanNameTextView == null) {
        break missingId;
      }

      id = R.id.ratePlanPriceContentLayout;
      LinearLayout ratePlanPriceContentLayout = rootView.findViewById(id);
      if (ratePlanPriceContentLayout == null) {
        break missingId;
      }

      id = R.id.ratePlanPriceTextView;
      MTextView ratePlanPriceTextView = rootView.findViewById(id);
      if (ratePlanPriceTextView == null) {
        break missingId;
      }

      id = R.id.ratePlanSelectedImageView;
      AppCompatImageView ratePlanSelectedImageView = rootView.findViewById(id);
      if (ratePlanSelectedImageView == null) {
        break missingId;
      }

      id = R.id.ratePlanTitleLayout;
      RelativeLayout ratePlanTitleLayout = rootView.findViewById(id);
      if (ratePlanTitleLayout == null) {
        break missingId;
      }

      // rootView is cast again here, so the root field and ratePlanLayout refer to the same view.
      return new RatePlanItemViewBinding((LinearLayout) rootView, ratePlanBodyTextView,
          ratePlanButton, ratePlanButtonTextView, ratePlanContentLayout, ratePlanDurationTextView,
          ratePlanFromTextView, ratePlanLayout, ratePlanNameTextView, ratePlanPriceContentLayout,
          ratePlanPriceTextView, ratePlanSelectedImageView, ratePlanTitleLayout);
    }
    // id holds the lookup that failed. If, for example, the price view is absent, the message ends
    // in id/ratePlanPriceTextView with its package prefix, because getResourceName returns the
    // full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
