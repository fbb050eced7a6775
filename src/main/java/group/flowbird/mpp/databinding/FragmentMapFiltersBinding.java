/*
 * Gives typed access to every view of the map filters layout, so callers reach each checkbox,
 * icon, label, switch and container without looking them up again. Callers either inflate the
 * layout, which then binds it, or bind a root that was already inflated. Binding looks up each
 * required ID in a fixed order and wraps the floating bottom button and toolbar includes in their
 * own binding objects. All results go to the private constructor, and the first ID found missing
 * is reported in a NullPointerException that names it. Every field is final, so the object keeps
 * the views that were found at bind time.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MSwitch;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * The constructor is private, so instances come only from bind, either directly or through one of
 * the inflate overloads. Each public field therefore holds a view or nested binding that a lookup
 * actually found.
 */
public final class FragmentMapFiltersBinding implements ViewBinding {
    /**
     * Holds the same view object that was passed to bind, cast to RelativeLayout. That cast throws
     * ClassCastException if the layout root is a different view class.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final MCheckBox accessibleCheckbox;

    @NonNull
    public final AppCompatImageView accessibleIcon;

    @NonNull
    public final MCheckBox attendedCheckbox;

    @NonNull
    public final AppCompatImageView attendedIcon;

    @NonNull
    public final MCheckBox evChargingCheckbox;

    @NonNull
    public final AppCompatImageView evChargingIcon;

    @NonNull
    public final MTextView facilityFeaturesLabel;

    @NonNull
    public final LinearLayout facilityFeaturesLayout;

    @NonNull
    public final MTextView facilityFeaturesSecondaryLabel;

    @NonNull
    public final MTextView facilityTypeLabel;

    @NonNull
    public final MTextView facilityTypeSecondaryLabel;

    @NonNull
    public final LinearLayout facilityTypesLayout;

    /**
     * Holds a binding rather than a view, so the included button's own children are reached
     * through this object. Its root view is the view whose ID is floating_bottom_button.
     */
    @NonNull
    public final FloatingBottomButtonBinding floatingBottomButton;

    @NonNull
    public final MCheckBox garagesCheckbox;

    @NonNull
    public final AppCompatImageView offstreetIcon;

    @NonNull
    public final MTextView offstreetLabel;

    /**
     * Unlike the filter checkboxes, this control is typed as MSwitch, and bind casts the found
     * view to that type.
     */
    @NonNull
    public final MSwitch onstreetAvailabilitySwitch;

    @NonNull
    public final AppCompatImageView onstreetIcon;

    @NonNull
    public final MTextView onstreetLabel;

    @NonNull
    public final MTextView parkingTypeLabel;

    @NonNull
    public final LinearLayout parkingTypeOffstreet;

    @NonNull
    public final LinearLayout parkingTypeOnstreet;

    @NonNull
    public final MCheckBox reentryCheckbox;

    @NonNull
    public final AppCompatImageView reentryIcon;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final MCheckBox securityCheckbox;

    @NonNull
    public final AppCompatImageView securityIcon;

    @NonNull
    public final MCheckBox surfaceLotsCheckbox;

    /**
     * Holds a nested binding, like floatingBottomButton, built from the view whose ID is toolbar.
     */
    @NonNull
    public final DefaultToolbarBinding toolbar;

