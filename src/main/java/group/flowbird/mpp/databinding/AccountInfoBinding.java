package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout;

/**
 * Typed handles onto the views of account_info. Every field is non-null once bind returns.
 */
public final class AccountInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final AppCompatImageView loginImageView;

  @NonNull
  public final LinearLayout loginLinearLayout;

  @NonNull
  public final MTextView loginTextView;

  @NonNull
  public final MTextInputLayout mailInputField;

  @NonNull
  public final PhoneTextInputLayout phoneNumberInputField;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private AccountInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull AppCompatImageView loginImageView, @NonNull LinearLayout loginLinearLayout,
      @NonNull MTextView loginTextView, @NonNull MTextInputLayout mailInputField,
      @NonNull PhoneTextInputLayout phoneNumberInputField, @NonNull RecyclerView recyclerView,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.floatingBottomButton = floatingBottomButton;
    this.loginImageView = loginImageView;
    this.loginLinearLayout = loginLinearLayout;
    this.loginTextView = loginTextView;
    this.mailInputField = mailInputField;
    this.phoneNumberInputField = phoneNumberInputField;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.loginImageView;
      AppCompatImageView loginImageView = rootView.findViewById(id);
      if (loginImageView == null) {
        break missingId;
      }

      id = R.id.loginLinearLayout;
      LinearLayout loginLinearLayout = rootView.findViewById(id);
      if (loginLinearLayout == null) {
        break missingId;
      }

      id = R.id.loginTextView;
      MTextView loginTextView = rootView.findViewById(id);
      if (loginTextView == null) {
        break missingId;
      }

      id = R.id.mailInputField;
      MTextInputLayout mailInputField = rootView.findViewById(id);
      if (mailInputField == null) {
        break missingId;
      }

      id = R.id.phoneNumberInputField;
      PhoneTextInputLayout phoneNumberInputField = rootView.findViewById(id);
      if (phoneNumberInputField == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new AccountInfoBinding((LinearLayout) rootView, binding_floatingBottomButton,
          loginImageView, loginLinearLayout, loginTextView, mailInputField, phoneNumberInputField,
          recyclerView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
