/*
 * Binds the item_add_bank_card_layout views: two LinearLayout rows, named for adding a bank card
 * and for direct debit, each with an AppCompatImageView and an MTextView. The inflate overloads
 * inflate the layout and hand its root to bind. bind checks all six children by id, in field
 * order, before building the binding, and the first absent one aborts with an exception naming it.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class ItemAddBankCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addBankCardButton;

  @NonNull
  public final AppCompatImageView addBankCardIcon;

  @NonNull
  public final MTextView addBankCardText;

  @NonNull
  public final LinearLayout directDebitButton;

  @NonNull
  public final AppCompatImageView directDebitIcon;

  @NonNull
  public final MTextView directDebitText;

  /**
   * Private, so bind is the only caller, and it passes each reference only after checking it is
   * non-null.
   */
  private ItemAddBankCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addBankCardButton, @NonNull AppCompatImageView addBankCardIcon,
      @NonNull MTextView addBankCardText, @NonNull LinearLayout directDebitButton,
      @NonNull AppCompatImageView directDebitIcon, @NonNull MTextView directDebitText) {
    this.rootView = rootView;
    this.addBankCardButton = addBankCardButton;
    this.addBankCardIcon = addBankCardIcon;
    this.addBankCardText = addBankCardText;
    this.directDebitButton = directDebitButton;
    this.directDebitIcon = directDebitIcon;
    this.directDebitText = directDebitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddBankCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddBankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than parent.
    // Attaching is done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_bank_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddBankCardLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    // Each step stores the id before its lookup, so at any break id names exactly the view that
    // was missing.
    missingId: {
      id = R.id.addBankCardButton;
      LinearLayout addBankCardButton = rootView.findViewById(id);
      if (addBankCardButton == null) {
        break missingId;
      }

      id = R.id.addBankCardIcon;
      AppCompatImageView addBankCardIcon = rootView.findViewById(id);
      if (addBankCardIcon == null) {
        break missingId;
      }

      id = R.id.addBankCardText;
      MTextView addBankCardText = rootView.findViewById(id);
      if (addBankCardText == null) {
        break missingId;
      }

      id = R.id.directDebitButton;
      LinearLayout directDebitButton = rootView.findViewById(id);
      if (directDebitButton == null) {
        break missingId;
      }

      id = R.id.directDebitIcon;
      AppCompatImageView directDebitIcon = rootView.findViewById(id);
      if (directDebitIcon == null) {
        break missingId;
      }

      id = R.id.directDebitText;
      MTextView directDebitText = rootView.findViewById(id);
      if (directDebitText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ItemAddBankCardLayoutBinding((LinearLayout) rootView, addBankCardButton,
          addBankCardIcon, addBankCardText, directDebitButton, directDebitIcon, directDebitText);
    }
    // Worked case: addBankCardButton and addBankCardIcon are found but addBankCardText is absent.
    // The third check breaks with id at R.id.addBankCardText, and the message ends in that
    // resource's qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
