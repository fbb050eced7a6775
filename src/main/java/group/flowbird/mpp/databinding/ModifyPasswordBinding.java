package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.views.ProgrammaticallyChangeCheckbox;
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout;

/**
 * Typed handles onto the views of modify_password. Every field is non-null once bind returns.
 */
public final class ModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PasswordTextInputLayout currentPasswordTextInputField;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final PasswordTextInputLayout newPasswordTextInputField;

  @NonNull
  public final FrameLayout snackbarContainer;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final ProgrammaticallyChangeCheckbox useFingerprintCheckbox;

  private ModifyPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordTextInputLayout currentPasswordTextInputField,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull PasswordTextInputLayout newPasswordTextInputField,
      @NonNull FrameLayout snackbarContainer, @NonNull DefaultToolbarBinding toolbar,
      @NonNull ProgrammaticallyChangeCheckbox useFingerprintCheckbox) {
    this.rootView = rootView;
    this.currentPasswordTextInputField = currentPasswordTextInputField;
    this.floatingBottomButton = floatingBottomButton;
    this.newPasswordTextInputField = newPasswordTextInputField;
    this.snackbarContainer = snackbarContainer;
    this.toolbar = toolbar;
    this.useFingerprintCheckbox = useFingerprintCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.currentPasswordTextInputField;
      PasswordTextInputLayout currentPasswordTextInputField = rootView.findViewById(id);
      if (currentPasswordTextInputField == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.newPasswordTextInputField;
      PasswordTextInputLayout newPasswordTextInputField = rootView.findViewById(id);
      if (newPasswordTextInputField == null) {
        break missingId;
      }

      id = R.id.snackbarContainer;
      FrameLayout snackbarContainer = rootView.findViewById(id);
      if (snackbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.useFingerprintCheckbox;
      ProgrammaticallyChangeCheckbox useFingerprintCheckbox = rootView.findViewById(id);
      if (useFingerprintCheckbox == null) {
        break missingId;
      }

      return new ModifyPasswordBinding((LinearLayout) rootView, currentPasswordTextInputField,
          binding_floatingBottomButton, newPasswordTextInputField, snackbarContainer,
          binding_toolbar, useFingerprintCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
