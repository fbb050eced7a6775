package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MEditText;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.DetailField;

/**
 * Typed handles onto the views of manual_zone_enter_fragment. Every field is non-null once bind returns.
 */
public final class ManualZoneEnterFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DetailField countryZoneItem;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final DetailField locationZoneItem;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MEditText zoneCodeEditText;

  @NonNull
  public final MTextView zoneCodeInfo;

  private ManualZoneEnterFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull DetailField countryZoneItem, @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull DetailField locationZoneItem, @NonNull DefaultToolbarBinding toolbar,
      @NonNull MEditText zoneCodeEditText, @NonNull MTextView zoneCodeInfo) {
    this.rootView = rootView;
    this.countryZoneItem = countryZoneItem;
    this.floatingBottomButton = floatingBottomButton;
    this.locationZoneItem = locationZoneItem;
    this.toolbar = toolbar;
    this.zoneCodeEditText = zoneCodeEditText;
    this.zoneCodeInfo = zoneCodeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualZoneEnterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualZoneEnterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manual_zone_enter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualZoneEnterFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.countryZoneItem;
      DetailField countryZoneItem = rootView.findViewById(id);
      if (countryZoneItem == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.locationZoneItem;
      DetailField locationZoneItem = rootView.findViewById(id);
      if (locationZoneItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.zoneCodeEditText;
      MEditText zoneCodeEditText = rootView.findViewById(id);
      if (zoneCodeEditText == null) {
        break missingId;
      }

      id = R.id.zoneCodeInfo;
      MTextView zoneCodeInfo = rootView.findViewById(id);
      if (zoneCodeInfo == null) {
        break missingId;
      }

      return new ManualZoneEnterFragmentBinding((LinearLayout) rootView, countryZoneItem,
          binding_floatingBottomButton, locationZoneItem, binding_toolbar, zoneCodeEditText,
          zoneCodeInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
