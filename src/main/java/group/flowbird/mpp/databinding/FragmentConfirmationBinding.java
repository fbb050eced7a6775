/*
 * Maps the fragment_confirmation layout onto one object whose final fields hold each required
 * child view, so screen code reads and updates views without doing its own lookups. Callers start
 * at either inflate overload, which inflates the layout and hands its root to bind, or they call
 * bind directly on a view already inflated from that layout. bind looks up every id in a fixed
 * order, wraps the two included sub-layouts in their own binding objects, and passes everything to
 * the private constructor. The first lookup that returns null stops the process with a
 * NullPointerException naming that id, so a partly filled binding is never returned.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.MMaterialButton;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Implementing ViewBinding only requires getRoot. Every field is final and assigned exactly once
 * in the constructor, so an instance never changes which views it points at, even if the hierarchy
 * is later altered.
 */
public final class FragmentConfirmationBinding implements ViewBinding {
  /**
   * Top view of the layout, reachable only through getRoot. It is typed NestedScrollView because
   * bind casts the inflated root to that type before constructing the binding.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout addToBookmarkButton;

  @NonNull
  public final MTextView addToBookmarkLabel;

  /**
   * Held like any other child. As a ConstraintLayout helper, its position follows the views it
   * references rather than any content of its own.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView cardIcon;

  @NonNull
  public final AppCompatImageView checkmark;

  @NonNull
  public final AppCompatImageView confIcon;

  @NonNull
  public final MTextView confVal;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final MTextView downloadLink;

  @NonNull
  public final AppCompatImageView durationIcon;

  @NonNull
  public final MTextView durationVal;

  @NonNull
  public final AppCompatImageView endIcon;

  @NonNull
  public final MTextView endVal;

  @NonNull
  public final AppCompatImageView fpsNumberIcon;

  @NonNull
  public final MTextView fpsNumberVal;

  /**
   * This is a nested binding for an included layout, not a view. Children of that layout are
   * reached through it, and getRoot on it gives the included layout's top view.
   */
  @NonNull
  public final FpsWarningTextViewBinding fpsWarningTextView;

  @NonNull
  public final AppCompatImageView iconLttType;

  @NonNull
  public final AppCompatImageView iconRenewal;

  @NonNull
  public final MTextView labelConf;

  @NonNull
  public final MTextView labelDuration;

  @NonNull
  public final MTextView labelEnd;

  @NonNull
  public final MTextView labelFpsNumber;

  @NonNull
  public final MTextView labelLttType;

  @NonNull
  public final MTextView labelRate;

  @NonNull
  public final MTextView labelRedeemCode;

  @NonNull
  public final MTextView labelRenewal;

  @NonNull
  public final MTextView labelSpace;

  @NonNull
  public final MTextView labelStart;

  @NonNull
  public final MTextView labelVehicle;

  @NonNull
  public final MTextView labelZone;

  @NonNull
  public final MTextView maskedPanNumber;

  @NonNull
  public final MTextView noteButton;

  @NonNull
  public final MTextInputLayout noteInputLayout;

  /**
   * Typed as plain View, so without a cast only View methods such as click listeners and
   * visibility are available.
   */
  @NonNull
  public final View noteLayoutClick;

  @NonNull
  public final MButton okButton;

  @NonNull
  public final AppCompatImageView paidAmountIcon;

  @NonNull
  public final MTextView paidAmountLabel;

  @NonNull
  public final MTextView paidAmountValue;

  @NonNull
  public final MTextView priceVal;

  @NonNull
  public final MMaterialButton privateNoteCategoryButton;

  @NonNull
  public final AppCompatImageView rateIcon;

  @NonNull
  public final MTextView rateVal;

  @NonNull
  public final AppCompatImageView redeemCodeIcon;

  @NonNull
  public final MTextView redeemCodeVal;

  @NonNull
  public final MTextView secondaryTitle;

  @NonNull
  public final MMaterialButton serviceNoteCategoryButton;

  @NonNull
  public final AppCompatImageView spaceIcon;

  @NonNull
  public final MTextView spaceVal;

  @NonNull
  public final AppCompatImageView startIcon;

  @NonNull
  public final MTextView startVal;

  /**
   * Like fpsWarningTextView, this is a nested binding wrapping an included layout, here of type
   * PrdbWarningLayoutBinding.
   */
  @NonNull
  public final PrdbWarningLayoutBinding swishStopWarningLayout;

