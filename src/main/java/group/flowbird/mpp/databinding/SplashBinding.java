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
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of splash. Every field is non-null once bind returns.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton splashButton;

  @NonNull
  public final MTextView splashCountryTextView;

  @NonNull
  public final MTextView splashScreenSelectCountryText;

  private SplashBinding(@NonNull LinearLayout rootView, @NonNull MButton splashButton,
      @NonNull MTextView splashCountryTextView, @NonNull MTextView splashScreenSelectCountryText) {
    this.rootView = rootView;
    this.splashButton = splashButton;
    this.splashCountryTextView = splashCountryTextView;
    this.splashScreenSelectCountryText = splashScreenSelectCountryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.splashButton;
      MButton splashButton = rootView.findViewById(id);
      if (splashButton == null) {
        break missingId;
      }

      id = R.id.splashCountryTextView;
      MTextView splashCountryTextView = rootView.findViewById(id);
      if (splashCountryTextView == null) {
        break missingId;
      }

      id = R.id.splashScreenSelectCountryText;
      MTextView splashScreenSelectCountryText = rootView.findViewById(id);
      if (splashScreenSelectCountryText == null) {
        break missingId;
      }

      return new SplashBinding((LinearLayout) rootView, splashButton, splashCountryTextView,
          splashScreenSelectCountryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
