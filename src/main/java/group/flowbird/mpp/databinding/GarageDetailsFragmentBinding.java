package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of garage_details_fragment. Every field is non-null once bind returns.
 */
public final class GarageDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BottomSheetDetailsBinding bottomSheetDetails;

  @NonNull
  public final BottomSheetPhotosBinding bottomSheetPhotos;

  @NonNull
  public final RecyclerView howToParkRecycler;

  private GarageDetailsFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull BottomSheetDetailsBinding bottomSheetDetails,
      @NonNull BottomSheetPhotosBinding bottomSheetPhotos,
      @NonNull RecyclerView howToParkRecycler) {
    this.rootView = rootView;
    this.bottomSheetDetails = bottomSheetDetails;
    this.bottomSheetPhotos = bottomSheetPhotos;
    this.howToParkRecycler = howToParkRecycler;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GarageDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarageDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.garage_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarageDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSheetDetails;
      View bottomSheetDetails = rootView.findViewById(id);
      if (bottomSheetDetails == null) {
        break missingId;
      }
      BottomSheetDetailsBinding binding_bottomSheetDetails = BottomSheetDetailsBinding.bind(bottomSheetDetails);

      id = R.id.bottomSheetPhotos;
      View bottomSheetPhotos = rootView.findViewById(id);
      if (bottomSheetPhotos == null) {
        break missingId;
      }
      BottomSheetPhotosBinding binding_bottomSheetPhotos = BottomSheetPhotosBinding.bind(bottomSheetPhotos);

      id = R.id.howToParkRecycler;
      RecyclerView howToParkRecycler = rootView.findViewById(id);
      if (howToParkRecycler == null) {
        break missingId;
      }

      return new GarageDetailsFragmentBinding((NestedScrollView) rootView,
          binding_bottomSheetDetails, binding_bottomSheetPhotos, howToParkRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
