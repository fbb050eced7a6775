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
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of item_bank_card_layout. Every field is non-null once bind returns.
 */
public final class ItemBankCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView bankCardMaskedNumber;

  @NonNull
  public final AppCompatImageView bankCardRightIcon;

  @NonNull
  public final MButton btnBankCardContinue;

  @NonNull
  public final MTextView cardHolderText;

  @NonNull
  public final MTextView expiryDateText;

  @NonNull
  public final MTextView expiryDateTitle;

  @NonNull
  public final LinearLayout itemBankCardContainer;

  private ItemBankCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView bankCardMaskedNumber, @NonNull AppCompatImageView bankCardRightIcon,
      @NonNull MButton btnBankCardContinue, @NonNull MTextView cardHolderText,
      @NonNull MTextView expiryDateText, @NonNull MTextView expiryDateTitle,
      @NonNull LinearLayout itemBankCardContainer) {
    this.rootView = rootView;
    this.bankCardMaskedNumber = bankCardMaskedNumber;
    this.bankCardRightIcon = bankCardRightIcon;
    this.btnBankCardContinue = btnBankCardContinue;
    this.cardHolderText = cardHolderText;
    this.expiryDateText = expiryDateText;
    this.expiryDateTitle = expiryDateTitle;
    this.itemBankCardContainer = itemBankCardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bank_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bankCardMaskedNumber;
      MTextView bankCardMaskedNumber = rootView.findViewById(id);
      if (bankCardMaskedNumber == null) {
        break missingId;
      }

      id = R.id.bankCardRightIcon;
      AppCompatImageView bankCardRightIcon = rootView.findViewById(id);
      if (bankCardRightIcon == null) {
        break missingId;
      }

      id = R.id.btnBankCardContinue;
      MButton btnBankCardContinue = rootView.findViewById(id);
      if (btnBankCardContinue == null) {
        break missingId;
      }

      id = R.id.cardHolderText;
      MTextView cardHolderText = rootView.findViewById(id);
      if (cardHolderText == null) {
        break missingId;
      }

      id = R.id.expiryDateText;
      MTextView expiryDateText = rootView.findViewById(id);
      if (expiryDateText == null) {
        break missingId;
      }

      id = R.id.expiryDateTitle;
      MTextView expiryDateTitle = rootView.findViewById(id);
      if (expiryDateTitle == null) {
        break missingId;
      }

      id = R.id.itemBankCardContainer;
      LinearLayout itemBankCardContainer = rootView.findViewById(id);
      if (itemBankCardContainer == null) {
        break missingId;
      }

      return new ItemBankCardLayoutBinding((LinearLayout) rootView, bankCardMaskedNumber,
          bankCardRightIcon, btnBankCardContinue, cardHolderText, expiryDateText, expiryDateTitle,
          itemBankCardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
