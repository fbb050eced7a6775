package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of fragment_add_vehicle_step. Every field is non-null once bind returns.
 */
public final class FragmentAddVehicleStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddVehicleFragmentBinding addVehicleContainer;

  @NonNull
  public final GasHeaderLayoutBinding gasHeaderLayout;

  @NonNull
  public final ItemVehicleContainerBinding itemVehicleContainer;

  private FragmentAddVehicleStepBinding(@NonNull LinearLayout rootView,
      @NonNull AddVehicleFragmentBinding addVehicleContainer,
      @NonNull GasHeaderLayoutBinding gasHeaderLayout,
      @NonNull ItemVehicleContainerBinding itemVehicleContainer) {
    this.rootView = rootView;
    this.addVehicleContainer = addVehicleContainer;
    this.gasHeaderLayout = gasHeaderLayout;
    this.itemVehicleContainer = itemVehicleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVehicleStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVehicleStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_vehicle_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVehicleStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addVehicleContainer;
      View addVehicleContainer = rootView.findViewById(id);
      if (addVehicleContainer == null) {
        break missingId;
      }
      AddVehicleFragmentBinding binding_addVehicleContainer = AddVehicleFragmentBinding.bind(addVehicleContainer);

      id = R.id.gasHeaderLayout;
      View gasHeaderLayout = rootView.findViewById(id);
      if (gasHeaderLayout == null) {
        break missingId;
      }
      GasHeaderLayoutBinding binding_gasHeaderLayout = GasHeaderLayoutBinding.bind(gasHeaderLayout);

      id = R.id.itemVehicleContainer;
      View itemVehicleContainer = rootView.findViewById(id);
      if (itemVehicleContainer == null) {
        break missingId;
      }
      ItemVehicleContainerBinding binding_itemVehicleContainer = ItemVehicleContainerBinding.bind(itemVehicleContainer);

      return new FragmentAddVehicleStepBinding((LinearLayout) rootView, binding_addVehicleContainer,
          binding_gasHeaderLayout, binding_itemVehicleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
