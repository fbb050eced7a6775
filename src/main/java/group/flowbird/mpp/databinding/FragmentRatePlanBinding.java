package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of fragment_rate_plan. Every field is non-null once bind returns.
 */
public final class FragmentRatePlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingBottomButtonBinding continueButton;

  @NonNull
  public final RatePlanItemPromoCodeViewBinding promoCodeLayout;

  @NonNull
  public final RatePlanItemHeaderViewBinding ratePlanItemHeaderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout snackbarContainer;

  private FragmentRatePlanBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingBottomButtonBinding continueButton,
      @NonNull RatePlanItemPromoCodeViewBinding promoCodeLayout,
      @NonNull RatePlanItemHeaderViewBinding ratePlanItemHeaderView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout snackbarContainer) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.promoCodeLayout = promoCodeLayout;
    this.ratePlanItemHeaderView = ratePlanItemHeaderView;
    this.recyclerView = recyclerView;
    this.snackbarContainer = snackbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rate_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatePlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.continueButton;
      View continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_continueButton = FloatingBottomButtonBinding.bind(continueButton);

      id = R.id.promoCodeLayout;
      View promoCodeLayout = rootView.findViewById(id);
      if (promoCodeLayout == null) {
        break missingId;
      }
      RatePlanItemPromoCodeViewBinding binding_promoCodeLayout = RatePlanItemPromoCodeViewBinding.bind(promoCodeLayout);

      id = R.id.ratePlanItemHeaderView;
      View ratePlanItemHeaderView = rootView.findViewById(id);
      if (ratePlanItemHeaderView == null) {
        break missingId;
      }
      RatePlanItemHeaderViewBinding binding_ratePlanItemHeaderView = RatePlanItemHeaderViewBinding.bind(ratePlanItemHeaderView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.snackbarContainer;
      FrameLayout snackbarContainer = rootView.findViewById(id);
      if (snackbarContainer == null) {
        break missingId;
      }

      return new FragmentRatePlanBinding((LinearLayout) rootView, binding_continueButton,
          binding_promoCodeLayout, binding_ratePlanItemHeaderView, recyclerView, snackbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
