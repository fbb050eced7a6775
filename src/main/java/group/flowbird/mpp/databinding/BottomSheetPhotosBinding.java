package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of bottom_sheet_photos. Every field is non-null once bind returns.
 */
public final class BottomSheetPhotosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicatorsLayout;

  @NonNull
  public final RecyclerView photosRecyclerView;

  private BottomSheetPhotosBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout indicatorsLayout, @NonNull RecyclerView photosRecyclerView) {
    this.rootView = rootView;
    this.indicatorsLayout = indicatorsLayout;
    this.photosRecyclerView = photosRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPhotosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicators_layout;
      LinearLayout indicatorsLayout = rootView.findViewById(id);
      if (indicatorsLayout == null) {
        break missingId;
      }

      id = R.id.photos_recycler_view;
      RecyclerView photosRecyclerView = rootView.findViewById(id);
      if (photosRecyclerView == null) {
        break missingId;
      }

      return new BottomSheetPhotosBinding((LinearLayout) rootView, indicatorsLayout,
          photosRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
