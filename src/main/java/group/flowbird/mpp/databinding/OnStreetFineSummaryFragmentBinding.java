package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of on_street_fine_summary_fragment. Every field is non-null once bind returns.
 */
public final class OnStreetFineSummaryFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MTextView acceptTextView;

  @NonNull
  public final FpsAmountLayoutBinding fpsAmountLayout;

  @NonNull
  public final MinorizationLayoutBinding minorizationForQuickPaymentLayout;

  @NonNull
  public final MTextView newFineDateTextView;

  @NonNull
  public final MTextView paidAmountTextView;

  @NonNull
  public final PurchaseButtonWithCardBinding purchaseLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MCheckBox rulesAgreeCheckBox;

  private OnStreetFineSummaryFragmentBinding(@NonNull ScrollView rootView,
      @NonNull MTextView acceptTextView, @NonNull FpsAmountLayoutBinding fpsAmountLayout,
      @NonNull MinorizationLayoutBinding minorizationForQuickPaymentLayout,
      @NonNull MTextView newFineDateTextView, @NonNull MTextView paidAmountTextView,
      @NonNull PurchaseButtonWithCardBinding purchaseLayout, @NonNull RecyclerView recyclerView,
      @NonNull MCheckBox rulesAgreeCheckBox) {
    this.rootView = rootView;
    this.acceptTextView = acceptTextView;
    this.fpsAmountLayout = fpsAmountLayout;
    this.minorizationForQuickPaymentLayout = minorizationForQuickPaymentLayout;
    this.newFineDateTextView = newFineDateTextView;
    this.paidAmountTextView = paidAmountTextView;
    this.purchaseLayout = purchaseLayout;
    this.recyclerView = recyclerView;
    this.rulesAgreeCheckBox = rulesAgreeCheckBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnStreetFineSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnStreetFineSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.on_street_fine_summary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnStreetFineSummaryFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acceptTextView;
      MTextView acceptTextView = rootView.findViewById(id);
      if (acceptTextView == null) {
        break missingId;
      }

      id = R.id.fpsAmountLayout;
      View fpsAmountLayout = rootView.findViewById(id);
      if (fpsAmountLayout == null) {
        break missingId;
      }
      FpsAmountLayoutBinding binding_fpsAmountLayout = FpsAmountLayoutBinding.bind(fpsAmountLayout);

      id = R.id.minorizationForQuickPaymentLayout;
      View minorizationForQuickPaymentLayout = rootView.findViewById(id);
      if (minorizationForQuickPaymentLayout == null) {
        break missingId;
      }
      MinorizationLayoutBinding binding_minorizationForQuickPaymentLayout = MinorizationLayoutBinding.bind(minorizationForQuickPaymentLayout);

      id = R.id.newFineDateTextView;
      MTextView newFineDateTextView = rootView.findViewById(id);
      if (newFineDateTextView == null) {
        break missingId;
      }

      id = R.id.paidAmountTextView;
      MTextView paidAmountTextView = rootView.findViewById(id);
      if (paidAmountTextView == null) {
        break missingId;
      }

      id = R.id.purchaseLayout;
      View purchaseLayout = rootView.findViewById(id);
      if (purchaseLayout == null) {
        break missingId;
      }
      PurchaseButtonWithCardBinding binding_purchaseLayout = PurchaseButtonWithCardBinding.bind(purchaseLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rulesAgreeCheckBox;
      MCheckBox rulesAgreeCheckBox = rootView.findViewById(id);
      if (rulesAgreeCheckBox == null) {
        break missingId;
      }

      return new OnStreetFineSummaryFragmentBinding((ScrollView) rootView, acceptTextView,
          binding_fpsAmountLayout, binding_minorizationForQuickPaymentLayout, newFineDateTextView,
          paidAmountTextView, binding_purchaseLayout, recyclerView, rulesAgreeCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
