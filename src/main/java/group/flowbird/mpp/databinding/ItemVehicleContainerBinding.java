package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;

/**
 * Typed handles onto the views of item_vehicle_container. Every field is non-null once bind returns.
 */
public final class ItemVehicleContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton btVehicleContinue;

  @NonNull
  public final TextView infoLabelBody;

  @NonNull
  public final LinearLayout infoLabelContainer;

  @NonNull
  public final TextView infoLabelTitle;

  @NonNull
  public final ImageView ivVehicleCar;

  @NonNull
  public final ImageView ivVehicleCheck;

  @NonNull
  public final TextView tvVehicleLabel;

  @NonNull
  public final TextView tvVehiclePlate;

  private ItemVehicleContainerBinding(@NonNull LinearLayout rootView,
      @NonNull MButton btVehicleContinue,
      @NonNull TextView infoLabelBody,
      @NonNull LinearLayout infoLabelContainer,
      @NonNull TextView infoLabelTitle,
      @NonNull ImageView ivVehicleCar,
      @NonNull ImageView ivVehicleCheck,
      @NonNull TextView tvVehicleLabel,
      @NonNull TextView tvVehiclePlate) {
    this.rootView = rootView;
    this.btVehicleContinue = btVehicleContinue;
    this.infoLabelBody = infoLabelBody;
    this.infoLabelContainer = infoLabelContainer;
    this.infoLabelTitle = infoLabelTitle;
    this.ivVehicleCar = ivVehicleCar;
    this.ivVehicleCheck = ivVehicleCheck;
    this.tvVehicleLabel = tvVehicleLabel;
    this.tvVehiclePlate = tvVehiclePlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vehicle_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btVehicleContinue;
      MButton btVehicleContinue = rootView.findViewById(id);
      if (btVehicleContinue == null) {
        break missingId;
      }

      id = R.id.infoLabelBody;
      TextView infoLabelBody = rootView.findViewById(id);
      if (infoLabelBody == null) {
        break missingId;
      }

      id = R.id.infoLabelContainer;
      LinearLayout infoLabelContainer = rootView.findViewById(id);
      if (infoLabelContainer == null) {
        break missingId;
      }

      id = R.id.infoLabelTitle;
      TextView infoLabelTitle = rootView.findViewById(id);
      if (infoLabelTitle == null) {
        break missingId;
      }

      id = R.id.ivVehicleCar;
      ImageView ivVehicleCar = rootView.findViewById(id);
      if (ivVehicleCar == null) {
        break missingId;
      }

      id = R.id.ivVehicleCheck;
      ImageView ivVehicleCheck = rootView.findViewById(id);
      if (ivVehicleCheck == null) {
        break missingId;
      }

      id = R.id.tvVehicleLabel;
      TextView tvVehicleLabel = rootView.findViewById(id);
      if (tvVehicleLabel == null) {
        break missingId;
      }

      id = R.id.tvVehiclePlate;
      TextView tvVehiclePlate = rootView.findViewById(id);
      if (tvVehiclePlate == null) {
        break missingId;
      }

      return new ItemVehicleContainerBinding((LinearLayout) rootView, btVehicleContinue, infoLabelBody, infoLabelContainer, infoLabelTitle, ivVehicleCar, ivVehicleCheck, tvVehicleLabel, tvVehiclePlate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
