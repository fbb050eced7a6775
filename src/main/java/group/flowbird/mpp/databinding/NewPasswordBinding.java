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
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout;

/**
 * Typed handles onto the views of new_password. Every field is non-null once bind returns.
 */
public final class NewPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final PasswordTextInputLayout newPasswordTextInputField;

  @NonNull
  public final MTextView passwordModificationHeader;

  @NonNull
  public final MTextView passwordModificationMessage;

  private NewPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull PasswordTextInputLayout newPasswordTextInputField,
      @NonNull MTextView passwordModificationHeader,
      @NonNull MTextView passwordModificationMessage) {
    this.rootView = rootView;
    this.floatingBottomButton = floatingBottomButton;
    this.newPasswordTextInputField = newPasswordTextInputField;
    this.passwordModificationHeader = passwordModificationHeader;
    this.passwordModificationMessage = passwordModificationMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.passwordModificationHeader;
      MTextView passwordModificationHeader = rootView.findViewById(id);
      if (passwordModificationHeader == null) {
        break missingId;
      }

      id = R.id.passwordModificationMessage;
      MTextView passwordModificationMessage = rootView.findViewById(id);
      if (passwordModificationMessage == null) {
        break missingId;
      }

      return new NewPasswordBinding((LinearLayout) rootView, binding_floatingBottomButton,
          newPasswordTextInputField, passwordModificationHeader, passwordModificationMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
