/*
 * Gives typed, non-null access to the views of the billing layout, whose root is a RelativeLayout.
 * Besides plain views, several fields are nested bindings for included layouts: bind finds each
 * include's root view by the ID it carries in this layout, then passes that view to the nested
 * class's own bind. Both inflate methods inflate the layout and end in bind. Lookups stop at the
 * first missing ID, which is reported in the exception. The private constructor only stores the
 * results, so each field is set once and belongs to the tree returned by getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MTextView;

public final class BillingBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; bind casts the view it was given to
   * RelativeLayout only when it builds the instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MCheckBox autoRenewalCheckbox;

  /**
   * Nested binding for an included layout, built from the view found under R.id.billing_summary
   * rather than from this class's own lookups.
   */
  @NonNull
  public final BillingSummaryBinding billingSummary;

  @NonNull
  public final CustomerServiceLayoutBinding customerServiceLayout;

  /**
   * DividerBinding is used for three fields (this one, remindersBottomDivider and
   * remindersTopDivider); each wraps a different view found under its own ID, so they are separate
   * instances.
   */
  @NonNull
  public final DividerBinding detailsBottomDivider;

  @NonNull
  public final MTextView freeTimeTextView;

  /**
   * Despite the TextView-style name, this is a HeaderBinding for the included view with ID
   * headerTextView, not a text view.
   */
  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final SummaryWarningLayoutBinding incEndTimeChanged;

  @NonNull
  public final AppCompatImageView infoImage;

  @NonNull
  public final MTextView itemHourlyText;

  @NonNull
  public final MTextView legalInformationTextView;

  @NonNull
  public final MTextView mtvIsFitPreAuthWarning;

  /**
   * The same binding class also backs swishStopWarningLayout; the two are told apart only by the
   * IDs prdb_warning_layout and swish_stop_warning_layout.
   */
  @NonNull
  public final PrdbWarningLayoutBinding prdbWarningLayout;

  @NonNull
  public final PurchaseButtonWithCardBinding purchaseLayout;

  @NonNull
  public final MTextView reminderDelayValueTextView;

  @NonNull
  public final LinearLayout reminderPeriodLinearLayout;

  @NonNull
  public final LinearLayout reminderPeriodRoot;

  @NonNull
  public final DividerBinding remindersBottomDivider;

  @NonNull
  public final DividerBinding remindersTopDivider;

  @NonNull
  public final RecyclerView rvDetails;

  @NonNull
  public final MCheckBox smsConfirmationCheckBox;

  @NonNull
  public final MCheckBox smsReminderCheckBox;

  @NonNull
  public final MTextView startDateTextView;

  @NonNull
  public final LinearLayout startTimeLinearLayout;

  @NonNull
  public final MTextView startTimeTextView;

  @NonNull
  public final PrdbWarningLayoutBinding swishStopWarningLayout;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView varioflexTicketIdWarningMessage;

  /**
   * Called only from bind, after all lookups and nested binds have completed, so no argument
   * reaches here as null.
   */
  private BillingBinding(@NonNull RelativeLayout rootView,
      @NonNull MCheckBox autoRenewalCheckbox, @NonNull BillingSummaryBinding billingSummary,
      @NonNull CustomerServiceLayoutBinding customerServiceLayout,
      @NonNull DividerBinding detailsBottomDivider, @NonNull MTextView freeTimeTextView,
      @NonNull HeaderBinding headerTextView,
      @NonNull SummaryWarningLayoutBinding incEndTimeChanged,
      @NonNull AppCompatImageView infoImage, @NonNull MTextView itemHourlyText,
      @NonNull MTextView legalInformationTextView, @NonNull MTextView mtvIsFitPreAuthWarning,
      @NonNull PrdbWarningLayoutBinding prdbWarningLayout,
      @NonNull PurchaseButtonWithCardBinding purchaseLayout,
      @NonNull MTextView reminderDelayValueTextView,
      @NonNull LinearLayout reminderPeriodLinearLayout,
      @NonNull LinearLayout reminderPeriodRoot,
      @NonNull DividerBinding remindersBottomDivider,
      @NonNull DividerBinding remindersTopDivider, @NonNull RecyclerView rvDetails,
      @NonNull MCheckBox smsConfirmationCheckBox, @NonNull MCheckBox smsReminderCheckBox,
      @NonNull MTextView startDateTextView, @NonNull LinearLayout startTimeLinearLayout,
      @NonNull MTextView startTimeTextView,
      @NonNull PrdbWarningLayoutBinding swishStopWarningLayout,
      @NonNull DefaultToolbarBinding toolbar, @NonNull MTextView varioflexTicketIdWarningMessage) {
    this.rootView = rootView;
    this.autoRenewalCheckbox = autoRenewalCheckbox;
    this.billingSummary = billingSummary;
    this.customerServiceLayout = customerServiceLayout;
    this.detailsBottomDivider = detailsBottomDivider;
    this.freeTimeTextView = freeTimeTextView;
    this.headerTextView = headerTextView;
    this.incEndTimeChanged = incEndTimeChanged;
    this.infoImage = infoImage;
    this.itemHourlyText = itemHourlyText;
    this.legalInformationTextView = legalInformationTextView;
    this.mtvIsFitPreAuthWarning = mtvIsFitPreAuthWarning;
    this.prdbWarningLayout = prdbWarningLayout;
    this.purchaseLayout = purchaseLayout;
    this.reminderDelayValueTextView = reminderDelayValueTextView;
    this.reminderPeriodLinearLayout = reminderPeriodLinearLayout;
    this.reminderPeriodRoot = reminderPeriodRoot;
    this.remindersBottomDivider = remindersBottomDivider;
    this.remindersTopDivider = remindersTopDivider;
    this.rvDetails = rvDetails;
    this.smsConfirmationCheckBox = smsConfirmationCheckBox;
    this.smsReminderCheckBox = smsReminderCheckBox;
    this.startDateTextView = startDateTextView;
    this.startTimeLinearLayout = startTimeLinearLayout;
    this.startTimeTextView = startTimeTextView;
    this.swishStopWarningLayout = swishStopWarningLayout;
    this.toolbar = toolbar;
    this.varioflexTicketIdWarningMessage = varioflexTicketIdWarningMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be created for the root; attachToRoot is
    // always false, and attaching is done below so the same root view goes to bind in both cases.
    View root = inflater.inflate(R.layout.billing, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID, which is then reported in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so if several views are absent only the first one reached is
      // named in the exception.
      id = R.id.autoRenewalCheckbox;
      MCheckBox autoRenewalCheckbox = rootView.findViewById(id);
      if (autoRenewalCheckbox == null) {
        break missingId;
      }

      id = R.id.billing_summary;
      // Included layouts are found as plain Views first; the null check must come before the
      // nested bind so that a missing include is reported under this layout's ID.
      View billingSummary = rootView.findViewById(id);
      if (billingSummary == null) {
        break missingId;
      }
      // The nested binding is built from the include's root, so its fields point into the same
      // tree as this binding's.
      BillingSummaryBinding binding_billingSummary = BillingSummaryBinding.bind(billingSummary);

      id = R.id.customer_service_layout;
      View customerServiceLayout = rootView.findViewById(id);
      if (customerServiceLayout == null) {
        break missingId;
      }
      CustomerServiceLayoutBinding binding_customerServiceLayout = CustomerServiceLayoutBinding.bind(customerServiceLayout);

      id = R.id.detailsBottomDivider;
      // Each divider is found separately by its own ID and bound to its own DividerBinding.
      View detailsBottomDivider = rootView.findViewById(id);
      if (detailsBottomDivider == null) {
        break missingId;
      }
      DividerBinding binding_detailsBottomDivider = DividerBinding.bind(detailsBottomDivider);

      id = R.id.freeTimeTextView;
      MTextView freeTimeTextView = rootView.findViewById(id);
      if (freeTimeTextView == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      // Found as a plain View and then wrapped in a HeaderBinding, like the other includes, so the
      // field's type is the binding and not a text view.
      View headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      id = R.id.inc_endTimeChanged;
      View incEndTimeChanged = rootView.findViewById(id);
      if (incEndTimeChanged == null) {
        break missingId;
      }
      SummaryWarningLayoutBinding binding_incEndTimeChanged = SummaryWarningLayoutBinding.bind(incEndTimeChanged);

      id = R.id.info_image;
      AppCompatImageView infoImage = rootView.findViewById(id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.item_hourly_text;
      MTextView itemHourlyText = rootView.findViewById(id);
      if (itemHourlyText == null) {
        break missingId;
      }

      id = R.id.legalInformationTextView;
      MTextView legalInformationTextView = rootView.findViewById(id);
      if (legalInformationTextView == null) {
        break missingId;
      }

      id = R.id.mtvIsFitPreAuthWarning;
      MTextView mtvIsFitPreAuthWarning = rootView.findViewById(id);
      if (mtvIsFitPreAuthWarning == null) {
        break missingId;
      }

      id = R.id.prdb_warning_layout;
      // First of two lookups that produce a PrdbWarningLayoutBinding; the second, under
      // swish_stop_warning_layout, wraps a different view.
      View prdbWarningLayout = rootView.findViewById(id);
      if (prdbWarningLayout == null) {
        break missingId;
      }
      PrdbWarningLayoutBinding binding_prdbWarningLayout = PrdbWarningLayoutBinding.bind(prdbWarningLayout);

      id = R.id.purchase_layout;
      View purchaseLayout = rootView.findViewById(id);
      if (purchaseLayout == null) {
        break missingId;
      }
      PurchaseButtonWithCardBinding binding_purchaseLayout = PurchaseButtonWithCardBinding.bind(purchaseLayout);

      id = R.id.reminderDelayValueTextView;
      MTextView reminderDelayValueTextView = rootView.findViewById(id);
      if (reminderDelayValueTextView == null) {
        break missingId;
      }

      id = R.id.reminderPeriodLinearLayout;
      LinearLayout reminderPeriodLinearLayout = rootView.findViewById(id);
      if (reminderPeriodLinearLayout == null) {
        break missingId;
      }

      id = R.id.reminderPeriodRoot;
      LinearLayout reminderPeriodRoot = rootView.findViewById(id);
      if (reminderPeriodRoot == null) {
        break missingId;
      }

      id = R.id.remindersBottomDivider;
      View remindersBottomDivider = rootView.findViewById(id);
      if (remindersBottomDivider == null) {
        break missingId;
      }
      DividerBinding binding_remindersBottomDivider = DividerBinding.bind(remindersBottomDivider);

      id = R.id.remindersTopDivider;
      View remindersTopDivider = rootView.findViewById(id);
      if (remindersTopDivider == null) {
        break missingId;
      }
      DividerBinding binding_remindersTopDivider = DividerBinding.bind(remindersTopDivider);

      id = R.id.rvDetails;
      RecyclerView rvDetails = rootView.findViewById(id);
      if (rvDetails == null) {
        break missingId;
      }

      id = R.id.smsConfirmationCheckBox;
      MCheckBox smsConfirmationCheckBox = rootView.findViewById(id);
      if (smsConfirmationCheckBox == null) {
        break missingId;
      }

      id = R.id.smsReminderCheckBox;
      MCheckBox smsReminderCheckBox = rootView.findViewById(id);
      if (smsReminderCheckBox == null) {
        break missingId;
      }

      id = R.id.startDateTextView;
      MTextView startDateTextView = rootView.findViewById(id);
      if (startDateTextView == null) {
        break missingId;
      }

      id = R.id.startTimeLinearLayout;
      LinearLayout startTimeLinearLayout = rootView.findViewById(id);
      if (startTimeLinearLayout == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      MTextView startTimeTextView = rootView.findViewById(id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.swish_stop_warning_layout;
      // Same binding class as prdb_warning_layout but a different included view, so the two fields
      // never share an instance.
      View swishStopWarningLayout = rootView.findViewById(id);
      if (swishStopWarningLayout == null) {
        break missingId;
      }
      PrdbWarningLayoutBinding binding_swishStopWarningLayout = PrdbWarningLayoutBinding.bind(swishStopWarningLayout);

      id = R.id.toolbar;
      // The toolbar is also an include; the field holds its DefaultToolbarBinding, not the toolbar
      // view.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.varioflexTicketIdWarningMessage;
      MTextView varioflexTicketIdWarningMessage = rootView.findViewById(id);
      if (varioflexTicketIdWarningMessage == null) {
        break missingId;
      }

      // Reached only if every lookup succeeded; the cast comes last, so a root that is not a
      // RelativeLayout throws ClassCastException only after all children were found.
      return new BillingBinding((RelativeLayout) rootView, autoRenewalCheckbox, binding_billingSummary,
          binding_customerServiceLayout, binding_detailsBottomDivider, freeTimeTextView,
          binding_headerTextView, binding_incEndTimeChanged, infoImage, itemHourlyText,
          legalInformationTextView, mtvIsFitPreAuthWarning, binding_prdbWarningLayout,
          binding_purchaseLayout, reminderDelayValueTextView, reminderPeriodLinearLayout,
          reminderPeriodRoot, binding_remindersBottomDivider, binding_remindersTopDivider,
          rvDetails, smsConfirmationCheckBox, smsReminderCheckBox, startDateTextView,
          startTimeLinearLayout, startTimeTextView, binding_swishStopWarningLayout,
          binding_toolbar, varioflexTicketIdWarningMessage);
    }
    // id still holds the ID of the failed lookup, which may be an include's ID such as
    // billing_summary, and getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
