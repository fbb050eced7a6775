/*
 * Gives typed access to the views of the parking_ticket_actions_body_layout layout: an auto-renew
 * switch and divider, a button row, three buttons and two spacer views, under a LinearLayout root.
 * inflate builds the layout and hands the root to bind, which looks up the eight IDs in a fixed
 * order and either returns a filled binding or throws a NullPointerException naming the first
 * missing ID. Fields are final and all point into the one inflated tree.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MSwitch;

public final class ParkingTicketActionsBodyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view with this ID is accepted and only View members are available
   * without a cast.
   */
  @NonNull
  public final View autoRenewDivider;

  @NonNull
  public final MSwitch autoRenewSwitch;

  @NonNull
  public final LinearLayout buttonsActionLl;

  @NonNull
  public final MButton extendButton;

  /**
   * firstSpace and secondSpace are plain View fields, so bind checks only that they exist, not
   * their type.
   */
  @NonNull
  public final View firstSpace;

  @NonNull
  public final View secondSpace;

  @NonNull
  public final MButton stopButton;

  @NonNull
  public final MButton updatePlateButton;

  /**
   * Called only from bind with arguments in field order, each already checked non-null there.
   */
  private ParkingTicketActionsBodyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View autoRenewDivider, @NonNull MSwitch autoRenewSwitch,
      @NonNull LinearLayout buttonsActionLl, @NonNull MButton extendButton,
      @NonNull View firstSpace, @NonNull View secondSpace, @NonNull MButton stopButton,
      @NonNull MButton updatePlateButton) {
    this.rootView = rootView;
    this.autoRenewDivider = autoRenewDivider;
    this.autoRenewSwitch = autoRenewSwitch;
    this.buttonsActionLl = buttonsActionLl;
    this.extendButton = extendButton;
    this.firstSpace = firstSpace;
    this.secondSpace = secondSpace;
    this.stopButton = stopButton;
    this.updatePlateButton = updatePlateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingTicketActionsBodyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingTicketActionsBodyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it; with
    // false, parent only informs the root's layout params.
    View root = inflater.inflate(R.layout.parking_ticket_actions_body_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingTicketActionsBodyLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: a null lookup breaks out to the throw below, and id then holds that lookup's
    // ID because it is set just before each search.
    missingId: {
      // Lookups run alphabetically by ID from autoRenewDivider to updatePlateButton, so with
      // several IDs missing the earliest in this sequence is reported.
      id = R.id.autoRenewDivider;
      View autoRenewDivider = rootView.findViewById(R.id.autoRenewDivider);
      if (autoRenewDivider == null) {
        break missingId;
      }

      id = R.id.autoRenewSwitch;
      // The result is cast to MSwitch at this assignment, so a view of another type with this ID
      // raises ClassCastException instead of the missing-ID exception.
      MSwitch autoRenewSwitch = rootView.findViewById(R.id.autoRenewSwitch);
      if (autoRenewSwitch == null) {
        break missingId;
      }

      id = R.id.buttonsActionLl;
      LinearLayout buttonsActionLl = rootView.findViewById(R.id.buttonsActionLl);
      if (buttonsActionLl == null) {
        break missingId;
      }

      id = R.id.extendButton;
      // The three buttons must be MButton; the same type check at assignment applies to each.
      MButton extendButton = rootView.findViewById(R.id.extendButton);
      if (extendButton == null) {
        break missingId;
      }

      id = R.id.firstSpace;
      View firstSpace = rootView.findViewById(R.id.firstSpace);
      if (firstSpace == null) {
        break missingId;
      }

      id = R.id.secondSpace;
      View secondSpace = rootView.findViewById(R.id.secondSpace);
      if (secondSpace == null) {
        break missingId;
      }

      id = R.id.stopButton;
      MButton stopButton = rootView.findViewById(R.id.stopButton);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.updatePlateButton;
      MButton updatePlateButton = rootView.findViewById(R.id.updatePlateButton);
      if (updatePlateButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root cast requires a LinearLayout,
      // matching getRoot's return type.
      return new ParkingTicketActionsBodyLayoutBinding((LinearLayout) rootView, autoRenewDivider,
          autoRenewSwitch, buttonsActionLl, extendButton, firstSpace, secondSpace, stopButton,
          updatePlateButton);
    }
    // getResourceName turns the numeric ID of the failed lookup into its resource name so the
    // exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
