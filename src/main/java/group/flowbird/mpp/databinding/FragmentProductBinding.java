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

import com.google.android.material.tabs.TabLayout;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of fragment_product. Every field is non-null once bind returns.
 */
public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout nestedFragmentContainer;

  @NonNull
  public final LinearLayout payByAdvanceLayout;

  @NonNull
  public final MTextView payByAdvanceValue;

  @NonNull
  public final AppCompatImageView redeemCodeIcon;

  @NonNull
  public final MTextView redeemCodeLabel;

  @NonNull
  public final LinearLayout redeemCodeLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private FragmentProductBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout nestedFragmentContainer, @NonNull LinearLayout payByAdvanceLayout,
      @NonNull MTextView payByAdvanceValue, @NonNull AppCompatImageView redeemCodeIcon,
      @NonNull MTextView redeemCodeLabel, @NonNull LinearLayout redeemCodeLayout,
      @NonNull TabLayout tabLayout, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.nestedFragmentContainer = nestedFragmentContainer;
    this.payByAdvanceLayout = payByAdvanceLayout;
    this.payByAdvanceValue = payByAdvanceValue;
    this.redeemCodeIcon = redeemCodeIcon;
    this.redeemCodeLabel = redeemCodeLabel;
    this.redeemCodeLayout = redeemCodeLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nested_fragment_container;
      FrameLayout nestedFragmentContainer = rootView.findViewById(id);
      if (nestedFragmentContainer == null) {
        break missingId;
      }

      id = R.id.pay_by_advance_layout;
      LinearLayout payByAdvanceLayout = rootView.findViewById(id);
      if (payByAdvanceLayout == null) {
        break missingId;
      }

      id = R.id.pay_by_advance_value;
      MTextView payByAdvanceValue = rootView.findViewById(id);
      if (payByAdvanceValue == null) {
        break missingId;
      }

      id = R.id.redeem_code_icon;
      AppCompatImageView redeemCodeIcon = rootView.findViewById(id);
      if (redeemCodeIcon == null) {
        break missingId;
      }

      id = R.id.redeem_code_label;
      MTextView redeemCodeLabel = rootView.findViewById(id);
      if (redeemCodeLabel == null) {
        break missingId;
      }

      id = R.id.redeem_code_layout;
      LinearLayout redeemCodeLayout = rootView.findViewById(id);
      if (redeemCodeLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new FragmentProductBinding((LinearLayout) rootView, nestedFragmentContainer,
          payByAdvanceLayout, payByAdvanceValue, redeemCodeIcon, redeemCodeLabel, redeemCodeLayout,
          tabLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
