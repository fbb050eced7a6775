/*
 * Wraps the views of the ticket_details layout in one object so callers can reach each required
 * view through a typed, non-null field. Callers either inflate the layout through inflate, which
 * hands the new tree to bind, or pass an already inflated tree straight to bind. bind looks up
 * every required id under the root in a fixed order and stops at the first one it cannot find. For
 * included sub-layouts it stores the nested binding made by that layout's own bind, not the raw
 * view. The resulting object holds only final references and keeps no other state.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.DetailField;

public final class TicketDetailsBinding implements ViewBinding {
  /**
   * The layout's top view, which is the same object that was passed to bind. bind casts it to
   * LinearLayout, so the layout's root element must be a LinearLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView cancelationInfo;

  @NonNull
  public final MTextView cancelationLabel;

  @NonNull
  public final CardView carUpdateText;

  @NonNull
  public final RecyclerView carsRecyclerView;

  @NonNull
  public final AppCompatImageView durationIcon;

  @NonNull
  public final MButton extensionButton;

  @NonNull
  public final View extensionSeparatorView;

  @NonNull
  public final AppCompatImageView faresIcon;

  /**
   * Holds the binding of an included sub-layout rather than a view. Its views are reached through
   * its own fields, and its root through its getRoot.
   */
  @NonNull
  public final FpsWarningTextViewBinding fpsWarningTextView;

  @NonNull
  public final MTextView fromDate;

  @NonNull
  public final AppCompatImageView fromIcon;

  @NonNull
  public final MTextView fromTime;

  @NonNull
  public final GoToCarViewBinding goToCarView;

  /**
   * Guideline and Barrier are ConstraintLayout helper views. They are looked up like any other
   * required view, so dropping one from the layout also makes bind fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final LinearLayout hourlyActionButtonLinearLayout;

  @NonNull
  public final MTextView initialCarText;

  @NonNull
  public final LinearLayout llExtenstions;

  @NonNull
  public final DetailField noteCategoryField;

  @NonNull
  public final PrdbWarningLayoutBinding prdbWarningLayout;

  @NonNull
  public final MTextView priceTextView;

  @NonNull
  public final DetailField redeemCodeDetailsField;

  @NonNull
  public final MButton stopButton;

  @NonNull
  public final DetailField ticketAutorenewDetailsField;

  @NonNull
  public final DetailField ticketBankingCardField;

  @NonNull
  public final DetailField ticketCarNameDetailsField;

  @NonNull
  public final MTextView ticketDetailsDurationLabel;

  @NonNull
  public final MTextView ticketDetailsFaresLabel;

  @NonNull
  public final MTextView ticketDetailsFromLabel;

  @NonNull
  public final LinearLayout ticketDetailsRootLinearLayout;

  @NonNull
  public final MTextView ticketDetailsToLabel;

  @NonNull
  public final MTextView ticketDurationTextView;

  @NonNull
  public final MTextView ticketFreeTimeTextView;

  @NonNull
  public final DetailField ticketIdDetailsField;

  @NonNull
  public final DetailField ticketLocationDetailsField;

  @NonNull
  public final ConstraintLayout ticketMainDetailsTableLayout;

  @NonNull
  public final DetailField ticketNoteField;

  @NonNull
  public final DetailField ticketProductDetailField;

  @NonNull
  public final DetailField ticketStatusDetailField;

  @NonNull
  public final AppCompatImageView ticketTypeIcon;

  @NonNull
  public final MTextView toDate;

  @NonNull
  public final AppCompatImageView toIcon;

  @NonNull
  public final MTextView toTime;

  /**
   * Nested binding for the included toolbar. It is built by DefaultToolbarBinding.bind on the view
   * found under R.id.toolbar.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final Barrier topHalfBarrier;

  @NonNull
  public final MTextView validOnlyLabel;

  @NonNull
  public final DetailField varioflexDetailsField;

  @NonNull
  public final MTextView vehicleUpdateHeader;

  /**
   * The constructor is private, so instances come from bind in this class. bind has already
   * checked every argument against null, so the constructor only copies the references without
   * checking them again.
   */
  private TicketDetailsBinding(@NonNull LinearLayout rootView, @NonNull MTextView cancelationInfo,
      @NonNull MTextView cancelationLabel, @NonNull CardView carUpdateText,
      @NonNull RecyclerView carsRecyclerView, @NonNull AppCompatImageView durationIcon,
      @NonNull MButton extensionButton, @NonNull View extensionSeparatorView,
      @NonNull AppCompatImageView faresIcon, @NonNull FpsWarningTextViewBinding fpsWarningTextView,
      @NonNull MTextView fromDate, @NonNull AppCompatImageView fromIcon,
      @NonNull MTextView fromTime, @NonNull GoToCarViewBinding goToCarView,
      @NonNull Guideline guideline, @NonNull HeaderBinding header, @NonNull Barrier headerBarrier,
      @NonNull LinearLayout hourlyActionButtonLinearLayout, @NonNull MTextView initialCarText,
      @NonNull LinearLayout llExtenstions, @NonNull DetailField noteCategoryField,
      @NonNull PrdbWarningLayoutBinding prdbWarningLayout, @NonNull MTextView priceTextView,
      @NonNull DetailField redeemCodeDetailsField, @NonNull MButton stopButton,
      @NonNull DetailField ticketAutorenewDetailsField, @NonNull DetailField ticketBankingCardField,
      @NonNull DetailField ticketCarNameDetailsField, @NonNull MTextView ticketDetailsDurationLabel,
      @NonNull MTextView ticketDetailsFaresLabel, @NonNull MTextView ticketDetailsFromLabel,
      @NonNull LinearLayout ticketDetailsRootLinearLayout, @NonNull MTextView ticketDetailsToLabel,
      @NonNull MTextView ticketDurationTextView, @NonNull MTextView ticketFreeTimeTextView,
      @NonNull DetailField ticketIdDetailsField, @NonNull DetailField ticketLocationDetailsField,
      @NonNull ConstraintLayout ticketMainDetailsTableLayout, @NonNull DetailField ticketNoteField,
      @NonNull DetailField ticketProductDetailField, @NonNull DetailField ticketStatusDetailField,
      @NonNull AppCompatImageView ticketTypeIcon, @NonNull MTextView toDate,
      @NonNull AppCompatImageView toIcon, @NonNull MTextView toTime,
      @NonNull DefaultToolbarBinding toolbar, @NonNull Barrier topHalfBarrier,
      @NonNull MTextView validOnlyLabel, @NonNull DetailField varioflexDetailsField,
      @NonNull MTextView vehicleUpdateHeader) {
    this.rootView = rootView;
    this.cancelationInfo = cancelationInfo;
    this.cancelationLabel = cancelationLabel;
    this.carUpdateText = carUpdateText;
    this.carsRecyclerView = carsRecyclerView;
    this.durationIcon = durationIcon;
    this.extensionButton = extensionButton;
    this.extensionSeparatorView = extensionSeparatorView;
    this.faresIcon = faresIcon;
    this.fpsWarningTextView = fpsWarningTextView;
    this.fromDate = fromDate;
    this.fromIcon = fromIcon;
    this.fromTime = fromTime;
    this.goToCarView = goToCarView;
    this.guideline = guideline;
    this.header = header;
    this.headerBarrier = headerBarrier;
    this.hourlyActionButtonLinearLayout = hourlyActionButtonLinearLayout;
    this.initialCarText = initialCarText;
    this.llExtenstions = llExtenstions;
    this.noteCategoryField = noteCategoryField;
    this.prdbWarningLayout = prdbWarningLayout;
    this.priceTextView = priceTextView;
    this.redeemCodeDetailsField = redeemCodeDetailsField;
    this.stopButton = stopButton;
    this.ticketAutorenewDetailsField = ticketAutorenewDetailsField;
    this.ticketBankingCardField = ticketBankingCardField;
    this.ticketCarNameDetailsField = ticketCarNameDetailsField;
    this.ticketDetailsDurationLabel = ticketDetailsDurationLabel;
    this.ticketDetailsFaresLabel = ticketDetailsFaresLabel;
    this.ticketDetailsFromLabel = ticketDetailsFromLabel;
    this.ticketDetailsRootLinearLayout = ticketDetailsRootLinearLayout;
    this.ticketDetailsToLabel = ticketDetailsToLabel;
    this.ticketDurationTextView = ticketDurationTextView;
    this.ticketFreeTimeTextView = ticketFreeTimeTextView;
    this.ticketIdDetailsField = ticketIdDetailsField;
    this.ticketLocationDetailsField = ticketLocationDetailsField;
    this.ticketMainDetailsTableLayout = ticketMainDetailsTableLayout;
    this.ticketNoteField = ticketNoteField;
    this.ticketProductDetailField = ticketProductDetailField;
    this.ticketStatusDetailField = ticketStatusDetailField;
    this.ticketTypeIcon = ticketTypeIcon;
    this.toDate = toDate;
    this.toIcon = toIcon;
    this.toTime = toTime;
    this.toolbar = toolbar;
    this.topHalfBarrier = topHalfBarrier;
    this.validOnlyLabel = validOnlyLabel;
    this.varioflexDetailsField = varioflexDetailsField;
    this.vehicleUpdateHeader = vehicleUpdateHeader;
  }

  /**
   * Returns the stored root without any lookup, so repeated calls return the same view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater cannot turn the layout_ attributes of the root element
   * into LayoutParams. A caller that later adds the root to a container must supply the params
   * itself.
   */
  @NonNull
  public static TicketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static TicketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false even when attaching. With true, LayoutInflater
    // returns the parent rather than the new view. Passing false here keeps root as the layout's
    // own top view for bind, while a non-null parent still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.ticket_details, parent, false);
    // The tree is added to the parent before bind runs. If bind then throws, the half-bound view
    // stays attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup and validation happen in bind, so both inflate overloads fail in the same way when a
    // view is missing.
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not just one from inflate. findViewById
   * searches rootView and its descendants, so ids nested anywhere below the root are found. Each
   * lookup is cast to the declared type on assignment, so a view of another class under the same
   * id throws ClassCastException.
   */
  @NonNull
  public static TicketDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // The labelled block is left by break as soon as a lookup returns null, and id then still
    // holds the failing id. For example, if both cancelationInfo and to_time are absent, the first
    // check breaks with id equal to R.id.cancelationInfo, and to_time is never looked up.
    missingId: {
      // id must be set before each findViewById call. Otherwise the error after the block would
      // report the previous, successfully found id.
      id = R.id.cancelationInfo;
      MTextView cancelationInfo = rootView.findViewById(id);
      if (cancelationInfo == null) {
        break missingId;
      }

      id = R.id.cancelationLabel;
      MTextView cancelationLabel = rootView.findViewById(id);
      if (cancelationLabel == null) {
        break missingId;
      }

      id = R.id.car_update_text;
      CardView carUpdateText = rootView.findViewById(id);
      if (carUpdateText == null) {
        break missingId;
      }

      id = R.id.cars_recycler_view;
      RecyclerView carsRecyclerView = rootView.findViewById(id);
      if (carsRecyclerView == null) {
        break missingId;
      }

      id = R.id.duration_icon;
      AppCompatImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.extensionButton;
      MButton extensionButton = rootView.findViewById(id);
      if (extensionButton == null) {
        break missingId;
      }

      id = R.id.extensionSeparatorView;
      View extensionSeparatorView = rootView.findViewById(id);
      if (extensionSeparatorView == null) {
        break missingId;
      }

      id = R.id.fares_icon;
      AppCompatImageView faresIcon = rootView.findViewById(id);
      if (faresIcon == null) {
        break missingId;
      }

      id = R.id.fps_warning_text_view;
      View fpsWarningTextView = rootView.findViewById(id);
      if (fpsWarningTextView == null) {
        break missingId;
      }
      // The nested bind runs only after the container view was found. It may throw its own
      // missing-view exception for ids inside the included layout, before this method checks the
      // remaining ids.
      FpsWarningTextViewBinding binding_fpsWarningTextView = FpsWarningTextViewBinding.bind(fpsWarningTextView);

      id = R.id.from_date;
      MTextView fromDate = rootView.findViewById(id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.from_icon;
      AppCompatImageView fromIcon = rootView.findViewById(id);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.from_time;
      MTextView fromTime = rootView.findViewById(id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.go_to_car_view;
      View goToCarView = rootView.findViewById(id);
      if (goToCarView == null) {
        break missingId;
      }
      // Same pattern as the other included layouts: find the include's root by its id, then let
      // the sub-binding resolve its children relative to that view.
      GoToCarViewBinding binding_goToCarView = GoToCarViewBinding.bind(goToCarView);

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // If the included layout reuses an id that also appears elsewhere in this tree, the lookups
      // in the sub-binding are limited to the header subtree, while lookups here search the whole
      // tree and take the first match.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.header_barrier;
      Barrier headerBarrier = rootView.findViewById(id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.hourly_action_button_linear_layout;
      LinearLayout hourlyActionButtonLinearLayout = rootView.findViewById(id);
      if (hourlyActionButtonLinearLayout == null) {
        break missingId;
      }

      id = R.id.initial_car_text;
      MTextView initialCarText = rootView.findViewById(id);
      if (initialCarText == null) {
        break missingId;
      }

      id = R.id.llExtenstions;
      LinearLayout llExtenstions = rootView.findViewById(id);
      if (llExtenstions == null) {
        break missingId;
      }

      id = R.id.noteCategoryField;
      DetailField noteCategoryField = rootView.findViewById(id);
      if (noteCategoryField == null) {
        break missingId;
      }

      id = R.id.prdb_warning_layout;
      View prdbWarningLayout = rootView.findViewById(id);
      if (prdbWarningLayout == null) {
        break missingId;
      }
      // Built here, so the warning layout's inner views are validated during this bind call, not
      // later on first use.
      PrdbWarningLayoutBinding binding_prdbWarningLayout = PrdbWarningLayoutBinding.bind(prdbWarningLayout);

      id = R.id.priceTextView;
      MTextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.redeemCodeDetailsField;
      DetailField redeemCodeDetailsField = rootView.findViewById(id);
      if (redeemCodeDetailsField == null) {
        break missingId;
      }

      id = R.id.stopButton;
      MButton stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.ticketAutorenewDetailsField;
      DetailField ticketAutorenewDetailsField = rootView.findViewById(id);
      if (ticketAutorenewDetailsField == null) {
        break missingId;
      }

      id = R.id.ticketBankingCardField;
      DetailField ticketBankingCardField = rootView.findViewById(id);
      if (ticketBankingCardField == null) {
        break missingId;
      }

      id = R.id.ticketCarNameDetailsField;
      DetailField ticketCarNameDetailsField = rootView.findViewById(id);
      if (ticketCarNameDetailsField == null) {
        break missingId;
      }

      id = R.id.ticket_details_duration_label;
      MTextView ticketDetailsDurationLabel = rootView.findViewById(id);
      if (ticketDetailsDurationLabel == null) {
        break missingId;
      }

      id = R.id.ticket_details_fares_label;
      MTextView ticketDetailsFaresLabel = rootView.findViewById(id);
      if (ticketDetailsFaresLabel == null) {
        break missingId;
      }

      id = R.id.ticket_details_from_label;
      MTextView ticketDetailsFromLabel = rootView.findViewById(id);
      if (ticketDetailsFromLabel == null) {
        break missingId;
      }

      // findViewById also checks rootView's own id. If the root element carried this id, this
      // field would hold the same object as getRoot().
      id = R.id.ticketDetailsRootLinearLayout;
      LinearLayout ticketDetailsRootLinearLayout = rootView.findViewById(id);
      if (ticketDetailsRootLinearLayout == null) {
        break missingId;
      }

      id = R.id.ticket_details_to_label;
      MTextView ticketDetailsToLabel = rootView.findViewById(id);
      if (ticketDetailsToLabel == null) {
        break missingId;
      }

      id = R.id.ticketDurationTextView;
      MTextView ticketDurationTextView = rootView.findViewById(id);
      if (ticketDurationTextView == null) {
        break missingId;
      }

      id = R.id.ticketFreeTimeTextView;
      MTextView ticketFreeTimeTextView = rootView.findViewById(id);
      if (ticketFreeTimeTextView == null) {
        break missingId;
      }

      id = R.id.ticketIdDetailsField;
      DetailField ticketIdDetailsField = rootView.findViewById(id);
      if (ticketIdDetailsField == null) {
        break missingId;
      }

      id = R.id.ticketLocationDetailsField;
      DetailField ticketLocationDetailsField = rootView.findViewById(id);
      if (ticketLocationDetailsField == null) {
        break missingId;
      }

      id = R.id.ticketMainDetailsTableLayout;
      ConstraintLayout ticketMainDetailsTableLayout = rootView.findViewById(id);
      if (ticketMainDetailsTableLayout == null) {
        break missingId;
      }

      id = R.id.ticketNoteField;
      DetailField ticketNoteField = rootView.findViewById(id);
      if (ticketNoteField == null) {
        break missingId;
      }

      id = R.id.ticketProductDetailField;
      DetailField ticketProductDetailField = rootView.findViewById(id);
      if (ticketProductDetailField == null) {
        break missingId;
      }

      id = R.id.ticketStatusDetailField;
      DetailField ticketStatusDetailField = rootView.findViewById(id);
      if (ticketStatusDetailField == null) {
        break missingId;
      }

      id = R.id.ticketTypeIcon;
      AppCompatImageView ticketTypeIcon = rootView.findViewById(id);
      if (ticketTypeIcon == null) {
        break missingId;
      }

      id = R.id.to_date;
      MTextView toDate = rootView.findViewById(id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.to_icon;
      AppCompatImageView toIcon = rootView.findViewById(id);
      if (toIcon == null) {
        break missingId;
      }

      id = R.id.to_time;
      MTextView toTime = rootView.findViewById(id);
      if (toTime == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last included layout resolved. The checks that follow are for plain
      // views again.
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.top_half_barrier;
      Barrier topHalfBarrier = rootView.findViewById(id);
      if (topHalfBarrier == null) {
        break missingId;
      }

      id = R.id.validOnlyLabel;
      MTextView validOnlyLabel = rootView.findViewById(id);
      if (validOnlyLabel == null) {
        break missingId;
      }

      id = R.id.varioflexDetailsField;
      DetailField varioflexDetailsField = rootView.findViewById(id);
      if (varioflexDetailsField == null) {
        break missingId;
      }

      id = R.id.vehicle_update_header;
      MTextView vehicleUpdateHeader = rootView.findViewById(id);
      if (vehicleUpdateHeader == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each constructor argument is non-null. The
      // argument order must match the constructor's parameter order exactly, because several
      // neighbouring parameters share a type, such as MTextView or DetailField, and a swap would
      // still compile.
      return new TicketDetailsBinding((LinearLayout) rootView, cancelationInfo, cancelationLabel,
          carUpdateText, carsRecyclerView, durationIcon, extensionButton, extensionSeparatorView,
          faresIcon, binding_fpsWarningTextView, fromDate, fromIcon, fromTime, binding_goToCarView,
          guideline, binding_header, headerBarrier, hourlyActionButtonLinearLayout, initialCarText,
          llExtenstions, noteCategoryField, binding_prdbWarningLayout, priceTextView,
          redeemCodeDetailsField, stopButton, ticketAutorenewDetailsField, ticketBankingCardField,
          ticketCarNameDetailsField, ticketDetailsDurationLabel, ticketDetailsFaresLabel,
          ticketDetailsFromLabel, ticketDetailsRootLinearLayout, ticketDetailsToLabel,
          ticketDurationTextView, ticketFreeTimeTextView, ticketIdDetailsField,
          ticketLocationDetailsField, ticketMainDetailsTableLayout, ticketNoteField,
          ticketProductDetailField, ticketStatusDetailField, ticketTypeIcon, toDate, toIcon, toTime,
          binding_toolbar, topHalfBarrier, validOnlyLabel, varioflexDetailsField,
          vehicleUpdateHeader);
    }
    // Turns the numeric id into its full resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no name in this view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown on purpose to report a missing required view. The message
    // names only the first id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
