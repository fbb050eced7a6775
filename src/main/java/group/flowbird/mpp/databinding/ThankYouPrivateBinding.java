package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of thank_you_private. Every field is non-null once bind returns.
 */
public final class ThankYouPrivateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MButton addCardButton;

  @NonNull
  public final AppCompatImageView ivParking;

  @NonNull
  public final MTextView skipButton;

  @NonNull
  public final MTextView thankYouMessage;

  @NonNull
  public final MTextView thankYouTitle;

  @NonNull
  public final MTextView tvPayYourParking;

  @NonNull
  public final MTextView tvYouHaveAccess1;

  @NonNull
  public final MTextView tvYouHaveAccess2;

  private ThankYouPrivateBinding(@NonNull ScrollView rootView, @NonNull MButton addCardButton,
      @NonNull AppCompatImageView ivParking, @NonNull MTextView skipButton,
      @NonNull MTextView thankYouMessage, @NonNull MTextView thankYouTitle,
      @NonNull MTextView tvPayYourParking, @NonNull MTextView tvYouHaveAccess1,
      @NonNull MTextView tvYouHaveAccess2) {
    this.rootView = rootView;
    this.addCardButton = addCardButton;
    this.ivParking = ivParking;
    this.skipButton = skipButton;
    this.thankYouMessage = thankYouMessage;
    this.thankYouTitle = thankYouTitle;
    this.tvPayYourParking = tvPayYourParking;
    this.tvYouHaveAccess1 = tvYouHaveAccess1;
    this.tvYouHaveAccess2 = tvYouHaveAccess2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThankYouPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThankYouPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thank_you_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThankYouPrivateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addCardButton;
      MButton addCardButton = rootView.findViewById(id);
      if (addCardButton == null) {
        break missingId;
      }

      id = R.id.ivParking;
      AppCompatImageView ivParking = rootView.findViewById(id);
      if (ivParking == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MTextView skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.thankYouMessage;
      MTextView thankYouMessage = rootView.findViewById(id);
      if (thankYouMessage == null) {
        break missingId;
      }

      id = R.id.thankYouTitle;
      MTextView thankYouTitle = rootView.findViewById(id);
      if (thankYouTitle == null) {
        break missingId;
      }

      id = R.id.tvPayYourParking;
      MTextView tvPayYourParking = rootView.findViewById(id);
      if (tvPayYourParking == null) {
        break missingId;
      }

      id = R.id.tvYouHaveAccess1;
      MTextView tvYouHaveAccess1 = rootView.findViewById(id);
      if (tvYouHaveAccess1 == null) {
        break missingId;
      }

      id = R.id.tvYouHaveAccess2;
      MTextView tvYouHaveAccess2 = rootView.findViewById(id);
      if (tvYouHaveAccess2 == null) {
        break missingId;
      }

      return new ThankYouPrivateBinding((ScrollView) rootView, addCardButton, ivParking, skipButton,
          thankYouMessage, thankYouTitle, tvPayYourParking, tvYouHaveAccess1, tvYouHaveAccess2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
