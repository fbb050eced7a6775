/*
 * Keeps typed references to the views of the parkings_fragment layout. inflate builds the layout
 * and passes its root to bind. bind looks up each required child by ID and stores them in final
 * fields, or throws a NullPointerException naming the first child it cannot find. The root must be
 * a LinearLayout, because bind casts it.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MTextView;

public final class ParkingsFragmentBinding implements ViewBinding {
  /**
   * Private so that callers reach the root only through getRoot, which narrows the ViewBinding
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton btnReserve;

  @NonNull
  public final AppCompatImageView iconNoResults;

  @NonNull
  public final LinearLayout llPlaceholder;

  /**
   * Filled from the layout ID recycler_view, under its camel-case name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MTextView tvNoBookings;

  private ParkingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull MButton btnReserve,
      @NonNull AppCompatImageView iconNoResults, @NonNull LinearLayout llPlaceholder,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MTextView tvNoBookings) {
    this.rootView = rootView;
    this.btnReserve = btnReserve;
    this.iconNoResults = iconNoResults;
    this.llPlaceholder = llPlaceholder;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tvNoBookings = tvNoBookings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ParkingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params from
    // that parent, while the attaching is left to the step below. If attachToParent is true,
    // parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.parkings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingsFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is set before each search, so a break leaves id on the first view that was not found, and
    // views after it are never checked. findViewById searches rootView itself and all its
    // descendants.
    missingId: {
      id = R.id.btnReserve;
      MButton btnReserve = rootView.findViewById(id);
      if (btnReserve == null) {
        break missingId;
      }

      id = R.id.iconNoResults;
      AppCompatImageView iconNoResults = rootView.findViewById(id);
      if (iconNoResults == null) {
        break missingId;
      }

      id = R.id.llPlaceholder;
      LinearLayout llPlaceholder = rootView.findViewById(id);
      if (llPlaceholder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvNoBookings;
      MTextView tvNoBookings = rootView.findViewById(id);
      if (tvNoBookings == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the view given to bind is not a LinearLayout.
      return new ParkingsFragmentBinding((LinearLayout) rootView, btnReserve, iconNoResults,
          llPlaceholder, recyclerView, swipeRefresh, tvNoBookings);
    }
    // getResourceName returns the full "package:type/name" form, so the message identifies the
    // exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
