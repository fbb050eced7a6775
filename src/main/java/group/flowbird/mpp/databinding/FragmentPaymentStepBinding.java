/*
 * Binds the payment step layout, whose root is a ScrollView, to typed fields: three included
 * sub-layouts, each wrapped in its own binding, plus the root itself exposed again as container.
 * inflate inflates the layout and calls bind, which looks up each include in order and throws,
 * naming the first id it cannot find.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

public final class FragmentPaymentStepBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ItemAddBankCardLayoutBinding addCardContainer;

  @NonNull
  public final ItemBankCardLayoutBinding cardContainer;

  /**
   * The same object as the root, filled from the root rather than looked up, so container and
   * getRoot return the same ScrollView.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final GasHeaderLayoutBinding gasHeaderLayout;

  private FragmentPaymentStepBinding(@NonNull ScrollView rootView,
      @NonNull ItemAddBankCardLayoutBinding addCardContainer,
      @NonNull ItemBankCardLayoutBinding cardContainer, @NonNull ScrollView container,
      @NonNull GasHeaderLayoutBinding gasHeaderLayout) {
    this.rootView = rootView;
    this.addCardContainer = addCardContainer;
    this.cardContainer = cardContainer;
    this.container = container;
    this.gasHeaderLayout = gasHeaderLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; attachToParent true needs a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_payment_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addCardContainer;
      View addCardContainer = rootView.findViewById(id);
      if (addCardContainer == null) {
        break missingId;
      }
      // The nested bind checks the include's own children and may throw for an id inside it.
      ItemAddBankCardLayoutBinding binding_addCardContainer = ItemAddBankCardLayoutBinding.bind(addCardContainer);

      id = R.id.cardContainer;
      View cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }
      ItemBankCardLayoutBinding binding_cardContainer = ItemBankCardLayoutBinding.bind(cardContainer);

      // Taken from the root with no lookup, so it can never trigger the missing-id path; the cast
      // throws ClassCastException if the root is not a ScrollView.
      ScrollView container = (ScrollView) rootView;

      id = R.id.gasHeaderLayout;
      View gasHeaderLayout = rootView.findViewById(id);
      if (gasHeaderLayout == null) {
        break missingId;
      }
      GasHeaderLayoutBinding binding_gasHeaderLayout = GasHeaderLayoutBinding.bind(gasHeaderLayout);

      return new FragmentPaymentStepBinding((ScrollView) rootView, binding_addCardContainer,
          binding_cardContainer, container, binding_gasHeaderLayout);
    }
    // id still holds the lookup that failed; for example, with only gasHeaderLayout absent, the
    // message names gasHeaderLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
