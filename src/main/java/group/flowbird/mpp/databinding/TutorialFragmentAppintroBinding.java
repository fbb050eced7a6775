package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of tutorial_fragment_appintro. Every field is non-null once bind returns.
 */
public final class TutorialFragmentAppintroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final BahnParkIntroLayoutLogoBinding bahnParkIntroLayoutLogo;

  @NonNull
  public final TableLayout benefitsTableLayout;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout tutorialBenefitsLayout;

  @NonNull
  public final MTextView tutorialBenefitsText;

  @NonNull
  public final MButton tutorialExternalButton;

  @NonNull
  public final MTextView tutorialHeaderText;

  private TutorialFragmentAppintroBinding(@NonNull LinearLayout rootView_,
      @NonNull BahnParkIntroLayoutLogoBinding bahnParkIntroLayoutLogo,
      @NonNull TableLayout benefitsTableLayout, @NonNull LinearLayout rootView,
      @NonNull LinearLayout tutorialBenefitsLayout, @NonNull MTextView tutorialBenefitsText,
      @NonNull MButton tutorialExternalButton, @NonNull MTextView tutorialHeaderText) {
    this.rootView_ = rootView_;
    this.bahnParkIntroLayoutLogo = bahnParkIntroLayoutLogo;
    this.benefitsTableLayout = benefitsTableLayout;
    this.rootView = rootView;
    this.tutorialBenefitsLayout = tutorialBenefitsLayout;
    this.tutorialBenefitsText = tutorialBenefitsText;
    this.tutorialExternalButton = tutorialExternalButton;
    this.tutorialHeaderText = tutorialHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static TutorialFragmentAppintroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFragmentAppintroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_fragment_appintro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFragmentAppintroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bahnParkIntroLayoutLogo;
      View bahnParkIntroLayoutLogo = rootView.findViewById(id);
      if (bahnParkIntroLayoutLogo == null) {
        break missingId;
      }
      BahnParkIntroLayoutLogoBinding binding_bahnParkIntroLayoutLogo = BahnParkIntroLayoutLogoBinding.bind(bahnParkIntroLayoutLogo);

      id = R.id.benefitsTableLayout;
      TableLayout benefitsTableLayout = rootView.findViewById(id);
      if (benefitsTableLayout == null) {
        break missingId;
      }

      id = R.id.tutorialBenefitsLayout;
      LinearLayout tutorialBenefitsLayout = rootView.findViewById(id);
      if (tutorialBenefitsLayout == null) {
        break missingId;
      }

      id = R.id.tutorialBenefitsText;
      MTextView tutorialBenefitsText = rootView.findViewById(id);
      if (tutorialBenefitsText == null) {
        break missingId;
      }

      id = R.id.tutorialExternalButton;
      MButton tutorialExternalButton = rootView.findViewById(id);
      if (tutorialExternalButton == null) {
        break missingId;
      }

      id = R.id.tutorialHeaderText;
      MTextView tutorialHeaderText = rootView.findViewById(id);
      if (tutorialHeaderText == null) {
        break missingId;
      }

      return new TutorialFragmentAppintroBinding((LinearLayout) rootView,
          binding_bahnParkIntroLayoutLogo, benefitsTableLayout, (LinearLayout) rootView,
          tutorialBenefitsLayout, tutorialBenefitsText, tutorialExternalButton, tutorialHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
