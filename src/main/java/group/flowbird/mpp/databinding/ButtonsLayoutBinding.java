package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of buttons_layout. Every field is non-null once bind returns.
 */
public final class ButtonsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton currentLocationButton;

  @NonNull
  public final FloatingActionButton filtersButton;

  @NonNull
  public final FrameLayout parkingPressureButton;

  @NonNull
  public final AppCompatImageView parkingPressureIcon;

  @NonNull
  public final ProgressBar parkingPressureProgress;

  private ButtonsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton currentLocationButton,
      @NonNull FloatingActionButton filtersButton, @NonNull FrameLayout parkingPressureButton,
      @NonNull AppCompatImageView parkingPressureIcon,
      @NonNull ProgressBar parkingPressureProgress) {
    this.rootView = rootView;
    this.currentLocationButton = currentLocationButton;
    this.filtersButton = filtersButton;
    this.parkingPressureButton = parkingPressureButton;
    this.parkingPressureIcon = parkingPressureIcon;
    this.parkingPressureProgress = parkingPressureProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buttons_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.current_location_button;
      FloatingActionButton currentLocationButton = rootView.findViewById(id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.filters_button;
      FloatingActionButton filtersButton = rootView.findViewById(id);
      if (filtersButton == null) {
        break missingId;
      }

      id = R.id.parking_pressure_button;
      FrameLayout parkingPressureButton = rootView.findViewById(id);
      if (parkingPressureButton == null) {
        break missingId;
      }

      id = R.id.parking_pressure_icon;
      AppCompatImageView parkingPressureIcon = rootView.findViewById(id);
      if (parkingPressureIcon == null) {
        break missingId;
      }

      id = R.id.parking_pressure_progress;
      ProgressBar parkingPressureProgress = rootView.findViewById(id);
      if (parkingPressureProgress == null) {
        break missingId;
      }

      return new ButtonsLayoutBinding((RelativeLayout) rootView, currentLocationButton,
          filtersButton, parkingPressureButton, parkingPressureIcon, parkingPressureProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
