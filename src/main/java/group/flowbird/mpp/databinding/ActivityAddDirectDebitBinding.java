/*
 * Gives typed, non-null access to the views of the activity_add_direct_debit layout, whose root is
 * a ScrollView. Both inflate methods inflate the layout and then end in bind, and callers that
 * already hold an inflated root can call bind directly. bind looks up each child by resource ID
 * and throws at the first one it cannot find. The private constructor only stores the references,
 * so each field is set once and points into the same view tree that getRoot returns.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.HeaderToolbar;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

public final class ActivityAddDirectDebitBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; bind passes the same object here and to
   * container.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MTextInputLayout bankTextInputField;

  @NonNull
  public final MButton btnRetriveInfo;

  @NonNull
  public final LinearLayout btnSelectBankCard;

  @NonNull
  public final MButton btnSubmit;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so container and getRoot() are
   * the same ScrollView.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final MTextView headerTextView;

  @NonNull
  public final HeaderToolbar headerToolbar;

  @NonNull
  public final MTextInputLayout idTextInputField;

  @NonNull
  public final MTextInputLayout nameHolderTextInputField;

  @NonNull
  public final MCheckBox paymentCheckbox;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final MCheckBox saveBankAccountCheckbox;

  @NonNull
  public final MTextView selectBankCardText;

  @NonNull
  public final LinearLayout selectBankContainerView;

  @NonNull
  public final LinearLayout submitContainer;

  @NonNull
  public final MTextView tvAccountDetails;

  private ActivityAddDirectDebitBinding(@NonNull ScrollView rootView,
      @NonNull MTextInputLayout bankTextInputField, @NonNull MButton btnRetriveInfo,
      @NonNull LinearLayout btnSelectBankCard, @NonNull MButton btnSubmit,
      @NonNull ScrollView container, @NonNull MTextView headerTextView,
      @NonNull HeaderToolbar headerToolbar, @NonNull MTextInputLayout idTextInputField,
      @NonNull MTextInputLayout nameHolderTextInputField, @NonNull MCheckBox paymentCheckbox,
      @NonNull AppCompatImageView rightIcon, @NonNull MCheckBox saveBankAccountCheckbox,
      @NonNull MTextView selectBankCardText, @NonNull LinearLayout selectBankContainerView,
      @NonNull LinearLayout submitContainer, @NonNull MTextView tvAccountDetails) {
    this.rootView = rootView;
    this.bankTextInputField = bankTextInputField;
    this.btnRetriveInfo = btnRetriveInfo;
    this.btnSelectBankCard = btnSelectBankCard;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.headerTextView = headerTextView;
    this.headerToolbar = headerToolbar;
    this.idTextInputField = idTextInputField;
    this.nameHolderTextInputField = nameHolderTextInputField;
    this.paymentCheckbox = paymentCheckbox;
    this.rightIcon = rightIcon;
    this.saveBankAccountCheckbox = saveBankAccountCheckbox;
    this.selectBankCardText = selectBankCardText;
    this.selectBankContainerView = selectBankContainerView;
    this.submitContainer = submitContainer;
    this.tvAccountDetails = tvAccountDetails;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDirectDebitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDirectDebitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params for the root from it, but
    // attachToRoot is always false; attaching is done below by hand so the returned root is the
    // layout's own ScrollView either way.
    View root = inflater.inflate(R.layout.activity_add_direct_debit, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDirectDebitBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID, which is then reported in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one reached is
      // named in the exception.
      id = R.id.bankTextInputField;
      MTextInputLayout bankTextInputField = rootView.findViewById(id);
      if (bankTextInputField == null) {
        break missingId;
      }

      id = R.id.btnRetriveInfo;
      MButton btnRetriveInfo = rootView.findViewById(id);
      if (btnRetriveInfo == null) {
        break missingId;
      }

      id = R.id.btnSelectBankCard;
      LinearLayout btnSelectBankCard = rootView.findViewById(id);
      if (btnSelectBankCard == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a ScrollView throws
      // ClassCastException here instead of the missing-view exception.
      ScrollView container = (ScrollView) rootView;

      id = R.id.headerTextView;
      MTextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.headerToolbar;
      HeaderToolbar headerToolbar = rootView.findViewById(id);
      if (headerToolbar == null) {
        break missingId;
      }

      id = R.id.idTextInputField;
      MTextInputLayout idTextInputField = rootView.findViewById(id);
      if (idTextInputField == null) {
        break missingId;
      }

      id = R.id.nameHolderTextInputField;
      MTextInputLayout nameHolderTextInputField = rootView.findViewById(id);
      if (nameHolderTextInputField == null) {
        break missingId;
      }

      id = R.id.paymentCheckbox;
      MCheckBox paymentCheckbox = rootView.findViewById(id);
      if (paymentCheckbox == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      AppCompatImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.saveBankAccountCheckbox;
      MCheckBox saveBankAccountCheckbox = rootView.findViewById(id);
      if (saveBankAccountCheckbox == null) {
        break missingId;
      }

      id = R.id.selectBankCardText;
      MTextView selectBankCardText = rootView.findViewById(id);
      if (selectBankCardText == null) {
        break missingId;
      }

      id = R.id.selectBankContainerView;
      LinearLayout selectBankContainerView = rootView.findViewById(id);
      if (selectBankContainerView == null) {
        break missingId;
      }

      id = R.id.submitContainer;
      LinearLayout submitContainer = rootView.findViewById(id);
      if (submitContainer == null) {
        break missingId;
      }

      id = R.id.tvAccountDetails;
      MTextView tvAccountDetails = rootView.findViewById(id);
      if (tvAccountDetails == null) {
        break missingId;
      }

      // Reached only if no lookup broke out of the labelled block, so every local passed here is
      // non-null.
      return new ActivityAddDirectDebitBinding((ScrollView) rootView, bankTextInputField,
          btnRetriveInfo, btnSelectBankCard, btnSubmit, container, headerTextView, headerToolbar,
          idTextInputField, nameHolderTextInputField, paymentCheckbox, rightIcon,
          saveBankAccountCheckbox, selectBankCardText, selectBankContainerView, submitContainer,
          tvAccountDetails);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
