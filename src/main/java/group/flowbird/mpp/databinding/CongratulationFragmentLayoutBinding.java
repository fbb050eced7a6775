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
 * Typed handles onto the views of congratulation_fragment_layout. Every field is non-null once bind returns.
 */
public final class CongratulationFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton btnGetStarted;

  @NonNull
  public final AppCompatImageView ivCongratulationLogo;

  @NonNull
  public final MTextView tvBodyCongratulation;

  @NonNull
  public final MTextView tvTitleCongratulation;

  private CongratulationFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MButton btnGetStarted, @NonNull AppCompatImageView ivCongratulationLogo,
      @NonNull MTextView tvBodyCongratulation, @NonNull MTextView tvTitleCongratulation) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.ivCongratulationLogo = ivCongratulationLogo;
    this.tvBodyCongratulation = tvBodyCongratulation;
    this.tvTitleCongratulation = tvTitleCongratulation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CongratulationFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CongratulationFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.congratulation_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CongratulationFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnGetStarted;
      MButton btnGetStarted = rootView.findViewById(id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.ivCongratulationLogo;
      AppCompatImageView ivCongratulationLogo = rootView.findViewById(id);
      if (ivCongratulationLogo == null) {
        break missingId;
      }

      id = R.id.tvBodyCongratulation;
      MTextView tvBodyCongratulation = rootView.findViewById(id);
      if (tvBodyCongratulation == null) {
        break missingId;
      }

      id = R.id.tvTitleCongratulation;
      MTextView tvTitleCongratulation = rootView.findViewById(id);
      if (tvTitleCongratulation == null) {
        break missingId;
      }

      return new CongratulationFragmentLayoutBinding((LinearLayout) rootView, btnGetStarted,
          ivCongratulationLogo, tvBodyCongratulation, tvTitleCongratulation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
