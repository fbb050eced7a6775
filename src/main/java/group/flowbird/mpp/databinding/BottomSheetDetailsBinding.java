/*
 * Binds the bottom sheet details layout, whose root is a NestedScrollView, to typed fields for
 * general info, hours of operation, space availability, amenities and extension views. inflate
 * creates the tree from R.layout.bottom_sheet_details and passes the root to bind. bind fetches
 * each of the twelve child views by ID, and the private constructor stores them in final fields.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Each public field is final and non-null once bind returns, so readers need no null checks.
 */
public final class BottomSheetDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout allowsExtension;

  @NonNull
  public final MTextView amenitiesLabel;

  @NonNull
  public final RecyclerView amenitiesRecyclerView;

  @NonNull
  public final MTextView generalInfo;

  @NonNull
  public final MTextView generalInfoLabel;

  @NonNull
  public final MTextView hoursOfOperationLabel;

  @NonNull
  public final MTextView hoursOfOperationValue;

  @NonNull
  public final AppCompatImageView iconExtension;

  @NonNull
  public final MTextView labelExtension;

  @NonNull
  public final MTextView spaceAvailabilityLabel;

  @NonNull
  public final LinearLayout spaceAvailabilityRoot;

  @NonNull
  public final MTextView spaceAvailabilityValue;

  private BottomSheetDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout allowsExtension, @NonNull MTextView amenitiesLabel,
      @NonNull RecyclerView amenitiesRecyclerView, @NonNull MTextView generalInfo,
      @NonNull MTextView generalInfoLabel, @NonNull MTextView hoursOfOperationLabel,
      @NonNull MTextView hoursOfOperationValue, @NonNull AppCompatImageView iconExtension,
      @NonNull MTextView labelExtension, @NonNull MTextView spaceAvailabilityLabel,
      @NonNull LinearLayout spaceAvailabilityRoot, @NonNull MTextView spaceAvailabilityValue) {
    this.rootView = rootView;
    this.allowsExtension = allowsExtension;
    this.amenitiesLabel = amenitiesLabel;
    this.amenitiesRecyclerView = amenitiesRecyclerView;
    this.generalInfo = generalInfo;
    this.generalInfoLabel = generalInfoLabel;
    this.hoursOfOperationLabel = hoursOfOperationLabel;
    this.hoursOfOperationValue = hoursOfOperationValue;
    this.iconExtension = iconExtension;
    this.labelExtension = labelExtension;
    this.spaceAvailabilityLabel = spaceAvailabilityLabel;
    this.spaceAvailabilityRoot = spaceAvailabilityRoot;
    this.spaceAvailabilityValue = spaceAvailabilityValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView; with a parent, that parent's
   * type decides how the layout params in the XML are read.
   */
  @NonNull
  public static BottomSheetDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so this call returns the sheet's own root and never the parent,
    // which bind then casts to NestedScrollView.
    View root = inflater.inflate(R.layout.bottom_sheet_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up; a break leaves it at the first ID not found, and the code
    // after the block turns it into the error.
    missingId: {
      // Order matters only for reporting: if both allows_extension and general_info are missing,
      // the message names allows_extension. A view found under an ID but of another class throws
      // ClassCastException at its cast instead.
      id = R.id.allows_extension;
      LinearLayout allowsExtension = (LinearLayout) rootView.findViewById(id);
      if (allowsExtension == null) {
        break missingId;
      }

      id = R.id.amenities_label;
      MTextView amenitiesLabel = (MTextView) rootView.findViewById(id);
      if (amenitiesLabel == null) {
        break missingId;
      }

      id = R.id.amenities_recycler_view;
      RecyclerView amenitiesRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (amenitiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.general_info;
      MTextView generalInfo = (MTextView) rootView.findViewById(id);
      if (generalInfo == null) {
        break missingId;
      }

      id = R.id.general_info_label;
      MTextView generalInfoLabel = (MTextView) rootView.findViewById(id);
      if (generalInfoLabel == null) {
        break missingId;
      }

      id = R.id.hours_of_operation_label;
      MTextView hoursOfOperationLabel = (MTextView) rootView.findViewById(id);
      if (hoursOfOperationLabel == null) {
        break missingId;
      }

      id = R.id.hours_of_operation_value;
      MTextView hoursOfOperationValue = (MTextView) rootView.findViewById(id);
      if (hoursOfOperationValue == null) {
        break missingId;
      }

      id = R.id.icon_extension;
      AppCompatImageView iconExtension = (AppCompatImageView) rootView.findViewById(id);
      if (iconExtension == null) {
        break missingId;
      }

      id = R.id.label_extension;
      MTextView labelExtension = (MTextView) rootView.findViewById(id);
      if (labelExtension == null) {
        break missingId;
      }

      id = R.id.space_availability_label;
      MTextView spaceAvailabilityLabel = (MTextView) rootView.findViewById(id);
      if (spaceAvailabilityLabel == null) {
        break missingId;
      }

      // The only camel-case ID in this layout; its field name matches it as written, while the
      // other fields are converted from snake case.
      id = R.id.spaceAvailabilityRoot;
      LinearLayout spaceAvailabilityRoot = (LinearLayout) rootView.findViewById(id);
      if (spaceAvailabilityRoot == null) {
        break missingId;
      }

      id = R.id.space_availability_value;
      MTextView spaceAvailabilityValue = (MTextView) rootView.findViewById(id);
      if (spaceAvailabilityValue == null) {
        break missingId;
      }

      // The root cast assumes a NestedScrollView; binding a different root view fails here with
      // ClassCastException.
      return new BottomSheetDetailsBinding((NestedScrollView) rootView, allowsExtension,
          amenitiesLabel, amenitiesRecyclerView, generalInfo, generalInfoLabel,
          hoursOfOperationLabel, hoursOfOperationValue, iconExtension, labelExtension,
          spaceAvailabilityLabel, spaceAvailabilityRoot, spaceAvailabilityValue);
    }
    // For example, a missing hours_of_operation_value puts its full resource name, of the form
    // package:id/hours_of_operation_value, in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
