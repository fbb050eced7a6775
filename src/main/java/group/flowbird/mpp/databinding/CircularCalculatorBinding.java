package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.circlePicker.CircularTariffLayout;

/**
 * Typed handles onto the views of circular_calculator. Every field is non-null once bind returns.
 */
public final class CircularCalculatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton buttonMinus;

  @NonNull
  public final FloatingActionButton buttonPlus;

  @NonNull
  public final BottomButtonBinding buttonWithBackground;

  @NonNull
  public final CircularTariffLayout circularTariffLayout;

  @NonNull
  public final MTextView fpsAmountTextView;

  @NonNull
  public final LinearLayout payByAdvanceLayout;

  @NonNull
  public final MTextView payByAdvanceValue;

  @NonNull
  public final LinearLayout preciseTimeLayout;

  @NonNull
  public final MTextView preciseTimeValue;

  @NonNull
  public final AppCompatImageView redeemCodeIcon;

  @NonNull
  public final MTextView redeemCodeLabel;

  @NonNull
  public final LinearLayout redeemCodeLayout;

  @NonNull
  public final MTextView stepperLabel;

  @NonNull
  public final LinearLayout stepperView;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView tvContentTitle;

  private CircularCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton buttonMinus, @NonNull FloatingActionButton buttonPlus,
      @NonNull BottomButtonBinding buttonWithBackground,
      @NonNull CircularTariffLayout circularTariffLayout, @NonNull MTextView fpsAmountTextView,
      @NonNull LinearLayout payByAdvanceLayout, @NonNull MTextView payByAdvanceValue,
      @NonNull LinearLayout preciseTimeLayout, @NonNull MTextView preciseTimeValue,
      @NonNull AppCompatImageView redeemCodeIcon, @NonNull MTextView redeemCodeLabel,
      @NonNull LinearLayout redeemCodeLayout, @NonNull MTextView stepperLabel,
      @NonNull LinearLayout stepperView, @NonNull DefaultToolbarBinding toolbar,
      @NonNull MTextView tvContentTitle) {
    this.rootView = rootView;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.buttonWithBackground = buttonWithBackground;
    this.circularTariffLayout = circularTariffLayout;
    this.fpsAmountTextView = fpsAmountTextView;
    this.payByAdvanceLayout = payByAdvanceLayout;
    this.payByAdvanceValue = payByAdvanceValue;
    this.preciseTimeLayout = preciseTimeLayout;
    this.preciseTimeValue = preciseTimeValue;
    this.redeemCodeIcon = redeemCodeIcon;
    this.redeemCodeLabel = redeemCodeLabel;
    this.redeemCodeLayout = redeemCodeLayout;
    this.stepperLabel = stepperLabel;
    this.stepperView = stepperView;
    this.toolbar = toolbar;
    this.tvContentTitle = tvContentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircularCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircularCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circular_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircularCalculatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonMinus;
      FloatingActionButton buttonMinus = rootView.findViewById(id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      FloatingActionButton buttonPlus = rootView.findViewById(id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.buttonWithBackground;
      View buttonWithBackground = rootView.findViewById(id);
      if (buttonWithBackground == null) {
        break missingId;
      }
      BottomButtonBinding binding_buttonWithBackground = BottomButtonBinding.bind(buttonWithBackground);

      id = R.id.circularTariffLayout;
      CircularTariffLayout circularTariffLayout = rootView.findViewById(id);
      if (circularTariffLayout == null) {
        break missingId;
      }

      id = R.id.fps_amount_text_view;
      MTextView fpsAmountTextView = rootView.findViewById(id);
      if (fpsAmountTextView == null) {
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

      id = R.id.precise_time_layout;
      LinearLayout preciseTimeLayout = rootView.findViewById(id);
      if (preciseTimeLayout == null) {
        break missingId;
      }

      id = R.id.precise_time_value;
      MTextView preciseTimeValue = rootView.findViewById(id);
      if (preciseTimeValue == null) {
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

      id = R.id.stepperLabel;
      MTextView stepperLabel = rootView.findViewById(id);
      if (stepperLabel == null) {
        break missingId;
      }

      id = R.id.stepperView;
      LinearLayout stepperView = rootView.findViewById(id);
      if (stepperView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.tvContentTitle;
      MTextView tvContentTitle = rootView.findViewById(id);
      if (tvContentTitle == null) {
        break missingId;
      }

      return new CircularCalculatorBinding((LinearLayout) rootView, buttonMinus, buttonPlus,
          binding_buttonWithBackground, circularTariffLayout, fpsAmountTextView, payByAdvanceLayout,
          payByAdvanceValue, preciseTimeLayout, preciseTimeValue, redeemCodeIcon, redeemCodeLabel,
          redeemCodeLayout, stepperLabel, stepperView, binding_toolbar, tvContentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
