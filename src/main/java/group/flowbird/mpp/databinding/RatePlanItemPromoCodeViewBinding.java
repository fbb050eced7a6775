/*
 * Wraps the rate_plan_item_promo_code_view layout so callers reach its edit text, image and
 * registration fee views through typed final fields instead of repeated lookups. The inflate
 * methods build the view tree and pass it to bind, or a caller can call bind on a view that is
 * already inflated. bind finds every child before the private constructor runs, so a built
 * instance never holds a null view. The root RelativeLayout also serves as promoCodeLayout.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MEditText;
import group.flowbird.mpp.translation.model.MTextView;

public final class RatePlanItemPromoCodeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself rather than looking up
   * a child.
   */
  @NonNull
  public final RelativeLayout promoCodeLayout;

  @NonNull
  public final MEditText ratePlanPromoCodeEditText;

  @NonNull
  public final AppCompatImageView ratePlanPromoCodeImageView;

  @NonNull
  public final MTextView ratePlanRegistrationFeeTextView;

  @NonNull
  public final MTextView ratePlanRegistrationFeeTitle;

  @NonNull
  public final LinearLayout registrationFeeLinearLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private RatePlanItemPromoCodeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout promoCodeLayout, @NonNull MEditText ratePlanPromoCodeEditText,
      @NonNull AppCompatImageView ratePlanPromoCodeImageView,
      @NonNull MTextView ratePlanRegistrationFeeTextView,
      @NonNull MTextView ratePlanRegistrationFeeTitle,
      @NonNull LinearLayout registrationFeeLinearLayout) {
    this.rootView = rootView;
    this.promoCodeLayout = promoCodeLayout;
    this.ratePlanPromoCodeEditText = ratePlanPromoCodeEditText;
    this.ratePlanPromoCodeImageView = ratePlanPromoCodeImageView;
    this.ratePlanRegistrationFeeTextView = ratePlanRegistrationFeeTextView;
    this.ratePlanRegistrationFeeTitle = ratePlanRegistrationFeeTitle;
    this.registrationFeeLinearLayout = registrationFeeLinearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatePlanItemPromoCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatePlanItemPromoCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching happens through the explicit addView below. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.rate_plan_item_promo_code_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatePlanItemPromoCodeViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // If the layout's root is not a RelativeLayout, this cast throws ClassCastException before
      // any child lookup runs.
      RelativeLayout promoCodeLayout = (RelativeLayout) rootView;

      id = R.id.ratePlanPromoCodeEditText;
      MEditText ratePlanPromoCodeEditText = rootView.findViewById(id);
      if (ratePlanPromoCodeEditText == null) {
        break missingId;
      }

      id = R.id.ratePlanPromoCodeImageView;
      AppCompatImageView ratePlanPromoCodeImageView = rootView.findViewById(id);
      if (ratePlanPromoCodeImageView == null) {
        break missingId;
      }

      id = R.id.ratePlanRegistrationFeeTextView;
      MTextView ratePlanRegistrationFeeTextView = rootView.findViewById(id);
      if (ratePlanRegistrationFeeTextView == null) {
        break missingId;
      }

      id = R.id.ratePlanRegistrationFeeTitle;
      MTextView ratePlanRegistrationFeeTitle = rootView.findViewById(id);
      if (ratePlanRegistrationFeeTitle == null) {
        break missingId;
      }

      id = R.id.registrationFeeLinearLayout;
      LinearLayout registrationFeeLinearLayout = rootView.findViewById(id);
      if (registrationFeeLinearLayout == null) {
        break missingId;
      }

      return new RatePlanItemPromoCodeViewBinding((RelativeLayout) rootView, promoCodeLayout,
          ratePlanPromoCodeEditText, ratePlanPromoCodeImageView, ratePlanRegistrationFeeTextView,
          ratePlanRegistrationFeeTitle, registrationFeeLinearLayout);
    }
    // id still holds the last id tried, so the message gives the full resource name of the view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
