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
import group.flowbird.mpp.translation.model.MCheckBox;

/**
 * Typed handles onto the views of app_tracker_setting_fragment. Every field is non-null once bind returns.
 */
public final class AppTrackerSettingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton button;

  @NonNull
  public final MCheckBox checkBoxAnalytical;

  @NonNull
  public final MCheckBox checkBoxEssential;

  @NonNull
  public final MCheckBox checkBoxTrackers;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private AppTrackerSettingFragmentBinding(@NonNull LinearLayout rootView, @NonNull MButton button,
      @NonNull MCheckBox checkBoxAnalytical, @NonNull MCheckBox checkBoxEssential,
      @NonNull MCheckBox checkBoxTrackers, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.checkBoxAnalytical = checkBoxAnalytical;
    this.checkBoxEssential = checkBoxEssential;
    this.checkBoxTrackers = checkBoxTrackers;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTrackerSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTrackerSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_tracker_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTrackerSettingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      MButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkBoxAnalytical;
      MCheckBox checkBoxAnalytical = rootView.findViewById(id);
      if (checkBoxAnalytical == null) {
        break missingId;
      }

      id = R.id.checkBoxEssential;
      MCheckBox checkBoxEssential = rootView.findViewById(id);
      if (checkBoxEssential == null) {
        break missingId;
      }

      id = R.id.checkBoxTrackers;
      MCheckBox checkBoxTrackers = rootView.findViewById(id);
      if (checkBoxTrackers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new AppTrackerSettingFragmentBinding((LinearLayout) rootView, button,
          checkBoxAnalytical, checkBoxEssential, checkBoxTrackers, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
