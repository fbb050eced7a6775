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
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of choose_card_type. Every field is non-null once bind returns.
 */
public final class ChooseCardTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cardsTypeRecyclerView;

  @NonNull
  public final MTextView paymentMethodLabelTextView;

  @NonNull
  public final MTextView paymentMethodsTypeTextView;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private ChooseCardTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cardsTypeRecyclerView, @NonNull MTextView paymentMethodLabelTextView,
      @NonNull MTextView paymentMethodsTypeTextView, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cardsTypeRecyclerView = cardsTypeRecyclerView;
    this.paymentMethodLabelTextView = paymentMethodLabelTextView;
    this.paymentMethodsTypeTextView = paymentMethodsTypeTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCardTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_card_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCardTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardsTypeRecyclerView;
      RecyclerView cardsTypeRecyclerView = rootView.findViewById(id);
      if (cardsTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.paymentMethodLabelTextView;
      MTextView paymentMethodLabelTextView = rootView.findViewById(id);
      if (paymentMethodLabelTextView == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTypeTextView;
      MTextView paymentMethodsTypeTextView = rootView.findViewById(id);
      if (paymentMethodsTypeTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new ChooseCardTypeBinding((LinearLayout) rootView, cardsTypeRecyclerView,
          paymentMethodLabelTextView, paymentMethodsTypeTextView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
