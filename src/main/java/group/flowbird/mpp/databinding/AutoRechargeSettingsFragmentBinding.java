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
import group.flowbird.mpp.translation.model.MSwitch;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of auto_recharge_settings_fragment. Every field is non-null once bind returns.
 */
public final class AutoRechargeSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView amountTopUpLabel;

  @NonNull
  public final AmountPickerLayoutBinding amountTopUpPicker;

  @NonNull
  public final MSwitch autoRechargeSwitch;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MTextView descriptionAutoRecharge;

  @NonNull
  public final MTextView enableAutoRechargeLabel;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final MTextView minThresholdLabel;

  @NonNull
  public final AmountPickerLayoutBinding minThresholdPicker;

  @NonNull
  public final FrameLayout paymentMethodContainer;

  @NonNull
  public final FloatingBottomButtonBinding saveButton;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView topUpLabel;

  private AutoRechargeSettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView amountTopUpLabel, @NonNull AmountPickerLayoutBinding amountTopUpPicker,
      @NonNull MSwitch autoRechargeSwitch, @NonNull LinearLayout contentLayout,
      @NonNull MTextView descriptionAutoRecharge, @NonNull MTextView enableAutoRechargeLabel,
      @NonNull HeaderBinding header, @NonNull MTextView minThresholdLabel,
      @NonNull AmountPickerLayoutBinding minThresholdPicker,
      @NonNull FrameLayout paymentMethodContainer, @NonNull FloatingBottomButtonBinding saveButton,
      @NonNull DefaultToolbarBinding toolbar, @NonNull MTextView topUpLabel) {
    this.rootView = rootView;
    this.amountTopUpLabel = amountTopUpLabel;
    this.amountTopUpPicker = amountTopUpPicker;
    this.autoRechargeSwitch = autoRechargeSwitch;
    this.contentLayout = contentLayout;
    this.descriptionAutoRecharge = descriptionAutoRecharge;
    this.enableAutoRechargeLabel = enableAutoRechargeLabel;
    this.header = header;
    this.minThresholdLabel = minThresholdLabel;
    this.minThresholdPicker = minThresholdPicker;
    this.paymentMethodContainer = paymentMethodContainer;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.topUpLabel = topUpLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoRechargeSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoRechargeSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_recharge_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoRechargeSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amountTopUpLabel;
      MTextView amountTopUpLabel = rootView.findViewById(id);
      if (amountTopUpLabel == null) {
        break missingId;
      }

      id = R.id.amountTopUpPicker;
      View amountTopUpPicker = rootView.findViewById(id);
      if (amountTopUpPicker == null) {
        break missingId;
      }
      AmountPickerLayoutBinding binding_amountTopUpPicker = AmountPickerLayoutBinding.bind(amountTopUpPicker);

      id = R.id.autoRechargeSwitch;
      MSwitch autoRechargeSwitch = rootView.findViewById(id);
      if (autoRechargeSwitch == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.descriptionAutoRecharge;
      MTextView descriptionAutoRecharge = rootView.findViewById(id);
      if (descriptionAutoRecharge == null) {
        break missingId;
      }

      id = R.id.enableAutoRechargeLabel;
      MTextView enableAutoRechargeLabel = rootView.findViewById(id);
      if (enableAutoRechargeLabel == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.minThresholdLabel;
      MTextView minThresholdLabel = rootView.findViewById(id);
      if (minThresholdLabel == null) {
        break missingId;
      }

      id = R.id.minThresholdPicker;
      View minThresholdPicker = rootView.findViewById(id);
      if (minThresholdPicker == null) {
        break missingId;
      }
      AmountPickerLayoutBinding binding_minThresholdPicker = AmountPickerLayoutBinding.bind(minThresholdPicker);

      id = R.id.paymentMethodContainer;
      FrameLayout paymentMethodContainer = rootView.findViewById(id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      View saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_saveButton = FloatingBottomButtonBinding.bind(saveButton);

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.topUpLabel;
      MTextView topUpLabel = rootView.findViewById(id);
      if (topUpLabel == null) {
        break missingId;
      }

      return new AutoRechargeSettingsFragmentBinding((LinearLayout) rootView, amountTopUpLabel,
          binding_amountTopUpPicker, autoRechargeSwitch, contentLayout, descriptionAutoRecharge,
          enableAutoRechargeLabel, binding_header, minThresholdLabel, binding_minThresholdPicker,
          paymentMethodContainer, binding_saveButton, binding_toolbar, topUpLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
