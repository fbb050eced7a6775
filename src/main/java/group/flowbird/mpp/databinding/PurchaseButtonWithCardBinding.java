package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;

/**
 * Typed handles onto the views of purchase_button_with_card. Every field is non-null once bind returns.
 */
public final class PurchaseButtonWithCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton btnPurchase;

  @NonNull
  public final LinearLayout creditCardContainer;

  private PurchaseButtonWithCardBinding(@NonNull LinearLayout rootView,
      @NonNull MButton btnPurchase, @NonNull LinearLayout creditCardContainer) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.creditCardContainer = creditCardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseButtonWithCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseButtonWithCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.purchase_button_with_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseButtonWithCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPurchase;
      MButton btnPurchase = rootView.findViewById(id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.credit_card_container;
      LinearLayout creditCardContainer = rootView.findViewById(id);
      if (creditCardContainer == null) {
        break missingId;
      }

      return new PurchaseButtonWithCardBinding((LinearLayout) rootView, btnPurchase,
          creditCardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