    /**
     * Stores each argument as given, with no null checks of its own. It relies on bind having
     * already rejected any missing view. The parameter order matches the argument order used in
     * bind, so adding a view means changing both places together.
     */
    private FragmentMapFiltersBinding(
        @NonNull RelativeLayout rootView,
        @NonNull MCheckBox accessibleCheckbox,
        @NonNull AppCompatImageView accessibleIcon,
        @NonNull MCheckBox attendedCheckbox,
        @NonNull AppCompatImageView attendedIcon,
        @NonNull MCheckBox evChargingCheckbox,
        @NonNull AppCompatImageView evChargingIcon,
        @NonNull MTextView facilityFeaturesLabel,
        @NonNull LinearLayout facilityFeaturesLayout,
        @NonNull MTextView facilityFeaturesSecondaryLabel,
        @NonNull MTextView facilityTypeLabel,
        @NonNull MTextView facilityTypeSecondaryLabel,
        @NonNull LinearLayout facilityTypesLayout,
        @NonNull FloatingBottomButtonBinding floatingBottomButton,
        @NonNull MCheckBox garagesCheckbox,
        @NonNull AppCompatImageView offstreetIcon,
        @NonNull MTextView offstreetLabel,
        @NonNull MSwitch onstreetAvailabilitySwitch,
        @NonNull AppCompatImageView onstreetIcon,
        @NonNull MTextView onstreetLabel,
        @NonNull MTextView parkingTypeLabel,
        @NonNull LinearLayout parkingTypeOffstreet,
        @NonNull LinearLayout parkingTypeOnstreet,
        @NonNull MCheckBox reentryCheckbox,
        @NonNull AppCompatImageView reentryIcon,
        @NonNull ScrollView scrollView,
        @NonNull MCheckBox securityCheckbox,
        @NonNull AppCompatImageView securityIcon,
        @NonNull MCheckBox surfaceLotsCheckbox,
        @NonNull DefaultToolbarBinding toolbar
    ) {
        this.rootLayout = rootView;
        this.accessibleCheckbox = accessibleCheckbox;
        this.accessibleIcon = accessibleIcon;
        this.attendedCheckbox = attendedCheckbox;
        this.attendedIcon = attendedIcon;
        this.evChargingCheckbox = evChargingCheckbox;
        this.evChargingIcon = evChargingIcon;
        this.facilityFeaturesLabel = facilityFeaturesLabel;
        this.facilityFeaturesLayout = facilityFeaturesLayout;
        this.facilityFeaturesSecondaryLabel = facilityFeaturesSecondaryLabel;
        this.facilityTypeLabel = facilityTypeLabel;
        this.facilityTypeSecondaryLabel = facilityTypeSecondaryLabel;
        this.facilityTypesLayout = facilityTypesLayout;
        this.floatingBottomButton = floatingBottomButton;
        this.garagesCheckbox = garagesCheckbox;
        this.offstreetIcon = offstreetIcon;
        this.offstreetLabel = offstreetLabel;
        this.onstreetAvailabilitySwitch = onstreetAvailabilitySwitch;
        this.onstreetIcon = onstreetIcon;
        this.onstreetLabel = onstreetLabel;
        this.parkingTypeLabel = parkingTypeLabel;
        this.parkingTypeOffstreet = parkingTypeOffstreet;
        this.parkingTypeOnstreet = parkingTypeOnstreet;
        this.reentryCheckbox = reentryCheckbox;
        this.reentryIcon = reentryIcon;
        this.scrollView = scrollView;
        this.securityCheckbox = securityCheckbox;
        this.securityIcon = securityIcon;
        this.surfaceLotsCheckbox = surfaceLotsCheckbox;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the exact view object that was passed to bind, not a copy or a lookup result.
        return rootLayout;
    }

