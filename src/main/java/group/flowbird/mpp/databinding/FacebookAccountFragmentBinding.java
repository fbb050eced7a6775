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
 * Typed handles onto the views of facebook_account_fragment. Every field is non-null once bind returns.
 */
public final class FacebookAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FacebookBtnBinding facebookButton;

  @NonNull
  public final MTextView statusTextView;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private FacebookAccountFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FacebookBtnBinding facebookButton, @NonNull MTextView statusTextView,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.facebookButton = facebookButton;
    this.statusTextView = statusTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacebookAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacebookAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.facebook_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacebookAccountFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.facebookButton;
      View facebookButton = rootView.findViewById(id);
      if (facebookButton == null) {
        break missingId;
      }
      FacebookBtnBinding binding_facebookButton = FacebookBtnBinding.bind(facebookButton);

      id = R.id.statusTextView;
      MTextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new FacebookAccountFragmentBinding((LinearLayout) rootView, binding_facebookButton,
          statusTextView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
