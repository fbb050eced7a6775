package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.AccountSetupStepBar;
import group.flowbird.mpp.views.HeaderToolbar;

/**
 * Typed handles onto the views of activity_account_setup. Every field is non-null once bind returns.
 */
public final class ActivityAccountSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AccountSetupStepBar accountSetupStepBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final HeaderToolbar headerToolbar;

  @NonNull
  public final MTextView setupAccountLink;

  private ActivityAccountSetupBinding(@NonNull LinearLayout rootView,
      @NonNull AccountSetupStepBar accountSetupStepBar, @NonNull FrameLayout contentFrame,
      @NonNull HeaderToolbar headerToolbar, @NonNull MTextView setupAccountLink) {
    this.rootView = rootView;
    this.accountSetupStepBar = accountSetupStepBar;
    this.contentFrame = contentFrame;
    this.headerToolbar = headerToolbar;
    this.setupAccountLink = setupAccountLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountSetupStepBar;
      AccountSetupStepBar accountSetupStepBar = rootView.findViewById(id);
      if (accountSetupStepBar == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.headerToolbar;
      HeaderToolbar headerToolbar = rootView.findViewById(id);
      if (headerToolbar == null) {
        break missingId;
      }

      id = R.id.setupAccountLink;
      MTextView setupAccountLink = rootView.findViewById(id);
      if (setupAccountLink == null) {
        break missingId;
      }

      return new ActivityAccountSetupBinding((LinearLayout) rootView, accountSetupStepBar,
          contentFrame, headerToolbar, setupAccountLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
