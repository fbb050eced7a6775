package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MCheckBox;

/**
 * Typed handles onto the views of marketing_communication_fragment. Every field is non-null once bind returns.
 */
public final class MarketingCommunicationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingBottomButtonBinding button;

  @NonNull
  public final MCheckBox checkBoxLatestNews;

  @NonNull
  public final MCheckBox checkBoxLatestPromo;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private MarketingCommunicationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingBottomButtonBinding button, @NonNull MCheckBox checkBoxLatestNews,
      @NonNull MCheckBox checkBoxLatestPromo, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.checkBoxLatestNews = checkBoxLatestNews;
    this.checkBoxLatestPromo = checkBoxLatestPromo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingCommunicationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingCommunicationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.marketing_communication_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingCommunicationFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      View button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_button = FloatingBottomButtonBinding.bind(button);

      id = R.id.checkBoxLatestNews;
      MCheckBox checkBoxLatestNews = rootView.findViewById(id);
      if (checkBoxLatestNews == null) {
        break missingId;
      }

      id = R.id.checkBoxLatestPromo;
      MCheckBox checkBoxLatestPromo = rootView.findViewById(id);
      if (checkBoxLatestPromo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new MarketingCommunicationFragmentBinding((LinearLayout) rootView, binding_button,
          checkBoxLatestNews, checkBoxLatestPromo, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