    @NonNull
    public static FragmentMapFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root comes back detached and the caller must add
        // getRoot() to a hierarchy itself. Without a parent, the inflater cannot build layout
        // params for the root from the layout's attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMapFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot set to false even when the view will be attached. With a
        // non-null parent, LayoutInflater then returns the layout's own root instead of the
        // parent, and that root is what bind expects. The parent still lets the inflater create
        // layout params suited to that parent.
        var root = inflater.inflate(R.layout.fragment_map_filters, parent, false);
        if (attachToParent) {
            // Attaches the root by hand after inflation, which gives the same final hierarchy as
            // attaching during inflation while keeping the returned root.
            parent.addView(root);
        }
        // Binding happens whether or not the root was attached, so a missing view throws here
        // after parent.addView has already run.
        return bind(root);
    }

    @NonNull
    public static FragmentMapFiltersBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so a missing view can be reported by name.
        int id;

        // Each failed lookup breaks out of this labeled block, and full success returns from
        // inside it. Reaching the code after the block therefore means some lookup returned null.
        missingId: {
            // Lookups run in the order of the fields, and each assignment to id comes before its
            // lookup. When several views are absent, only the first one in this sequence is
            // reported.
            id = R.id.accessible_checkbox;
            var accessibleCheckbox = (MCheckBox)rootView.findViewById(id);
            if (accessibleCheckbox == null) {
                break missingId;
            }

            id = R.id.accessible_icon;
            var accessibleIcon = (AppCompatImageView)rootView.findViewById(id);
            if (accessibleIcon == null) {
                break missingId;
            }

            id = R.id.attended_checkbox;
            var attendedCheckbox = (MCheckBox)rootView.findViewById(id);
            if (attendedCheckbox == null) {
                break missingId;
            }

            id = R.id.attended_icon;
            var attendedIcon = (AppCompatImageView)rootView.findViewById(id);
            if (attendedIcon == null) {
                break missingId;
            }

            id = R.id.ev_charging_checkbox;
            var evChargingCheckbox = (MCheckBox)rootView.findViewById(id);
            if (evChargingCheckbox == null) {
                break missingId;
            }

            id = R.id.ev_charging_icon;
            var evChargingIcon = (AppCompatImageView)rootView.findViewById(id);
            if (evChargingIcon == null) {
                break missingId;
            }

            id = R.id.facility_features_label;
            var facilityFeaturesLabel = (MTextView)rootView.findViewById(id);
            if (facilityFeaturesLabel == null) {
                break missingId;
            }

            // The resource name here is facilityFeaturesLayout, not an underscore form. Renaming
            // the ID in the layout requires changing this reference and the reported name.
            id = R.id.facilityFeaturesLayout;
            var facilityFeaturesLayout = (LinearLayout)rootView.findViewById(id);
            if (facilityFeaturesLayout == null) {
                break missingId;
            }

            id = R.id.facility_features_secondary_label;
            var facilityFeaturesSecondaryLabel = (MTextView)rootView.findViewById(id);
            if (facilityFeaturesSecondaryLabel == null) {
                break missingId;
            }

            id = R.id.facility_type_label;
            var facilityTypeLabel = (MTextView)rootView.findViewById(id);
            if (facilityTypeLabel == null) {
                break missingId;
            }

            id = R.id.facility_type_secondary_label;
            var facilityTypeSecondaryLabel = (MTextView)rootView.findViewById(id);
            if (facilityTypeSecondaryLabel == null) {
                break missingId;
            }

            id = R.id.facilityTypesLayout;
            var facilityTypesLayout = (LinearLayout)rootView.findViewById(id);
            if (facilityTypesLayout == null) {
                break missingId;
            }

            id = R.id.floating_bottom_button;
            // Kept as a plain View because it is only handed to the nested binding. Any cast would
            // come from FloatingBottomButtonBinding.bind, not from this method.
            var floatingBottomButtonView = rootView.findViewById(id);
            if (floatingBottomButtonView == null) {
                break missingId;
            }
            // The nested binding is built only after the null check, so
            // FloatingBottomButtonBinding.bind never receives a null view from this method.
            var floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButtonView);

            id = R.id.garages_checkbox;
            var garagesCheckbox = (MCheckBox)rootView.findViewById(id);
            if (garagesCheckbox == null) {
                break missingId;
            }

            id = R.id.offstreet_icon;
            var offstreetIcon = (AppCompatImageView)rootView.findViewById(id);
            if (offstreetIcon == null) {
                break missingId;
            }

            id = R.id.offstreet_label;
            var offstreetLabel = (MTextView)rootView.findViewById(id);
            if (offstreetLabel == null) {
                break missingId;
            }

            id = R.id.onstreet_availability_switch;
            var onstreetAvailabilitySwitch = (MSwitch)rootView.findViewById(id);
            if (onstreetAvailabilitySwitch == null) {
                break missingId;
            }

            id = R.id.onstreet_icon;
            var onstreetIcon = (AppCompatImageView)rootView.findViewById(id);
            if (onstreetIcon == null) {
                break missingId;
            }

            id = R.id.onstreet_label;
            var onstreetLabel = (MTextView)rootView.findViewById(id);
            if (onstreetLabel == null) {
                break missingId;
            }

            id = R.id.parking_type_label;
            var parkingTypeLabel = (MTextView)rootView.findViewById(id);
            if (parkingTypeLabel == null) {
                break missingId;
            }

            id = R.id.parking_type_offstreet;
            // Both parking type rows are typed as LinearLayout. If the layout changes either one
            // to another container type, the cast here fails.
            var parkingTypeOffstreet = (LinearLayout)rootView.findViewById(id);
            if (parkingTypeOffstreet == null) {
                break missingId;
            }

            id = R.id.parking_type_onstreet;
            var parkingTypeOnstreet = (LinearLayout)rootView.findViewById(id);
            if (parkingTypeOnstreet == null) {
                break missingId;
            }

            id = R.id.reentry_checkbox;
            var reentryCheckbox = (MCheckBox)rootView.findViewById(id);
            if (reentryCheckbox == null) {
                break missingId;
            }

            id = R.id.reentry_icon;
            var reentryIcon = (AppCompatImageView)rootView.findViewById(id);
            if (reentryIcon == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // A ScrollView is looked up like any other view. A missing one aborts the whole bind,
            // just as a missing checkbox would.
            var scrollView = (ScrollView)rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.security_checkbox;
            var securityCheckbox = (MCheckBox)rootView.findViewById(id);
            if (securityCheckbox == null) {
                break missingId;
            }

            id = R.id.security_icon;
            var securityIcon = (AppCompatImageView)rootView.findViewById(id);
            if (securityIcon == null) {
                break missingId;
            }

            id = R.id.surface_lots_checkbox;
            var surfaceLotsCheckbox = (MCheckBox)rootView.findViewById(id);
            if (surfaceLotsCheckbox == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Handled like the floating bottom button: it is checked as a plain View first and
            // wrapped afterwards.
            var toolbarView = rootView.findViewById(id);
            if (toolbarView == null) {
                break missingId;
            }
            // The toolbar binding is the last lookup. Its failure would only be reported once
            // every earlier view has been found.
            var toolbar = DefaultToolbarBinding.bind(toolbarView);

            // The root is cast only after every child lookup has succeeded. So for a root that is
            // missing children, the missing-view exception wins over a cast failure of the root.
            return new FragmentMapFiltersBinding(
                (RelativeLayout)rootView,
                accessibleCheckbox,
                accessibleIcon,
                attendedCheckbox,
                attendedIcon,
                evChargingCheckbox,
                evChargingIcon,
                facilityFeaturesLabel,
                facilityFeaturesLayout,
                facilityFeaturesSecondaryLabel,
                facilityTypeLabel,
                facilityTypeSecondaryLabel,
                facilityTypesLayout,
                floatingBottomButton,
                garagesCheckbox,
                offstreetIcon,
                offstreetLabel,
                onstreetAvailabilitySwitch,
                onstreetIcon,
                onstreetLabel,
                parkingTypeLabel,
                parkingTypeOffstreet,
                parkingTypeOnstreet,
                reentryCheckbox,
                reentryIcon,
                scrollView,
                securityCheckbox,
                securityIcon,
                surfaceLotsCheckbox,
                toolbar
            );
        }
        // At this point id holds the ID whose lookup just returned null, because every break
        // follows its own assignment with no other assignment between. For example, with
        // scroll_view absent, id is R.id.scroll_view. getResourceName then yields the full
        // package:id/scroll_view form, which is readable in logs.
        var missingId = rootView.getResources().getResourceName(id);
        // NullPointerException signals a required view that is absent from the inflated layout.
        // The message ends with the resource name resolved on the line above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
