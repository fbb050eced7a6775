/*
 * Gives callers typed, direct references to the views of the notifications_setup layout, so they
 * read fields instead of searching the tree each time. Either inflate overload builds the tree and
 * hands its root to bind, which looks up each required ID in a fixed order, wraps three included
 * sub-layouts in their own binding classes, and passes everything to the private constructor. All
 * fields are final and set once, so a binding never changes after it is built. If any lookup
 * fails, bind throws a NullPointerException naming the first missing ID rather than returning a
 * partly filled binding.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MSwitch;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Instances come only from bind because the constructor is private, and every field points into
 * the one tree whose root getRoot returns, so a binding lives and dies with that tree.
 */
public final class NotificationsSetupBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout; bind fills it by casting the view it receives, so the layout's top element
   * must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MCheckBox ackAfterPaymentsSMSCheckBox;

  @NonNull
  public final MCheckBox confirmationEmailCheckBox;

  @NonNull
  public final MTextView delayHeaderText;

  @NonNull
  public final MTextView emailNotificationsTextView;

  @NonNull
  public final MCheckBox emailReminderCheckBox;

  /**
   * Holds a binding object, not a view: bind looks up the view with ID floating_bottom_button and
   * wraps it with FloatingBottomButtonBinding.bind, so the sub-layout's own children are reached
   * through this object's fields.
   */
  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final LinearLayout flowbirdSettingsContainer;

  @NonNull
  public final MTextView footerTextView;

  /**
   * Holds a HeaderBinding built by HeaderBinding.bind from the view with ID headerTextView, so
   * that included layout's children are reached through this object's fields.
   */
  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final LinearLayout hkSettingsContainer;

  @NonNull
  public final LinearLayout hourlyDelayReminderLinearLayout;

  @NonNull
  public final MTextView hourlyDelayReminderTextView;

  @NonNull
  public final AppCompatImageView hourlyIcon;

  @NonNull
  public final MTextView itemHourlyText;

  @NonNull
  public final LinearLayout longTermDelayReminderLinearLayout;

  @NonNull
  public final MTextView longTermDelayReminderTextView;

  @NonNull
  public final AppCompatImageView longTermIcon;

  @NonNull
  public final MTextView pushNotificationsTextView;

  @NonNull
  public final MCheckBox pushReminderCheckBox;

  /**
   * Typed as plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View reminderDivider;

  @NonNull
  public final LinearLayout reminderRoot;

  @NonNull
  public final LinearLayout smsNotificationLayout;

  @NonNull
  public final MCheckBox smsReminderCheckBox;

  @NonNull
  public final MTextView timeFromLabel;

  /**
   * Binding of the included layout found under ID toolbar, created with DefaultToolbarBinding.bind
   * during bind.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MSwitch turnOnNotificationSwitch;

  /**
   * Called only from bind, with arguments in field order; each one has already passed a null check
   * there, so they are stored without further checks.
   */
  private NotificationsSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull MCheckBox ackAfterPaymentsSMSCheckBox,
      @NonNull MCheckBox confirmationEmailCheckBox, @NonNull MTextView delayHeaderText,
      @NonNull MTextView emailNotificationsTextView, @NonNull MCheckBox emailReminderCheckBox,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull LinearLayout flowbirdSettingsContainer, @NonNull MTextView footerTextView,
      @NonNull HeaderBinding headerTextView, @NonNull LinearLayout hkSettingsContainer,
      @NonNull LinearLayout hourlyDelayReminderLinearLayout,
      @NonNull MTextView hourlyDelayReminderTextView, @NonNull AppCompatImageView hourlyIcon,
      @NonNull MTextView itemHourlyText, @NonNull LinearLayout longTermDelayReminderLinearLayout,
      @NonNull MTextView longTermDelayReminderTextView, @NonNull AppCompatImageView longTermIcon,
      @NonNull MTextView pushNotificationsTextView, @NonNull MCheckBox pushReminderCheckBox,
      @NonNull View reminderDivider, @NonNull LinearLayout reminderRoot,
      @NonNull LinearLayout smsNotificationLayout, @NonNull MCheckBox smsReminderCheckBox,
      @NonNull MTextView timeFromLabel, @NonNull DefaultToolbarBinding toolbar,
      @NonNull MSwitch turnOnNotificationSwitch) {
    this.rootView = rootView;
    this.ackAfterPaymentsSMSCheckBox = ackAfterPaymentsSMSCheckBox;
    this.confirmationEmailCheckBox = confirmationEmailCheckBox;
    this.delayHeaderText = delayHeaderText;
    this.emailNotificationsTextView = emailNotificationsTextView;
    this.emailReminderCheckBox = emailReminderCheckBox;
    this.floatingBottomButton = floatingBottomButton;
    this.flowbirdSettingsContainer = flowbirdSettingsContainer;
    this.footerTextView = footerTextView;
    this.headerTextView = headerTextView;
    this.hkSettingsContainer = hkSettingsContainer;
    this.hourlyDelayReminderLinearLayout = hourlyDelayReminderLinearLayout;
    this.hourlyDelayReminderTextView = hourlyDelayReminderTextView;
    this.hourlyIcon = hourlyIcon;
    this.itemHourlyText = itemHourlyText;
    this.longTermDelayReminderLinearLayout = longTermDelayReminderLinearLayout;
    this.longTermDelayReminderTextView = longTermDelayReminderTextView;
    this.longTermIcon = longTermIcon;
    this.pushNotificationsTextView = pushNotificationsTextView;
    this.pushReminderCheckBox = pushReminderCheckBox;
    this.reminderDivider = reminderDivider;
    this.reminderRoot = reminderRoot;
    this.smsNotificationLayout = smsNotificationLayout;
    this.smsReminderCheckBox = smsReminderCheckBox;
    this.timeFromLabel = timeFromLabel;
    this.toolbar = toolbar;
    this.turnOnNotificationSwitch = turnOnNotificationSwitch;
  }

  /**
   * Returns the same object bind received as rootView, so attaching or detaching this view carries
   * every field's view with it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree is built without a parent, so the root gets
   * no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static NotificationsSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static NotificationsSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // for that parent type while leaving attachment to the explicit addView below; the returned
    // view is therefore the layout root, not the parent.
    View root = inflater.inflate(R.layout.notifications_setup, parent, false);
    if (attachToParent) {
      // Attachment happens before bind runs, so if an ID is missing the exception is thrown after
      // the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws; it never returns null. findViewById searches rootView
   * and all of its descendants. Example: if the layout lacks ID hourlyIcon, the lookups through
   * hourlyDelayReminderTextView succeed, id is set to R.id.hourlyIcon, that lookup returns null,
   * control leaves the block, and the exception message ends with that ID's resource name.
   */
  @NonNull
  public static NotificationsSetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: any failed lookup breaks out to the throw below and skips the constructor
    // call; id holds the ID of the failed lookup because it is assigned just before each search.
    missingId: {
      // Checks run in this fixed order, so when several IDs are missing only the earliest one here
      // is reported.
      id = R.id.ackAfterPaymentsSMSCheckBox;
      // findViewById is generic and its result is cast to MCheckBox at this assignment, so a view
      // with this ID of another type raises ClassCastException instead of the missing-ID
      // exception.
      MCheckBox ackAfterPaymentsSMSCheckBox = rootView.findViewById(R.id.ackAfterPaymentsSMSCheckBox);
      if (ackAfterPaymentsSMSCheckBox == null) {
        break missingId;
      }

      id = R.id.confirmationEmailCheckBox;
      MCheckBox confirmationEmailCheckBox = rootView.findViewById(R.id.confirmationEmailCheckBox);
      if (confirmationEmailCheckBox == null) {
        break missingId;
      }

      id = R.id.delay_header_text;
      MTextView delayHeaderText = rootView.findViewById(R.id.delay_header_text);
      if (delayHeaderText == null) {
        break missingId;
      }

      id = R.id.emailNotificationsTextView;
      MTextView emailNotificationsTextView = rootView.findViewById(R.id.emailNotificationsTextView);
      if (emailNotificationsTextView == null) {
        break missingId;
      }

      id = R.id.emailReminderCheckBox;
      MCheckBox emailReminderCheckBox = rootView.findViewById(R.id.emailReminderCheckBox);
      if (emailReminderCheckBox == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      // Looked up as plain View so the null check runs before the nested binding is created from
      // it.
      View floatingBottomButton = rootView.findViewById(R.id.floating_bottom_button);
      if (floatingBottomButton == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this method at once, before the
      // remaining IDs below are checked.
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.flowbirdSettingsContainer;
      LinearLayout flowbirdSettingsContainer = rootView.findViewById(R.id.flowbirdSettingsContainer);
      if (flowbirdSettingsContainer == null) {
        break missingId;
      }

      id = R.id.footerTextView;
      MTextView footerTextView = rootView.findViewById(R.id.footerTextView);
      if (footerTextView == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      View headerTextView = rootView.findViewById(R.id.headerTextView);
      if (headerTextView == null) {
        break missingId;
      }
      // Like the floating button, the included header layout is wrapped in its own binding before
      // the lookups continue.
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      id = R.id.hkSettingsContainer;
      LinearLayout hkSettingsContainer = rootView.findViewById(R.id.hkSettingsContainer);
      if (hkSettingsContainer == null) {
        break missingId;
      }

      id = R.id.hourlyDelayReminderLinearLayout;
      LinearLayout hourlyDelayReminderLinearLayout = rootView.findViewById(R.id.hourlyDelayReminderLinearLayout);
      if (hourlyDelayReminderLinearLayout == null) {
        break missingId;
      }

      id = R.id.hourlyDelayReminderTextView;
      MTextView hourlyDelayReminderTextView = rootView.findViewById(R.id.hourlyDelayReminderTextView);
      if (hourlyDelayReminderTextView == null) {
        break missingId;
      }

      id = R.id.hourlyIcon;
      AppCompatImageView hourlyIcon = rootView.findViewById(R.id.hourlyIcon);
      if (hourlyIcon == null) {
        break missingId;
      }

      id = R.id.item_hourly_text;
      MTextView itemHourlyText = rootView.findViewById(R.id.item_hourly_text);
      if (itemHourlyText == null) {
        break missingId;
      }

      id = R.id.longTermDelayReminderLinearLayout;
      LinearLayout longTermDelayReminderLinearLayout = rootView.findViewById(R.id.longTermDelayReminderLinearLayout);
      if (longTermDelayReminderLinearLayout == null) {
        break missingId;
      }

      id = R.id.longTermDelayReminderTextView;
      MTextView longTermDelayReminderTextView = rootView.findViewById(R.id.longTermDelayReminderTextView);
      if (longTermDelayReminderTextView == null) {
        break missingId;
      }

      id = R.id.longTermIcon;
      AppCompatImageView longTermIcon = rootView.findViewById(R.id.longTermIcon);
      if (longTermIcon == null) {
        break missingId;
      }

      id = R.id.pushNotificationsTextView;
      MTextView pushNotificationsTextView = rootView.findViewById(R.id.pushNotificationsTextView);
      if (pushNotificationsTextView == null) {
        break missingId;
      }

      id = R.id.pushReminderCheckBox;
      MCheckBox pushReminderCheckBox = rootView.findViewById(R.id.pushReminderCheckBox);
      if (pushReminderCheckBox == null) {
        break missingId;
      }

      id = R.id.reminderDivider;
      // No narrower type is required here, so any view with this ID is accepted.
      View reminderDivider = rootView.findViewById(R.id.reminderDivider);
      if (reminderDivider == null) {
        break missingId;
      }

      id = R.id.reminderRoot;
      LinearLayout reminderRoot = rootView.findViewById(R.id.reminderRoot);
      if (reminderRoot == null) {
        break missingId;
      }

      id = R.id.smsNotificationLayout;
      LinearLayout smsNotificationLayout = rootView.findViewById(R.id.smsNotificationLayout);
      if (smsNotificationLayout == null) {
        break missingId;
      }

      id = R.id.smsReminderCheckBox;
      MCheckBox smsReminderCheckBox = rootView.findViewById(R.id.smsReminderCheckBox);
      if (smsReminderCheckBox == null) {
        break missingId;
      }

      id = R.id.time_from_label;
      MTextView timeFromLabel = rootView.findViewById(R.id.time_from_label);
      if (timeFromLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // Third and last included layout; its binding, not the raw view, is what reaches the
      // constructor.
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.turnOnNotificationSwitch;
      MSwitch turnOnNotificationSwitch = rootView.findViewById(R.id.turnOnNotificationSwitch);
      if (turnOnNotificationSwitch == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other root type raises
      // ClassCastException here, after every lookup has succeeded.
      return new NotificationsSetupBinding((RelativeLayout) rootView, ackAfterPaymentsSMSCheckBox,
          confirmationEmailCheckBox, delayHeaderText, emailNotificationsTextView,
          emailReminderCheckBox, binding_floatingBottomButton, flowbirdSettingsContainer,
          footerTextView, binding_headerTextView, hkSettingsContainer,
          hourlyDelayReminderLinearLayout, hourlyDelayReminderTextView, hourlyIcon, itemHourlyText,
          longTermDelayReminderLinearLayout, longTermDelayReminderTextView, longTermIcon,
          pushNotificationsTextView, pushReminderCheckBox, reminderDivider, reminderRoot,
          smsNotificationLayout, smsReminderCheckBox, timeFromLabel, binding_toolbar,
          turnOnNotificationSwitch);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message
    // names the view, for example ending in id/toolbar when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
