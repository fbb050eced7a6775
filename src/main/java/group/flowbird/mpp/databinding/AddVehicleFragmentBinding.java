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
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout;
import group.flowbird.mpp.views.viewFields.StatePickInputEditText;
import group.flowbird.mpp.views.viewFields.VehicleCategoryPickInputEditText;

/**
 * Typed handles onto the views of add_vehicle_fragment. Every field is non-null once bind returns.
 */
public final class AddVehicleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCheckBox defaultCheckbox;

  @NonNull
  public final MCheckBox externalTicketNotificationCheckBox;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final MTextInputLayout labelInputField;

  @NonNull
  public final LinearLayout notificationsLinearLayout;

  @NonNull
  public final StatePickInputEditText pickStateInput;

  @NonNull
  public final PhoneTextInputLayout plateInputField;

  @NonNull
  public final MCheckBox saveCheckbox;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView tvVehicleTypeDesc;

  @NonNull
  public final VehicleCategoryPickInputEditText vehicleCategoryPicker;

  @NonNull
  public final MTextInputLayout vehicleCategoryPickerRoot;

  @NonNull
  public final MTextInputLayout vehicleStateLayout;

  private AddVehicleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MCheckBox defaultCheckbox, @NonNull MCheckBox externalTicketNotificationCheckBox,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull HeaderBinding headerTextView, @NonNull MTextInputLayout labelInputField,
      @NonNull LinearLayout notificationsLinearLayout,
      @NonNull StatePickInputEditText pickStateInput, @NonNull PhoneTextInputLayout plateInputField,
      @NonNull MCheckBox saveCheckbox, @NonNull DefaultToolbarBinding toolbar,
      @NonNull MTextView tvVehicleTypeDesc,
      @NonNull VehicleCategoryPickInputEditText vehicleCategoryPicker,
      @NonNull MTextInputLayout vehicleCategoryPickerRoot,
      @NonNull MTextInputLayout vehicleStateLayout) {
    this.rootView = rootView;
    this.defaultCheckbox = defaultCheckbox;
    this.externalTicketNotificationCheckBox = externalTicketNotificationCheckBox;
    this.floatingBottomButton = floatingBottomButton;
    this.headerTextView = headerTextView;
    this.labelInputField = labelInputField;
    this.notificationsLinearLayout = notificationsLinearLayout;
    this.pickStateInput = pickStateInput;
    this.plateInputField = plateInputField;
    this.saveCheckbox = saveCheckbox;
    this.toolbar = toolbar;
    this.tvVehicleTypeDesc = tvVehicleTypeDesc;
    this.vehicleCategoryPicker = vehicleCategoryPicker;
    this.vehicleCategoryPickerRoot = vehicleCategoryPickerRoot;
    this.vehicleStateLayout = vehicleStateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddVehicleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddVehicleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_vehicle_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddVehicleFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.defaultCheckbox;
      MCheckBox defaultCheckbox = rootView.findViewById(id);
      if (defaultCheckbox == null) {
        break missingId;
      }

      id = R.id.externalTicketNotificationCheckBox;
      MCheckBox externalTicketNotificationCheckBox = rootView.findViewById(id);
      if (externalTicketNotificationCheckBox == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.headerTextView;
      View headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      id = R.id.labelInputField;
      MTextInputLayout labelInputField = rootView.findViewById(id);
      if (labelInputField == null) {
        break missingId;
      }

      id = R.id.notificationsLinearLayout;
      LinearLayout notificationsLinearLayout = rootView.findViewById(id);
      if (notificationsLinearLayout == null) {
        break missingId;
      }

      id = R.id.pickStateInput;
      StatePickInputEditText pickStateInput = rootView.findViewById(id);
      if (pickStateInput == null) {
        break missingId;
      }

      id = R.id.plateInputField;
      PhoneTextInputLayout plateInputField = rootView.findViewById(id);
      if (plateInputField == null) {
        break missingId;
      }

      id = R.id.saveCheckbox;
      MCheckBox saveCheckbox = rootView.findViewById(id);
      if (saveCheckbox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.tvVehicleTypeDesc;
      MTextView tvVehicleTypeDesc = rootView.findViewById(id);
      if (tvVehicleTypeDesc == null) {
        break missingId;
      }

      id = R.id.vehicleCategoryPicker;
      VehicleCategoryPickInputEditText vehicleCategoryPicker = rootView.findViewById(id);
      if (vehicleCategoryPicker == null) {
        break missingId;
      }

      id = R.id.vehicleCategoryPickerRoot;
      MTextInputLayout vehicleCategoryPickerRoot = rootView.findViewById(id);
      if (vehicleCategoryPickerRoot == null) {
        break missingId;
      }

      id = R.id.vehicleStateLayout;
      MTextInputLayout vehicleStateLayout = rootView.findViewById(id);
      if (vehicleStateLayout == null) {
        break missingId;
      }

      return new AddVehicleFragmentBinding((LinearLayout) rootView, defaultCheckbox,
          externalTicketNotificationCheckBox, binding_floatingBottomButton, binding_headerTextView,
          labelInputField, notificationsLinearLayout, pickStateInput, plateInputField, saveCheckbox,
          binding_toolbar, tvVehicleTypeDesc, vehicleCategoryPicker, vehicleCategoryPickerRoot,
          vehicleStateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
