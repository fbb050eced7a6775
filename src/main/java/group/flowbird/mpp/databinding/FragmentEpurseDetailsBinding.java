package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of fragment_epurse_details. Every field is non-null once bind returns.
 */
public final class FragmentEpurseDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardBackground;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView tvBalanceTitle;

  @NonNull
  public final MTextView tvBalanceValue;

  @NonNull
  public final MTextView tvVendorTitle;

  @NonNull
  public final MTextView tvVendorValue;

  @NonNull
  public final MTextView tvWallet;

  private FragmentEpurseDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardBackground, @NonNull FrameLayout content,
      @NonNull AppCompatImageView ivSettings, @NonNull DefaultToolbarBinding toolbar,
      @NonNull MTextView tvBalanceTitle, @NonNull MTextView tvBalanceValue,
      @NonNull MTextView tvVendorTitle, @NonNull MTextView tvVendorValue,
      @NonNull MTextView tvWallet) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.content = content;
    this.ivSettings = ivSettings;
    this.toolbar = toolbar;
    this.tvBalanceTitle = tvBalanceTitle;
    this.tvBalanceValue = tvBalanceValue;
    this.tvVendorTitle = tvVendorTitle;
    this.tvVendorValue = tvVendorValue;
    this.tvWallet = tvWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpurseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpurseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_epurse_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpurseDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardBackground;
      LinearLayout cardBackground = rootView.findViewById(id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      AppCompatImageView ivSettings = rootView.findViewById(id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.tvBalanceTitle;
      MTextView tvBalanceTitle = rootView.findViewById(id);
      if (tvBalanceTitle == null) {
        break missingId;
      }

      id = R.id.tvBalanceValue;
      MTextView tvBalanceValue = rootView.findViewById(id);
      if (tvBalanceValue == null) {
        break missingId;
      }

      id = R.id.tvVendorTitle;
      MTextView tvVendorTitle = rootView.findViewById(id);
      if (tvVendorTitle == null) {
        break missingId;
      }

      id = R.id.tvVendorValue;
      MTextView tvVendorValue = rootView.findViewById(id);
      if (tvVendorValue == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      MTextView tvWallet = rootView.findViewById(id);
      if (tvWallet == null) {
        break missingId;
      }

      return new FragmentEpurseDetailsBinding((LinearLayout) rootView, cardBackground, content,
          ivSettings, binding_toolbar, tvBalanceTitle, tvBalanceValue, tvVendorTitle, tvVendorValue,
          tvWallet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