  @NonNull
  public final MTextView title;

  @NonNull
  public final MTextView valRenewal;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final MTextView vehicleVal;

  @NonNull
  public final AppCompatImageView zoneIcon;

  @NonNull
  public final MTextView zoneVal;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there. Many neighbouring parameters share a type, such as runs of MTextView.
   * Swapping two of them in the call from bind would still compile and silently bind the wrong
   * views.
   */
  private FragmentConfirmationBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout addToBookmarkButton, @NonNull MTextView addToBookmarkLabel,
      @NonNull Barrier barrier, @NonNull AppCompatImageView cardIcon,
      @NonNull AppCompatImageView checkmark, @NonNull AppCompatImageView confIcon,
      @NonNull MTextView confVal, @NonNull ConstraintLayout constraintContainer,
      @NonNull MTextView downloadLink, @NonNull AppCompatImageView durationIcon,
      @NonNull MTextView durationVal, @NonNull AppCompatImageView endIcon, @NonNull MTextView endVal,
      @NonNull AppCompatImageView fpsNumberIcon, @NonNull MTextView fpsNumberVal,
      @NonNull FpsWarningTextViewBinding fpsWarningTextView, @NonNull AppCompatImageView iconLttType,
      @NonNull AppCompatImageView iconRenewal, @NonNull MTextView labelConf,
      @NonNull MTextView labelDuration, @NonNull MTextView labelEnd,
      @NonNull MTextView labelFpsNumber, @NonNull MTextView labelLttType,
      @NonNull MTextView labelRate, @NonNull MTextView labelRedeemCode,
      @NonNull MTextView labelRenewal, @NonNull MTextView labelSpace, @NonNull MTextView labelStart,
      @NonNull MTextView labelVehicle, @NonNull MTextView labelZone,
      @NonNull MTextView maskedPanNumber, @NonNull MTextView noteButton,
      @NonNull MTextInputLayout noteInputLayout, @NonNull View noteLayoutClick,
      @NonNull MButton okButton, @NonNull AppCompatImageView paidAmountIcon,
      @NonNull MTextView paidAmountLabel, @NonNull MTextView paidAmountValue,
      @NonNull MTextView priceVal, @NonNull MMaterialButton privateNoteCategoryButton,
      @NonNull AppCompatImageView rateIcon, @NonNull MTextView rateVal,
      @NonNull AppCompatImageView redeemCodeIcon, @NonNull MTextView redeemCodeVal,
      @NonNull MTextView secondaryTitle, @NonNull MMaterialButton serviceNoteCategoryButton,
      @NonNull AppCompatImageView spaceIcon, @NonNull MTextView spaceVal,
      @NonNull AppCompatImageView startIcon, @NonNull MTextView startVal,
      @NonNull PrdbWarningLayoutBinding swishStopWarningLayout, @NonNull MTextView title,
      @NonNull MTextView valRenewal, @NonNull AppCompatImageView vehicleIcon,
      @NonNull MTextView vehicleVal, @NonNull AppCompatImageView zoneIcon,
      @NonNull MTextView zoneVal) {
    // Only assignments happen here. No listeners, text or visibility are touched, so building a
    // binding has no visible effect on the UI.
    this.rootView = rootView;
    this.addToBookmarkButton = addToBookmarkButton;
    this.addToBookmarkLabel = addToBookmarkLabel;
    this.barrier = barrier;
    this.cardIcon = cardIcon;
    this.checkmark = checkmark;
    this.confIcon = confIcon;
    this.confVal = confVal;
    this.constraintContainer = constraintContainer;
    this.downloadLink = downloadLink;
    this.durationIcon = durationIcon;
    this.durationVal = durationVal;
    this.endIcon = endIcon;
    this.endVal = endVal;
    this.fpsNumberIcon = fpsNumberIcon;
    this.fpsNumberVal = fpsNumberVal;
    this.fpsWarningTextView = fpsWarningTextView;
    this.iconLttType = iconLttType;
    this.iconRenewal = iconRenewal;
    this.labelConf = labelConf;
    this.labelDuration = labelDuration;
    this.labelEnd = labelEnd;
    this.labelFpsNumber = labelFpsNumber;
    this.labelLttType = labelLttType;
    this.labelRate = labelRate;
    this.labelRedeemCode = labelRedeemCode;
    this.labelRenewal = labelRenewal;
    this.labelSpace = labelSpace;
    this.labelStart = labelStart;
    this.labelVehicle = labelVehicle;
    this.labelZone = labelZone;
    this.maskedPanNumber = maskedPanNumber;
    this.noteButton = noteButton;
    this.noteInputLayout = noteInputLayout;
    this.noteLayoutClick = noteLayoutClick;
    this.okButton = okButton;
    this.paidAmountIcon = paidAmountIcon;
    this.paidAmountLabel = paidAmountLabel;
    this.paidAmountValue = paidAmountValue;
    this.priceVal = priceVal;
    this.privateNoteCategoryButton = privateNoteCategoryButton;
    this.rateIcon = rateIcon;
    this.rateVal = rateVal;
    this.redeemCodeIcon = redeemCodeIcon;
    this.redeemCodeVal = redeemCodeVal;
    this.secondaryTitle = secondaryTitle;
    this.serviceNoteCategoryButton = serviceNoteCategoryButton;
    this.spaceIcon = spaceIcon;
    this.spaceVal = spaceVal;
    this.startIcon = startIcon;
    this.startVal = startVal;
    this.swishStopWarningLayout = swishStopWarningLayout;
    this.title = title;
    this.valRenewal = valRenewal;
    this.vehicleIcon = vehicleIcon;
    this.vehicleVal = vehicleVal;
    this.zoneIcon = zoneIcon;
    this.zoneVal = zoneVal;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView instance on every call. This is the view to add to a
    // hierarchy or hand over as the screen's content.
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. With a null parent the inflater cannot build
    // layout params for the root, so the root's layout_ attributes take effect only once some
    // container adds it.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the addView call below
   * dereferences it. With attachToParent false, parent may be null and is only used for layout
   * params.
   */
  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater create layout
    // params from it while returning the layout's own root. Passing true would return the parent
    // instead, which bind could not use as this layout's root.
    View root = inflater.inflate(R.layout.fragment_confirmation, parent, false);
    // Attachment is done by hand after inflation, so the returned binding always wraps the layout
    // root whichever way the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If an id is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed, which the error message below reads.
    int id;
    // Any break jumps past the return to the throw at the end. The block finishes normally only
    // through the return that builds the binding.
    missingId: {
      id = R.id.add_to_bookmark_button;
      // findViewById searches rootView itself and its descendants. The implicit generic cast
      // throws ClassCastException if a view with this id exists but is not a LinearLayout. If the
      // layout holds duplicate ids, only the first match found is bound.
      LinearLayout addToBookmarkButton = rootView.findViewById(id);
      if (addToBookmarkButton == null) {
        break missingId;
      }

      id = R.id.add_to_bookmark_label;
      MTextView addToBookmarkLabel = rootView.findViewById(id);
      if (addToBookmarkLabel == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      // Worked case: if cardIcon is absent, the three lookups above succeed and this one returns
      // null. The break then leaves id equal to R.id.cardIcon, so the message ends with
      // id/cardIcon and none of the later ids are checked.
      id = R.id.cardIcon;
      AppCompatImageView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.checkmark;
      AppCompatImageView checkmark = rootView.findViewById(id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.confIcon;
      AppCompatImageView confIcon = rootView.findViewById(id);
      if (confIcon == null) {
        break missingId;
      }

      id = R.id.conf_val;
      MTextView confVal = rootView.findViewById(id);
      if (confVal == null) {
        break missingId;
      }

      id = R.id.constraintContainer;
      ConstraintLayout constraintContainer = rootView.findViewById(id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = R.id.download_link;
      MTextView downloadLink = rootView.findViewById(id);
      if (downloadLink == null) {
        break missingId;
      }

      id = R.id.durationIcon;
      AppCompatImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.duration_val;
      MTextView durationVal = rootView.findViewById(id);
      if (durationVal == null) {
        break missingId;
      }

      id = R.id.endIcon;
      AppCompatImageView endIcon = rootView.findViewById(id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.end_val;
      MTextView endVal = rootView.findViewById(id);
      if (endVal == null) {
        break missingId;
      }

      id = R.id.fps_number_icon;
      AppCompatImageView fpsNumberIcon = rootView.findViewById(id);
      if (fpsNumberIcon == null) {
        break missingId;
      }

      id = R.id.fps_number_val;
      MTextView fpsNumberVal = rootView.findViewById(id);
      if (fpsNumberVal == null) {
        break missingId;
      }

      id = R.id.fpsWarningTextView;
      // Looked up as a plain View, since the type of the included layout's root is left to that
      // layout's own binding class.
      View fpsWarningTextView = rootView.findViewById(id);
      if (fpsWarningTextView == null) {
        break missingId;
      }
      // The included root is handed to the nested binding's bind, so its inner views are resolved
      // against that sub-layout rather than this one.
      FpsWarningTextViewBinding binding_fpsWarningTextView = FpsWarningTextViewBinding.bind(fpsWarningTextView);

      id = R.id.icon_ltt_type;
      AppCompatImageView iconLttType = rootView.findViewById(id);
      if (iconLttType == null) {
        break missingId;
      }

      id = R.id.icon_renewal;
      AppCompatImageView iconRenewal = rootView.findViewById(id);
      if (iconRenewal == null) {
        break missingId;
      }

      id = R.id.label_conf;
      MTextView labelConf = rootView.findViewById(id);
      if (labelConf == null) {
        break missingId;
      }

      id = R.id.label_duration;
      MTextView labelDuration = rootView.findViewById(id);
      if (labelDuration == null) {
        break missingId;
      }

      id = R.id.label_end;
      MTextView labelEnd = rootView.findViewById(id);
      if (labelEnd == null) {
        break missingId;
      }

      id = R.id.label_fps_number;
      MTextView labelFpsNumber = rootView.findViewById(id);
      if (labelFpsNumber == null) {
        break missingId;
      }

      id = R.id.label_ltt_type;
      MTextView labelLttType = rootView.findViewById(id);
      if (labelLttType == null) {
        break missingId;
      }

      id = R.id.label_rate;
      MTextView labelRate = rootView.findViewById(id);
      if (labelRate == null) {
        break missingId;
      }

      id = R.id.label_redeem_code;
      MTextView labelRedeemCode = rootView.findViewById(id);
      if (labelRedeemCode == null) {
        break missingId;
      }

      id = R.id.label_renewal;
      MTextView labelRenewal = rootView.findViewById(id);
      if (labelRenewal == null) {
        break missingId;
      }

      id = R.id.label_space;
      MTextView labelSpace = rootView.findViewById(id);
      if (labelSpace == null) {
        break missingId;
      }

      id = R.id.label_start;
      MTextView labelStart = rootView.findViewById(id);
      if (labelStart == null) {
        break missingId;
      }

      id = R.id.label_vehicle;
      MTextView labelVehicle = rootView.findViewById(id);
      if (labelVehicle == null) {
        break missingId;
      }

      id = R.id.label_zone;
      MTextView labelZone = rootView.findViewById(id);
      if (labelZone == null) {
        break missingId;
      }

      id = R.id.masked_pan_number;
      MTextView maskedPanNumber = rootView.findViewById(id);
      if (maskedPanNumber == null) {
        break missingId;
      }

      id = R.id.note_button;
      MTextView noteButton = rootView.findViewById(id);
      if (noteButton == null) {
        break missingId;
      }

      id = R.id.note_input_layout;
      MTextInputLayout noteInputLayout = rootView.findViewById(id);
      if (noteInputLayout == null) {
        break missingId;
      }

      id = R.id.note_layout_click;
      // Fetched as a plain View, matching the field type, so no cast to a narrower class can fail
      // here.
      View noteLayoutClick = rootView.findViewById(id);
      if (noteLayoutClick == null) {
        break missingId;
      }

      id = R.id.ok_button;
      MButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.paid_amount_icon;
      AppCompatImageView paidAmountIcon = rootView.findViewById(id);
      if (paidAmountIcon == null) {
        break missingId;
      }

      id = R.id.paid_amount_label;
      MTextView paidAmountLabel = rootView.findViewById(id);
      if (paidAmountLabel == null) {
        break missingId;
      }

      id = R.id.paid_amount_value;
      MTextView paidAmountValue = rootView.findViewById(id);
      if (paidAmountValue == null) {
        break missingId;
      }

      id = R.id.price_val;
      MTextView priceVal = rootView.findViewById(id);
      if (priceVal == null) {
        break missingId;
      }

      id = R.id.privateNoteCategoryButton;
      MMaterialButton privateNoteCategoryButton = rootView.findViewById(id);
      if (privateNoteCategoryButton == null) {
        break missingId;
      }

      id = R.id.rateIcon;
      AppCompatImageView rateIcon = rootView.findViewById(id);
      if (rateIcon == null) {
        break missingId;
      }

      id = R.id.rate_val;
      MTextView rateVal = rootView.findViewById(id);
      if (rateVal == null) {
        break missingId;
      }

      id = R.id.redeem_code_icon;
      AppCompatImageView redeemCodeIcon = rootView.findViewById(id);
      if (redeemCodeIcon == null) {
        break missingId;
      }

      id = R.id.redeem_code_val;
      MTextView redeemCodeVal = rootView.findViewById(id);
      if (redeemCodeVal == null) {
        break missingId;
      }

      id = R.id.secondary_title;
      MTextView secondaryTitle = rootView.findViewById(id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.serviceNoteCategoryButton;
      MMaterialButton serviceNoteCategoryButton = rootView.findViewById(id);
      if (serviceNoteCategoryButton == null) {
        break missingId;
      }

      id = R.id.spaceIcon;
      AppCompatImageView spaceIcon = rootView.findViewById(id);
      if (spaceIcon == null) {
        break missingId;
      }

      id = R.id.space_val;
      MTextView spaceVal = rootView.findViewById(id);
      if (spaceVal == null) {
        break missingId;
      }

      id = R.id.startIcon;
      AppCompatImageView startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.start_val;
      MTextView startVal = rootView.findViewById(id);
      if (startVal == null) {
        break missingId;
      }

      id = R.id.swish_stop_warning_layout;
      // Same pattern as fpsWarningTextView: the include's root is checked for null first and only
      // then wrapped.
      View swishStopWarningLayout = rootView.findViewById(id);
      if (swishStopWarningLayout == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so PrdbWarningLayoutBinding.bind
      // never receives null.
      PrdbWarningLayoutBinding binding_swishStopWarningLayout = PrdbWarningLayoutBinding.bind(swishStopWarningLayout);

      id = R.id.title;
      MTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.val_renewal;
      MTextView valRenewal = rootView.findViewById(id);
      if (valRenewal == null) {
        break missingId;
      }

      id = R.id.vehicleIcon;
      AppCompatImageView vehicleIcon = rootView.findViewById(id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_val;
      MTextView vehicleVal = rootView.findViewById(id);
      if (vehicleVal == null) {
        break missingId;
      }

      id = R.id.zoneIcon;
      AppCompatImageView zoneIcon = rootView.findViewById(id);
      if (zoneIcon == null) {
        break missingId;
      }

      id = R.id.zone_val;
      MTextView zoneVal = rootView.findViewById(id);
      if (zoneVal == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that contains all the ids but
      // is not a NestedScrollView fails here with ClassCastException instead of the missing-id
      // error.
      return new FragmentConfirmationBinding((NestedScrollView) rootView, addToBookmarkButton,
          addToBookmarkLabel, barrier, cardIcon, checkmark, confIcon, confVal, constraintContainer,
          downloadLink, durationIcon, durationVal, endIcon, endVal, fpsNumberIcon, fpsNumberVal,
          binding_fpsWarningTextView, iconLttType, iconRenewal, labelConf, labelDuration, labelEnd,
          labelFpsNumber, labelLttType, labelRate, labelRedeemCode, labelRenewal, labelSpace,
          labelStart, labelVehicle, labelZone, maskedPanNumber, noteButton, noteInputLayout,
          noteLayoutClick, okButton, paidAmountIcon, paidAmountLabel, paidAmountValue, priceVal,
          privateNoteCategoryButton, rateIcon, rateVal, redeemCodeIcon, redeemCodeVal,
          secondaryTitle, serviceNoteCategoryButton, spaceIcon, spaceVal, startIcon, startVal,
          binding_swishStopWarningLayout, title, valRenewal, vehicleIcon, vehicleVal, zoneIcon,
          zoneVal);
    }
    // getResourceName turns the numeric id held in id into its readable package:type/entry form,
    // so the message names the view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup leaves bind through this throw. The views already found are discarded,
    // and the caller receives no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
