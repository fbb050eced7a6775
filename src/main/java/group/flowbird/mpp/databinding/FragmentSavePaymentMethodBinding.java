package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of fragment_save_payment_method. Every field is non-null once bind returns.
 */
public final class FragmentSavePaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView cardIcon;

  @NonNull
  public final MTextView cardLabel;

  @NonNull
  public final AppCompatImageView infoButton;

  @NonNull
  public final MTextInputLayout labelTextInput;

  @NonNull
  public final AppCompatImageView mainIcon;

  @NonNull
  public final MCheckBox makeDefaultCheckbox;

  @NonNull
  public final MButton maybeNextTimeButton;

  @NonNull
  public final FloatingBottomButtonBinding okButton;

  @NonNull
  public final MTextView primaryTitle;

  @NonNull
  public final LinearLayout saveBankCardLayout;

  @NonNull
  public final MCheckBox saveCardCheckbox;

  @NonNull
  public final MTextView saveCardDescription;

  @NonNull
  public final MTextView saveCardTitle;

  @NonNull
  public final MTextView secondaryTitle;

  @NonNull
  public final MCheckBox useForBusinessParkingCheckbox;

  private FragmentSavePaymentMethodBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView cardIcon, @NonNull MTextView cardLabel,
      @NonNull AppCompatImageView infoButton, @NonNull MTextInputLayout labelTextInput,
      @NonNull AppCompatImageView mainIcon, @NonNull MCheckBox makeDefaultCheckbox,
      @NonNull MButton maybeNextTimeButton, @NonNull FloatingBottomButtonBinding okButton,
      @NonNull MTextView primaryTitle, @NonNull LinearLayout saveBankCardLayout,
      @NonNull MCheckBox saveCardCheckbox, @NonNull MTextView saveCardDescription,
      @NonNull MTextView saveCardTitle, @NonNull MTextView secondaryTitle,
      @NonNull MCheckBox useForBusinessParkingCheckbox) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardLabel = cardLabel;
    this.infoButton = infoButton;
    this.labelTextInput = labelTextInput;
    this.mainIcon = mainIcon;
    this.makeDefaultCheckbox = makeDefaultCheckbox;
    this.maybeNextTimeButton = maybeNextTimeButton;
    this.okButton = okButton;
    this.primaryTitle = primaryTitle;
    this.saveBankCardLayout = saveBankCardLayout;
    this.saveCardCheckbox = saveCardCheckbox;
    this.saveCardDescription = saveCardDescription;
    this.saveCardTitle = saveCardTitle;
    this.secondaryTitle = secondaryTitle;
    this.useForBusinessParkingCheckbox = useForBusinessParkingCheckbox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavePaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavePaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_save_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavePaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardIcon;
      AppCompatImageView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardLabel;
      MTextView cardLabel = rootView.findViewById(id);
      if (cardLabel == null) {
        break missingId;
      }

      id = R.id.infoButton;
      AppCompatImageView infoButton = rootView.findViewById(id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.labelTextInput;
      MTextInputLayout labelTextInput = rootView.findViewById(id);
      if (labelTextInput == null) {
        break missingId;
      }

      id = R.id.mainIcon;
      AppCompatImageView mainIcon = rootView.findViewById(id);
      if (mainIcon == null) {
        break missingId;
      }

      id = R.id.makeDefaultCheckbox;
      MCheckBox makeDefaultCheckbox = rootView.findViewById(id);
      if (makeDefaultCheckbox == null) {
        break missingId;
      }

      id = R.id.maybeNextTimeButton;
      MButton maybeNextTimeButton = rootView.findViewById(id);
      if (maybeNextTimeButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      View okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_okButton = FloatingBottomButtonBinding.bind(okButton);

      id = R.id.primaryTitle;
      MTextView primaryTitle = rootView.findViewById(id);
      if (primaryTitle == null) {
        break missingId;
      }

      id = R.id.saveBankCardLayout;
      LinearLayout saveBankCardLayout = rootView.findViewById(id);
      if (saveBankCardLayout == null) {
        break missingId;
      }

      id = R.id.saveCardCheckbox;
      MCheckBox saveCardCheckbox = rootView.findViewById(id);
      if (saveCardCheckbox == null) {
        break missingId;
      }

      id = R.id.saveCardDescription;
      MTextView saveCardDescription = rootView.findViewById(id);
      if (saveCardDescription == null) {
        break missingId;
      }

      id = R.id.saveCardTitle;
      MTextView saveCardTitle = rootView.findViewById(id);
      if (saveCardTitle == null) {
        break missingId;
      }

      id = R.id.secondaryTitle;
      MTextView secondaryTitle = rootView.findViewById(id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.useForBusinessParkingCheckbox;
      MCheckBox useForBusinessParkingCheckbox = rootView.findViewById(id);
      if (useForBusinessParkingCheckbox == null) {
        break missingId;
      }

      return new FragmentSavePaymentMethodBinding((ScrollView) rootView, cardIcon, cardLabel,
          infoButton, labelTextInput, mainIcon, makeDefaultCheckbox, maybeNextTimeButton,
          binding_okButton, primaryTitle, saveBankCardLayout, saveCardCheckbox, saveCardDescription,
          saveCardTitle, secondaryTitle, useForBusinessParkingCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
