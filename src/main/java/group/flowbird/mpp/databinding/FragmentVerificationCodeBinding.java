package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MEditText;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of fragment_verification_code. Every field is non-null once bind returns.
 */
public final class FragmentVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView noCodeReceiveText;

  @NonNull
  public final MTextView sendNewCodeButton;

  @NonNull
  public final MButton verificationButton;

  @NonNull
  public final MTextView verificationDescription;

  @NonNull
  public final MEditText verificationEditText;

  @NonNull
  public final MTextView verificationTitle;

  private FragmentVerificationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView noCodeReceiveText, @NonNull MTextView sendNewCodeButton,
      @NonNull MButton verificationButton, @NonNull MTextView verificationDescription,
      @NonNull MEditText verificationEditText, @NonNull MTextView verificationTitle) {
    this.rootView = rootView;
    this.noCodeReceiveText = noCodeReceiveText;
    this.sendNewCodeButton = sendNewCodeButton;
    this.verificationButton = verificationButton;
    this.verificationDescription = verificationDescription;
    this.verificationEditText = verificationEditText;
    this.verificationTitle = verificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noCodeReceiveText;
      MTextView noCodeReceiveText = rootView.findViewById(id);
      if (noCodeReceiveText == null) {
        break missingId;
      }

      id = R.id.sendNewCodeButton;
      MTextView sendNewCodeButton = rootView.findViewById(id);
      if (sendNewCodeButton == null) {
        break missingId;
      }

      id = R.id.verificationButton;
      MButton verificationButton = rootView.findViewById(id);
      if (verificationButton == null) {
        break missingId;
      }

      id = R.id.verificationDescription;
      MTextView verificationDescription = rootView.findViewById(id);
      if (verificationDescription == null) {
        break missingId;
      }

      id = R.id.verificationEditText;
      MEditText verificationEditText = rootView.findViewById(id);
      if (verificationEditText == null) {
        break missingId;
      }

      id = R.id.verificationTitle;
      MTextView verificationTitle = rootView.findViewById(id);
      if (verificationTitle == null) {
        break missingId;
      }

      return new FragmentVerificationCodeBinding((LinearLayout) rootView, noCodeReceiveText,
          sendNewCodeButton, verificationButton, verificationDescription, verificationEditText,
          verificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
