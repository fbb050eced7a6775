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
 * Typed handles onto the views of message_sent_fragment_layout. Every field is non-null once bind returns.
 */
public final class MessageSentFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton btnOpenMailApp;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final AppCompatImageView ivBackHeader;

  @NonNull
  public final AppCompatImageView ivMessageSentLogo;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MTextView tvBodyMessageBelow;

  @NonNull
  public final MTextView tvBodyMessageSent;

  @NonNull
  public final MTextView tvBottomMessageSent;

  @NonNull
  public final MTextView tvResendMessage;

  @NonNull
  public final MTextView tvTitleMessageSent;

  private MessageSentFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MButton btnOpenMailApp, @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull AppCompatImageView ivBackHeader, @NonNull AppCompatImageView ivMessageSentLogo,
      @NonNull AppCompatImageView logo, @NonNull MTextView tvBodyMessageBelow,
      @NonNull MTextView tvBodyMessageSent, @NonNull MTextView tvBottomMessageSent,
      @NonNull MTextView tvResendMessage, @NonNull MTextView tvTitleMessageSent) {
    this.rootView = rootView;
    this.btnOpenMailApp = btnOpenMailApp;
    this.floatingBottomButton = floatingBottomButton;
    this.ivBackHeader = ivBackHeader;
    this.ivMessageSentLogo = ivMessageSentLogo;
    this.logo = logo;
    this.tvBodyMessageBelow = tvBodyMessageBelow;
    this.tvBodyMessageSent = tvBodyMessageSent;
    this.tvBottomMessageSent = tvBottomMessageSent;
    this.tvResendMessage = tvResendMessage;
    this.tvTitleMessageSent = tvTitleMessageSent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageSentFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_sent_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSentFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOpenMailApp;
      MButton btnOpenMailApp = rootView.findViewById(id);
      if (btnOpenMailApp == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.ivBackHeader;
      AppCompatImageView ivBackHeader = rootView.findViewById(id);
      if (ivBackHeader == null) {
        break missingId;
      }

      id = R.id.ivMessageSentLogo;
      AppCompatImageView ivMessageSentLogo = rootView.findViewById(id);
      if (ivMessageSentLogo == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tvBodyMessageBelow;
      MTextView tvBodyMessageBelow = rootView.findViewById(id);
      if (tvBodyMessageBelow == null) {
        break missingId;
      }

      id = R.id.tvBodyMessageSent;
      MTextView tvBodyMessageSent = rootView.findViewById(id);
      if (tvBodyMessageSent == null) {
        break missingId;
      }

      id = R.id.tvBottomMessageSent;
      MTextView tvBottomMessageSent = rootView.findViewById(id);
      if (tvBottomMessageSent == null) {
        break missingId;
      }

      id = R.id.tvResendMessage;
      MTextView tvResendMessage = rootView.findViewById(id);
      if (tvResendMessage == null) {
        break missingId;
      }

      id = R.id.tvTitleMessageSent;
      MTextView tvTitleMessageSent = rootView.findViewById(id);
      if (tvTitleMessageSent == null) {
        break missingId;
      }

      return new MessageSentFragmentLayoutBinding((LinearLayout) rootView, btnOpenMailApp,
          binding_floatingBottomButton, ivBackHeader, ivMessageSentLogo, logo, tvBodyMessageBelow,
          tvBodyMessageSent, tvBottomMessageSent, tvResendMessage, tvTitleMessageSent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
