package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of epurse_top_up_fragment. Every field is non-null once bind returns.
 */
public final class EpurseTopUpFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final MTextView enterCustomAmountLabel;

  @NonNull
  public final MTextView epurseTopUpLabelTextView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final FrameLayout paymentMethodContainer;

  @NonNull
  public final RecyclerView stepsGridView;

  @NonNull
  public final MTextInputLayout tilCustomAmount;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final FloatingBottomButtonBinding transferButton;

  @NonNull
  public final MTextView tvFee;

  private EpurseTopUpFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentView,
      @NonNull MTextView enterCustomAmountLabel, @NonNull MTextView epurseTopUpLabelTextView,
      @NonNull HeaderBinding header, @NonNull FrameLayout paymentMethodContainer,
      @NonNull RecyclerView stepsGridView, @NonNull MTextInputLayout tilCustomAmount,
      @NonNull DefaultToolbarBinding toolbar, @NonNull FloatingBottomButtonBinding transferButton,
      @NonNull MTextView tvFee) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.enterCustomAmountLabel = enterCustomAmountLabel;
    this.epurseTopUpLabelTextView = epurseTopUpLabelTextView;
    this.header = header;
    this.paymentMethodContainer = paymentMethodContainer;
    this.stepsGridView = stepsGridView;
    this.tilCustomAmount = tilCustomAmount;
    this.toolbar = toolbar;
    this.transferButton = transferButton;
    this.tvFee = tvFee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpurseTopUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpurseTopUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.epurse_top_up_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpurseTopUpFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentView;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.enterCustomAmountLabel;
      MTextView enterCustomAmountLabel = rootView.findViewById(id);
      if (enterCustomAmountLabel == null) {
        break missingId;
      }

      id = R.id.epurseTopUpLabelTextView;
      MTextView epurseTopUpLabelTextView = rootView.findViewById(id);
      if (epurseTopUpLabelTextView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.paymentMethodContainer;
      FrameLayout paymentMethodContainer = rootView.findViewById(id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.stepsGridView;
      RecyclerView stepsGridView = rootView.findViewById(id);
      if (stepsGridView == null) {
        break missingId;
      }

      id = R.id.tilCustomAmount;
      MTextInputLayout tilCustomAmount = rootView.findViewById(id);
      if (tilCustomAmount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.transferButton;
      View transferButton = rootView.findViewById(id);
      if (transferButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_transferButton = FloatingBottomButtonBinding.bind(transferButton);

      id = R.id.tvFee;
      MTextView tvFee = rootView.findViewById(id);
      if (tvFee == null) {
        break missingId;
      }

      return new EpurseTopUpFragmentBinding((LinearLayout) rootView, contentView,
          enterCustomAmountLabel, epurseTopUpLabelTextView, binding_header, paymentMethodContainer,
          stepsGridView, tilCustomAmount, binding_toolbar, binding_transferButton, tvFee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
