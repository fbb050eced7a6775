package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of forgot_password. Every field is non-null once bind returns.
 */
public final class ForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final AppCompatImageView forgotPasswordIcon;

  @NonNull
  public final TextInputEditText loginEditText;

  @NonNull
  public final MTextInputLayout loginEditTextParent;

  @NonNull
  public final MTextView titleTextView;

  private ForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull AppCompatImageView forgotPasswordIcon, @NonNull TextInputEditText loginEditText,
      @NonNull MTextInputLayout loginEditTextParent, @NonNull MTextView titleTextView) {
    this.rootView = rootView;
    this.floatingBottomButton = floatingBottomButton;
    this.forgotPasswordIcon = forgotPasswordIcon;
    this.loginEditText = loginEditText;
    this.loginEditTextParent = loginEditTextParent;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.forgotPasswordIcon;
      AppCompatImageView forgotPasswordIcon = rootView.findViewById(id);
      if (forgotPasswordIcon == null) {
        break missingId;
      }

      id = R.id.loginEditText;
      TextInputEditText loginEditText = rootView.findViewById(id);
      if (loginEditText == null) {
        break missingId;
      }

      id = R.id.loginEditTextParent;
      MTextInputLayout loginEditTextParent = rootView.findViewById(id);
      if (loginEditTextParent == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      MTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ForgotPasswordBinding((LinearLayout) rootView, binding_floatingBottomButton,
          forgotPasswordIcon, loginEditText, loginEditTextParent, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
