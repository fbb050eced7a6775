package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.InformationItemView;

/**
 * Typed handles onto the views of product_and_services_fragment. Every field is non-null once bind returns.
 */
public final class ProductAndServicesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DividerBinding divider1;

  @NonNull
  public final DividerBinding divider2;

  @NonNull
  public final MTextView headerTextView;

  @NonNull
  public final InformationItemView itemInfoProductOrder;

  @NonNull
  public final InformationItemView itemInfoRatePlan;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private ProductAndServicesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull DividerBinding divider1,
      @NonNull DividerBinding divider2, @NonNull MTextView headerTextView,
      @NonNull InformationItemView itemInfoProductOrder,
      @NonNull InformationItemView itemInfoRatePlan, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.headerTextView = headerTextView;
    this.itemInfoProductOrder = itemInfoProductOrder;
    this.itemInfoRatePlan = itemInfoRatePlan;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductAndServicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductAndServicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_and_services_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductAndServicesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }
      DividerBinding binding_divider1 = DividerBinding.bind(divider1);

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }
      DividerBinding binding_divider2 = DividerBinding.bind(divider2);

      id = R.id.headerTextView;
      MTextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.itemInfoProductOrder;
      InformationItemView itemInfoProductOrder = rootView.findViewById(id);
      if (itemInfoProductOrder == null) {
        break missingId;
      }

      id = R.id.itemInfoRatePlan;
      InformationItemView itemInfoRatePlan = rootView.findViewById(id);
      if (itemInfoRatePlan == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new ProductAndServicesFragmentBinding((LinearLayout) rootView, container,
          binding_divider1, binding_divider2, headerTextView, itemInfoProductOrder,
          itemInfoRatePlan, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
