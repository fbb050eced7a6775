/*
 * Connects the billing summary layout to typed view references. inflate builds the view tree from
 * R.layout.billing_summary and hands its root to bind. bind looks up each required child by ID,
 * casts it, and passes them all to the private constructor. The object holds only final
 * references, so one binding belongs to one inflated tree. Callers either inflate a fresh tree or
 * bind an existing one, put getRoot() on screen, and fill the text views and icons through the
 * public fields.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Instances are created only by bind, which inflate also ends in, so every field below is non-null
 * by the time a caller sees the object.
 */
public final class BillingSummaryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Barrier barrierHorizontal;

  @NonNull
  public final MTextView billingDurationTextView;

  @NonNull
  public final MTextView billingFaresTextView;

  @NonNull
  public final MTextView billingFaresTitleTextView;

  @NonNull
  public final MTextView billingFromDateTextView;

  @NonNull
  public final MTextView billingFromTimeTextView;

  @NonNull
  public final MTextView billingFromTitleTextView;

  @NonNull
  public final DividerBinding billingSummaryDivider;

  @NonNull
  public final MTextView billingToDateTextView;

  @NonNull
  public final MTextView billingToTimeTextView;

  @NonNull
  public final MTextView billingToTitleTextView;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final AppCompatImageView durationIcon;

  @NonNull
  public final AppCompatImageView fromIcon;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final MTextView includingParkingPriceMessageTextView;

  @NonNull
  public final MTextView paidDurationTitleTextView;

  @NonNull
  public final AppCompatImageView priceIcon;

  @NonNull
  public final AppCompatImageView toIcon;

  /**
   * Only stores the references; all lookups and null checks happen in bind before this runs.
   */
  private BillingSummaryBinding(@NonNull CardView rootView, @NonNull Barrier barrierHorizontal,
      @NonNull MTextView billingDurationTextView, @NonNull MTextView billingFaresTextView,
      @NonNull MTextView billingFaresTitleTextView, @NonNull MTextView billingFromDateTextView,
      @NonNull MTextView billingFromTimeTextView, @NonNull MTextView billingFromTitleTextView,
      @NonNull DividerBinding billingSummaryDivider, @NonNull MTextView billingToDateTextView,
      @NonNull MTextView billingToTimeTextView, @NonNull MTextView billingToTitleTextView,
      @NonNull ConstraintLayout constraintContainer, @NonNull AppCompatImageView durationIcon,
      @NonNull AppCompatImageView fromIcon, @NonNull Guideline guidelineVertical,
      @NonNull MTextView includingParkingPriceMessageTextView,
      @NonNull MTextView paidDurationTitleTextView, @NonNull AppCompatImageView priceIcon,
      @NonNull AppCompatImageView toIcon) {
    this.rootView = rootView;
    this.barrierHorizontal = barrierHorizontal;
    this.billingDurationTextView = billingDurationTextView;
    this.billingFaresTextView = billingFaresTextView;
    this.billingFaresTitleTextView = billingFaresTitleTextView;
    this.billingFromDateTextView = billingFromDateTextView;
    this.billingFromTimeTextView = billingFromTimeTextView;
    this.billingFromTitleTextView = billingFromTitleTextView;
    this.billingSummaryDivider = billingSummaryDivider;
    this.billingToDateTextView = billingToDateTextView;
    this.billingToTimeTextView = billingToTimeTextView;
    this.billingToTitleTextView = billingToTitleTextView;
    this.constraintContainer = constraintContainer;
    this.durationIcon = durationIcon;
    this.fromIcon = fromIcon;
    this.guidelineVertical = guidelineVertical;
    this.includingParkingPriceMessageTextView = includingParkingPriceMessageTextView;
    this.paidDurationTitleTextView = paidDurationTitleTextView;
    this.priceIcon = priceIcon;
    this.toIcon = toIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The CardView at the top of billing_summary; this is the view to add to a parent or pass to
    // setContentView.
    return rootView;
  }

  @NonNull
  public static BillingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the returned view is always the layout's
    // own root rather than the parent, which bind needs for its CardView cast.
    View root = inflater.inflate(R.layout.billing_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingSummaryBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a lookup fails it still holds the ID that was not
    // found, for the message after the block.
    int id;
    // Every failed check breaks out of this labeled block; the return inside it runs only when all
    // lookups succeed, and falling out of the block always means a view was missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so when several IDs are absent
      // only the first is reported. A view with the right ID but another class throws
      // ClassCastException at its cast instead of the missing-view error.
      id = R.id.barrierHorizontal;
      Barrier barrierHorizontal = (Barrier) rootView.findViewById(id);
      if (barrierHorizontal == null) {
        break missingId;
      }

      id = R.id.billingDurationTextView;
      MTextView billingDurationTextView = (MTextView) rootView.findViewById(id);
      if (billingDurationTextView == null) {
        break missingId;
      }

      id = R.id.billingFaresTextView;
      MTextView billingFaresTextView = (MTextView) rootView.findViewById(id);
      if (billingFaresTextView == null) {
        break missingId;
      }

      id = R.id.billingFaresTitleTextView;
      MTextView billingFaresTitleTextView = (MTextView) rootView.findViewById(id);
      if (billingFaresTitleTextView == null) {
        break missingId;
      }

      id = R.id.billingFromDateTextView;
      MTextView billingFromDateTextView = (MTextView) rootView.findViewById(id);
      if (billingFromDateTextView == null) {
        break missingId;
      }

      id = R.id.billingFromTimeTextView;
      MTextView billingFromTimeTextView = (MTextView) rootView.findViewById(id);
      if (billingFromTimeTextView == null) {
        break missingId;
      }

      id = R.id.billingFromTitleTextView;
      MTextView billingFromTitleTextView = (MTextView) rootView.findViewById(id);
      if (billingFromTitleTextView == null) {
        break missingId;
      }

      id = R.id.billingSummaryDivider;
      // Looked up as a plain View and not cast, because the next step wraps it in its own binding.
      View billingSummaryDivider = rootView.findViewById(id);
      if (billingSummaryDivider == null) {
        break missingId;
      }
      // The divider's own lookups are left to DividerBinding.bind; whatever it throws propagates
      // out of this method unchanged.
      DividerBinding billingSummaryDividerBinding = DividerBinding.bind(billingSummaryDivider);

      id = R.id.billingToDateTextView;
      MTextView billingToDateTextView = (MTextView) rootView.findViewById(id);
      if (billingToDateTextView == null) {
        break missingId;
      }

      id = R.id.billingToTimeTextView;
      MTextView billingToTimeTextView = (MTextView) rootView.findViewById(id);
      if (billingToTimeTextView == null) {
        break missingId;
      }

      id = R.id.billingToTitleTextView;
      MTextView billingToTitleTextView = (MTextView) rootView.findViewById(id);
      if (billingToTitleTextView == null) {
        break missingId;
      }

      id = R.id.constraintContainer;
      ConstraintLayout constraintContainer = (ConstraintLayout) rootView.findViewById(id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = R.id.durationIcon;
      AppCompatImageView durationIcon = (AppCompatImageView) rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      // Snake-case IDs such as from_icon map to camel-case fields such as fromIcon, so search the
      // XML for the underscored form.
      id = R.id.from_icon;
      AppCompatImageView fromIcon = (AppCompatImageView) rootView.findViewById(id);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.guidelineVertical;
      Guideline guidelineVertical = (Guideline) rootView.findViewById(id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.includingParkingPriceMessageTextView;
      MTextView includingParkingPriceMessageTextView = (MTextView) rootView.findViewById(id);
      if (includingParkingPriceMessageTextView == null) {
        break missingId;
      }

      id = R.id.paidDurationTitleTextView;
      MTextView paidDurationTitleTextView = (MTextView) rootView.findViewById(id);
      if (paidDurationTitleTextView == null) {
        break missingId;
      }

      id = R.id.price_icon;
      AppCompatImageView priceIcon = (AppCompatImageView) rootView.findViewById(id);
      if (priceIcon == null) {
        break missingId;
      }

      id = R.id.to_icon;
      AppCompatImageView toIcon = (AppCompatImageView) rootView.findViewById(id);
      if (toIcon == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a CardView; binding any other view
      // throws ClassCastException here, after all child lookups have already passed.
      return new BillingSummaryBinding((CardView) rootView, barrierHorizontal,
          billingDurationTextView, billingFaresTextView, billingFaresTitleTextView,
          billingFromDateTextView, billingFromTimeTextView, billingFromTitleTextView,
          billingSummaryDividerBinding, billingToDateTextView, billingToTimeTextView,
          billingToTitleTextView, constraintContainer, durationIcon, fromIcon, guidelineVertical,
          includingParkingPriceMessageTextView, paidDurationTitleTextView, priceIcon, toIcon);
    }
    // getResourceName gives the full package:type/entry name, so a missing billingFaresTextView
    // yields "Missing required view with ID: <app package>:id/billingFaresTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a binding is never returned with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
