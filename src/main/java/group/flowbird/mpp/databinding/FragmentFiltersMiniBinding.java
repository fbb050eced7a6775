package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of fragment_filters_mini. Every field is non-null once bind returns.
 */
public final class FragmentFiltersMiniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCheckBox accessibleCheckbox;

  @NonNull
  public final AppCompatImageView accessibleIcon;

  @NonNull
  public final MCheckBox busesCheckbox;

  @NonNull
  public final AppCompatImageView busesIcon;

  @NonNull
  public final MCheckBox evChargingCheckbox;

  @NonNull
  public final AppCompatImageView evChargingIcon;

  @NonNull
  public final MCheckBox garagesCheckbox;

  @NonNull
  public final AppCompatImageView garagesIcon;

  @NonNull
  public final MCheckBox motorcycleCheckbox;

  @NonNull
  public final AppCompatImageView motorcycleIcon;

  @NonNull
  public final MCheckBox offstreetCheckbox;

  @NonNull
  public final AppCompatImageView offstreetIcon;

  @NonNull
  public final MCheckBox onstreetCheckbox;

  @NonNull
  public final AppCompatImageView onstreetIcon;

  @NonNull
  public final MTextView parkingTypeLabel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MCheckBox serviceDaysCheckbox;

  @NonNull
  public final AppCompatImageView serviceDaysIcon;

  private FragmentFiltersMiniBinding(@NonNull LinearLayout rootView,
      @NonNull MCheckBox accessibleCheckbox, @NonNull AppCompatImageView accessibleIcon,
      @NonNull MCheckBox busesCheckbox, @NonNull AppCompatImageView busesIcon,
      @NonNull MCheckBox evChargingCheckbox, @NonNull AppCompatImageView evChargingIcon,
      @NonNull MCheckBox garagesCheckbox, @NonNull AppCompatImageView garagesIcon,
      @NonNull MCheckBox motorcycleCheckbox, @NonNull AppCompatImageView motorcycleIcon,
      @NonNull MCheckBox offstreetCheckbox, @NonNull AppCompatImageView offstreetIcon,
      @NonNull MCheckBox onstreetCheckbox, @NonNull AppCompatImageView onstreetIcon,
      @NonNull MTextView parkingTypeLabel, @NonNull ScrollView scrollView,
      @NonNull MCheckBox serviceDaysCheckbox, @NonNull AppCompatImageView serviceDaysIcon) {
    this.rootView = rootView;
    this.accessibleCheckbox = accessibleCheckbox;
    this.accessibleIcon = accessibleIcon;
    this.busesCheckbox = busesCheckbox;
    this.busesIcon = busesIcon;
    this.evChargingCheckbox = evChargingCheckbox;
    this.evChargingIcon = evChargingIcon;
    this.garagesCheckbox = garagesCheckbox;
    this.garagesIcon = garagesIcon;
    this.motorcycleCheckbox = motorcycleCheckbox;
    this.motorcycleIcon = motorcycleIcon;
    this.offstreetCheckbox = offstreetCheckbox;
    this.offstreetIcon = offstreetIcon;
    this.onstreetCheckbox = onstreetCheckbox;
    this.onstreetIcon = onstreetIcon;
    this.parkingTypeLabel = parkingTypeLabel;
    this.scrollView = scrollView;
    this.serviceDaysCheckbox = serviceDaysCheckbox;
    this.serviceDaysIcon = serviceDaysIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltersMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltersMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filters_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltersMiniBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accessibleCheckbox;
      MCheckBox accessibleCheckbox = rootView.findViewById(id);
      if (accessibleCheckbox == null) {
        break missingId;
      }

      id = R.id.accessibleIcon;
      AppCompatImageView accessibleIcon = rootView.findViewById(id);
      if (accessibleIcon == null) {
        break missingId;
      }

      id = R.id.busesCheckbox;
      MCheckBox busesCheckbox = rootView.findViewById(id);
      if (busesCheckbox == null) {
        break missingId;
      }

      id = R.id.busesIcon;
      AppCompatImageView busesIcon = rootView.findViewById(id);
      if (busesIcon == null) {
        break missingId;
      }

      id = R.id.evChargingCheckbox;
      MCheckBox evChargingCheckbox = rootView.findViewById(id);
      if (evChargingCheckbox == null) {
        break missingId;
      }

      id = R.id.evChargingIcon;
      AppCompatImageView evChargingIcon = rootView.findViewById(id);
      if (evChargingIcon == null) {
        break missingId;
      }

      id = R.id.garagesCheckbox;
      MCheckBox garagesCheckbox = rootView.findViewById(id);
      if (garagesCheckbox == null) {
        break missingId;
      }

      id = R.id.garagesIcon;
      AppCompatImageView garagesIcon = rootView.findViewById(id);
      if (garagesIcon == null) {
        break missingId;
      }

      id = R.id.motorcycleCheckbox;
      MCheckBox motorcycleCheckbox = rootView.findViewById(id);
      if (motorcycleCheckbox == null) {
        break missingId;
      }

      id = R.id.motorcycleIcon;
      AppCompatImageView motorcycleIcon = rootView.findViewById(id);
      if (motorcycleIcon == null) {
        break missingId;
      }

      id = R.id.offstreetCheckbox;
      MCheckBox offstreetCheckbox = rootView.findViewById(id);
      if (offstreetCheckbox == null) {
        break missingId;
      }

      id = R.id.offstreetIcon;
      AppCompatImageView offstreetIcon = rootView.findViewById(id);
      if (offstreetIcon == null) {
        break missingId;
      }

      id = R.id.onstreetCheckbox;
      MCheckBox onstreetCheckbox = rootView.findViewById(id);
      if (onstreetCheckbox == null) {
        break missingId;
      }

      id = R.id.onstreetIcon;
      AppCompatImageView onstreetIcon = rootView.findViewById(id);
      if (onstreetIcon == null) {
        break missingId;
      }

      id = R.id.parkingTypeLabel;
      MTextView parkingTypeLabel = rootView.findViewById(id);
      if (parkingTypeLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serviceDaysCheckbox;
      MCheckBox serviceDaysCheckbox = rootView.findViewById(id);
      if (serviceDaysCheckbox == null) {
        break missingId;
      }

      id = R.id.serviceDaysIcon;
      AppCompatImageView serviceDaysIcon = rootView.findViewById(id);
      if (serviceDaysIcon == null) {
        break missingId;
      }

      return new FragmentFiltersMiniBinding((LinearLayout) rootView, accessibleCheckbox,
          accessibleIcon, busesCheckbox, busesIcon, evChargingCheckbox, evChargingIcon,
          garagesCheckbox, garagesIcon, motorcycleCheckbox, motorcycleIcon, offstreetCheckbox,
          offstreetIcon, onstreetCheckbox, onstreetIcon, parkingTypeLabel, scrollView,
          serviceDaysCheckbox, serviceDaysIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
