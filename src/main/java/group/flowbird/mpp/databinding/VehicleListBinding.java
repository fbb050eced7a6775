package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of vehicle_list. Every field is non-null once bind returns.
 */
public final class VehicleListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabVehicleAction;

  @NonNull
  public final MTextView headerTextView;

  @NonNull
  public final NoVehiclesContainerBinding noVehiclesContainer;

  @NonNull
  public final RecyclerView rvVehicles;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private VehicleListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabVehicleAction, @NonNull MTextView headerTextView,
      @NonNull NoVehiclesContainerBinding noVehiclesContainer, @NonNull RecyclerView rvVehicles,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fabVehicleAction = fabVehicleAction;
    this.headerTextView = headerTextView;
    this.noVehiclesContainer = noVehiclesContainer;
    this.rvVehicles = rvVehicles;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fabVehicleAction;
      FloatingActionButton fabVehicleAction = rootView.findViewById(id);
      if (fabVehicleAction == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      MTextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.noVehiclesContainer;
      View noVehiclesContainer = rootView.findViewById(id);
      if (noVehiclesContainer == null) {
        break missingId;
      }
      NoVehiclesContainerBinding binding_noVehiclesContainer = NoVehiclesContainerBinding.bind(noVehiclesContainer);

      id = R.id.rvVehicles;
      RecyclerView rvVehicles = rootView.findViewById(id);
      if (rvVehicles == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new VehicleListBinding((RelativeLayout) rootView, fabVehicleAction, headerTextView,
          binding_noVehiclesContainer, rvVehicles, swipeRefresh, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
