/*
 * Wraps the bottom sheet fill layout in a binding with one final field per view. Its LinearLayout
 * root holds a title, an address, a photo, distance and price label/value pairs, a TabLayout and a
 * FrameLayout container. inflate builds the tree from R.layout.bottom_sheet_fill and calls bind,
 * or a caller calls bind on a tree that is already inflated. bind checks all ten child IDs before
 * the private constructor runs.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Fields are set once in the constructor, so each inflated tree needs its own binding.
 */
public final class BottomSheetFillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView address;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MTextView distanceLabel;

  @NonNull
  public final MTextView distanceValue;

  @NonNull
  public final LinearLayout mainContentSheetLayout;

  @NonNull
  public final AppCompatImageView parkPhoto;

  @NonNull
  public final MTextView priceLabel;

  @NonNull
  public final MTextView priceValue;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MTextView title;

  private BottomSheetFillBinding(@NonNull LinearLayout rootView, @NonNull MTextView address,
      @NonNull FrameLayout container, @NonNull MTextView distanceLabel,
      @NonNull MTextView distanceValue, @NonNull LinearLayout mainContentSheetLayout,
      @NonNull AppCompatImageView parkPhoto, @NonNull MTextView priceLabel,
      @NonNull MTextView priceValue, @NonNull TabLayout tabLayout, @NonNull MTextView title) {
    this.rootView = rootView;
    this.address = address;
    this.container = container;
    this.distanceLabel = distanceLabel;
    this.distanceValue = distanceValue;
    this.mainContentSheetLayout = mainContentSheetLayout;
    this.parkPhoto = parkPhoto;
    this.priceLabel = priceLabel;
    this.priceValue = priceValue;
    this.tabLayout = tabLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the tree is left unattached and its root layout
   * params are resolved without a parent.
   */
  @NonNull
  public static BottomSheetFillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is always the LinearLayout root; attaching,
    // when requested, happens afterwards through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFillBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means the lookup for the current id returned null; the return at
    // its end is the only successful exit.
    missingId: {
      id = R.id.address;
      MTextView address = (MTextView) rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.distance_label;
      MTextView distanceLabel = (MTextView) rootView.findViewById(id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_value;
      MTextView distanceValue = (MTextView) rootView.findViewById(id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.main_content_sheet_layout;
      LinearLayout mainContentSheetLayout = (LinearLayout) rootView.findViewById(id);
      if (mainContentSheetLayout == null) {
        break missingId;
      }

      id = R.id.park_photo;
      AppCompatImageView parkPhoto = (AppCompatImageView) rootView.findViewById(id);
      if (parkPhoto == null) {
        break missingId;
      }

      id = R.id.price_label;
      MTextView priceLabel = (MTextView) rootView.findViewById(id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.price_value;
      MTextView priceValue = (MTextView) rootView.findViewById(id);
      if (priceValue == null) {
        break missingId;
      }

      // The cast needs the view under tab_layout to be a Material Components TabLayout or a
      // subclass of it; a plain ViewGroup there throws ClassCastException.
      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Last lookup: if only title is missing, every earlier check has passed and the error names
      // title.
      id = R.id.title;
      MTextView title = (MTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Unlike the children, the root is cast rather than found by ID, so a root of the wrong type
      // shows up as ClassCastException rather than the missing-view message.
      return new BottomSheetFillBinding((LinearLayout) rootView, address, container, distanceLabel,
          distanceValue, mainContentSheetLayout, parkPhoto, priceLabel, priceValue, tabLayout,
          title);
    }
    // Converts the numeric id back to its resource name so the exception text identifies the view,
    // for example ending in id/park_photo when the photo is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
