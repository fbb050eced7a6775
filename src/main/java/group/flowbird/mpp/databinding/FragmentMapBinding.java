/*
 * Holds typed references to the required views of the map screen layout, including a map, a bottom
 * sheet, banner views, a list and three included layouts bound through their own binding classes.
 * inflate creates the layout and hands it to bind. bind resolves each id in a fixed order, returns
 * a binding only if all are found, and otherwise throws with the first missing id's name. The
 * references are final and never change after construction.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

import group.flowbird.mpp.R;
import group.flowbird.mpp.views.BannerView;
import group.flowbird.mpp.views.CustomBottomSheet;

public final class FragmentMapBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to RelativeLayout, so the layout's root must be
   * of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerView accountSetupView;

  @NonNull
  public final CustomBottomSheet bottomSheet;

  /**
   * A nested binding over the included view found under R.id.buttons_layout.
   */
  @NonNull
  public final ButtonsLayoutBinding buttonsLayout;

  @NonNull
  public final BannerView emailVerifyView;

  @NonNull
  public final FrameLayout mapChoosersContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar markersLoadingProgress;

  @NonNull
  public final ParkingSearchViewBinding parkingSearchView;

  @NonNull
  public final BannerView phoneVerifyView;

  @NonNull
  public final RecyclerView searchBookmarksRecycler;

  /**
   * Also a nested binding, built from the view under R.id.toolbar after every other lookup has
   * passed.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  private FragmentMapBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerView accountSetupView, @NonNull CustomBottomSheet bottomSheet,
      @NonNull ButtonsLayoutBinding buttonsLayout, @NonNull BannerView emailVerifyView,
      @NonNull FrameLayout mapChoosersContainer, @NonNull MapView mapView,
      @NonNull ProgressBar markersLoadingProgress,
      @NonNull ParkingSearchViewBinding parkingSearchView, @NonNull BannerView phoneVerifyView,
      @NonNull RecyclerView searchBookmarksRecycler, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.accountSetupView = accountSetupView;
    this.bottomSheet = bottomSheet;
    this.buttonsLayout = buttonsLayout;
    this.emailVerifyView = emailVerifyView;
    this.mapChoosersContainer = mapChoosersContainer;
    this.mapView = mapView;
    this.markersLoadingProgress = markersLoadingProgress;
    this.parkingSearchView = parkingSearchView;
    this.phoneVerifyView = phoneVerifyView;
    this.searchBookmarksRecycler = searchBookmarksRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params, but attached only through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every lookup that returns null breaks out of it with id still set, so the
    // code after it can report which view was absent. Lookups follow the order below; with both
    // bottom_sheet and map_view absent, bottom_sheet is reported.
    missingId: {
      id = R.id.accountSetupView;
      BannerView accountSetupView = rootView.findViewById(id);
      if (accountSetupView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      CustomBottomSheet bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      View buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }
      // The included buttons layout is bound immediately, before emailVerifyView and the later
      // views are looked up.
      ButtonsLayoutBinding binding_buttonsLayout = ButtonsLayoutBinding.bind(buttonsLayout);

      id = R.id.emailVerifyView;
      BannerView emailVerifyView = rootView.findViewById(id);
      if (emailVerifyView == null) {
        break missingId;
      }

      id = R.id.map_choosers_container;
      FrameLayout mapChoosersContainer = rootView.findViewById(id);
      if (mapChoosersContainer == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.markers_loading_progress;
      ProgressBar markersLoadingProgress = rootView.findViewById(id);
      if (markersLoadingProgress == null) {
        break missingId;
      }

      id = R.id.parking_search_view;
      View parkingSearchView = rootView.findViewById(id);
      if (parkingSearchView == null) {
        break missingId;
      }
      // The found search view is wrapped by ParkingSearchViewBinding.bind and stored in place of
      // the raw view.
      ParkingSearchViewBinding binding_parkingSearchView = ParkingSearchViewBinding.bind(parkingSearchView);

      id = R.id.phoneVerifyView;
      BannerView phoneVerifyView = rootView.findViewById(id);
      if (phoneVerifyView == null) {
        break missingId;
      }

      id = R.id.search_bookmarks_recycler;
      RecyclerView searchBookmarksRecycler = rootView.findViewById(id);
      if (searchBookmarksRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The last include is bound only after all other views have been found.
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      // Three of the arguments are nested bindings rather than views; the constructor stores all
      // of them as given.
      return new FragmentMapBinding((RelativeLayout) rootView, accountSetupView, bottomSheet,
          binding_buttonsLayout, emailVerifyView, mapChoosersContainer, mapView,
          markersLoadingProgress, binding_parkingSearchView, phoneVerifyView,
          searchBookmarksRecycler, binding_toolbar);
    }
    // Reached only through a break. getResourceName gives the id's full resource name, which the
    // exception below appends to its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
