/*
 * Gives typed access to the zone code screen's views under a ConstraintLayout root. inflate builds
 * the tree and passes its root to bind. bind finds the five required children by id and wraps the
 * bottom button and toolbar views in their own binding objects. It stops with a
 * NullPointerException naming the first id it cannot find.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MEditText;

public final class ChangeZoneCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomButtonBinding buttonWithBackground;

  @NonNull
  public final AppCompatImageView info;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MEditText zoneCodeEditText;

  @NonNull
  public final LinearLayout zoneCodeRoot;

  private ChangeZoneCodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomButtonBinding buttonWithBackground, @NonNull AppCompatImageView info,
      @NonNull DefaultToolbarBinding toolbar, @NonNull MEditText zoneCodeEditText,
      @NonNull LinearLayout zoneCodeRoot) {
    this.rootView = rootView;
    this.buttonWithBackground = buttonWithBackground;
    this.info = info;
    this.toolbar = toolbar;
    this.zoneCodeEditText = zoneCodeEditText;
    this.zoneCodeRoot = zoneCodeRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeZoneCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeZoneCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so inflate always passes the layout's own root to
    // bind, not the parent.
    View root = inflater.inflate(R.layout.change_zone_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeZoneCodeFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    // The lookup order decides which id is reported when several are missing. The bottom button is
    // checked first, so a layout lacking both it and the toolbar reports button_with_background.
    missingId: {
      id = R.id.button_with_background;
      View buttonWithBackground = rootView.findViewById(id);
      if (buttonWithBackground == null) {
        break missingId;
      }
      // The found button view is replaced by a BottomButtonBinding built from it; callers reach
      // its children through that object.
      BottomButtonBinding binding_buttonWithBackground = BottomButtonBinding.bind(buttonWithBackground);

      id = R.id.info;
      AppCompatImageView info = (AppCompatImageView) rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.zoneCodeEditText;
      MEditText zoneCodeEditText = (MEditText) rootView.findViewById(id);
      if (zoneCodeEditText == null) {
        break missingId;
      }

      id = R.id.zoneCodeRoot;
      LinearLayout zoneCodeRoot = (LinearLayout) rootView.findViewById(id);
      if (zoneCodeRoot == null) {
        break missingId;
      }

      // The root is never checked, only cast, so passing a view whose top is not a
      // ConstraintLayout throws ClassCastException.
      return new ChangeZoneCodeFragmentBinding((ConstraintLayout) rootView,
          binding_buttonWithBackground, info, binding_toolbar, zoneCodeEditText, zoneCodeRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
