package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of bahn_park_intro_layout_logo. Every field is non-null once bind returns.
 */
public final class BahnParkIntroLayoutLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView tutorialLogo;

  private BahnParkIntroLayoutLogoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView tutorialLogo) {
    this.rootView = rootView;
    this.tutorialLogo = tutorialLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BahnParkIntroLayoutLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BahnParkIntroLayoutLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bahn_park_intro_layout_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BahnParkIntroLayoutLogoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tutorialLogo;
      AppCompatImageView tutorialLogo = rootView.findViewById(id);
      if (tutorialLogo == null) {
        break missingId;
      }

      return new BahnParkIntroLayoutLogoBinding((FrameLayout) rootView, tutorialLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
