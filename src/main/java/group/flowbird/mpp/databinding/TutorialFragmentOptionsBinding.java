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
 * Typed handles onto the views of tutorial_fragment_options. Every field is non-null once bind returns.
 */
public final class TutorialFragmentOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionPcard;

  @NonNull
  public final LinearLayout optionVisa;

  @NonNull
  public final MTextView pCardLabel;

  @NonNull
  public final MTextView tutorialSubLogo;

  @NonNull
  public final MTextView visaLabel;

  private TutorialFragmentOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionPcard, @NonNull LinearLayout optionVisa, @NonNull MTextView pCardLabel,
      @NonNull MTextView tutorialSubLogo, @NonNull MTextView visaLabel) {
    this.rootView = rootView;
    this.optionPcard = optionPcard;
    this.optionVisa = optionVisa;
    this.pCardLabel = pCardLabel;
    this.tutorialSubLogo = tutorialSubLogo;
    this.visaLabel = visaLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialFragmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFragmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_fragment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFragmentOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionPcard;
      LinearLayout optionPcard = rootView.findViewById(id);
      if (optionPcard == null) {
        break missingId;
      }

      id = R.id.optionVisa;
      LinearLayout optionVisa = rootView.findViewById(id);
      if (optionVisa == null) {
        break missingId;
      }

      id = R.id.pCardLabel;
      MTextView pCardLabel = rootView.findViewById(id);
      if (pCardLabel == null) {
        break missingId;
      }

      id = R.id.tutorialSubLogo;
      MTextView tutorialSubLogo = rootView.findViewById(id);
      if (tutorialSubLogo == null) {
        break missingId;
      }

      id = R.id.visaLabel;
      MTextView visaLabel = rootView.findViewById(id);
      if (visaLabel == null) {
        break missingId;
      }

      return new TutorialFragmentOptionsBinding((LinearLayout) rootView, optionPcard, optionVisa,
          pCardLabel, tutorialSubLogo, visaLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
