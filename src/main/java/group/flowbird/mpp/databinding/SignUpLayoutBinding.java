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

/**
 * Typed handles onto the views of sign_up_layout. Every field is non-null once bind returns.
 */
public final class SignUpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView loginNotamember;

  @NonNull
  public final MTextView registerButton;

  private SignUpLayoutBinding(@NonNull LinearLayout rootView, @NonNull MTextView loginNotamember,
      @NonNull MTextView registerButton) {
    this.rootView = rootView;
    this.loginNotamember = loginNotamember;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_up_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_notamember;
      MTextView loginNotamember = rootView.findViewById(id);
      if (loginNotamember == null) {
        break missingId;
      }

      id = R.id.registerButton;
      MTextView registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      return new SignUpLayoutBinding((LinearLayout) rootView, loginNotamember, registerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
