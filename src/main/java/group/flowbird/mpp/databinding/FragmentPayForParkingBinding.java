/*
 * Holds typed references to every view of the pay-for-parking layout, so callers use fields
 * instead of repeated lookups. A caller gets an instance from inflate, which inflates the layout
 * resource and hands the result to bind, or from bind on a view tree it already has. bind resolves
 * each required view in a fixed order and wraps three included sub-layouts in their own binding
 * classes. It builds the instance only once every lookup has succeeded, and the first absent view
 * aborts the bind with an exception naming its resource. All fields are final, so an instance
 * never changes which views it points to.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * concrete type.
 */
public final class FragmentPayForParkingBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot, which narrows the
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addOnChevron;

  @NonNull
  public final AppCompatImageView addOnIcon;

  @NonNull
  public final LinearLayout addOnsButton;

  @NonNull
  public final MTextView addOnsLabel;

  @NonNull
  public final MTextView addOnsPrice;

  @NonNull
  public final LinearLayout addonsLayout;

  /**
   * Despite its name this is a ScrollView, so scroll position and scrolling calls go through this
   * field.
   */
  @NonNull
  public final ScrollView background;

  /**
   * A ConstraintLayout Barrier draws nothing; its position follows the outermost edge of the views
   * it references, and this field lets code change those references or its direction at runtime.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MTextView basePrice;

  @NonNull
  public final MTextView basePriceLabel;

  @NonNull
  public final LinearLayout cancellationPolicyBackground;

  @NonNull
  public final MTextView cancellationPolicyText;

  @NonNull
  public final MTextView cancellationPolicyTitle;

  @NonNull
  public final AppCompatImageView carChevron;

  @NonNull
  public final MTextView currentAddons;

  @NonNull
  public final MTextView currentCar;

  @NonNull
  public final LinearLayout currentCarButton;

  @NonNull
  public final AppCompatImageView currentCarIcon;

  @NonNull
  public final LinearLayout currentCarRoot;

  /**
   * Typed as a plain View, so only generic View operations such as visibility or background are
   * available without a cast.
   */
  @NonNull
  public final View decorateBg;

  /**
   * A Google Maps MapView displays nothing unless its host forwards lifecycle calls such as
   * onCreate, onResume, onPause and onDestroy to it, so whoever holds this binding must do that.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Binding of an included sub-layout rather than a raw view; the views inside that include are
   * reached through its own fields.
   */
  @NonNull
  public final OffstreetPayTopPartViewBinding offstreetPayTopPartView;

  @NonNull
  public final MTextView parkingFeeLabel;

  @NonNull
  public final MTextView parkingFeePrice;

  @NonNull
  public final AppCompatImageView photoImageView;

  /**
   * Also the binding of an included sub-layout, built by that class's bind from the view found
   * under purchase_layout.
   */
  @NonNull
  public final PurchaseButtonWithCardBinding purchaseLayout;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView totalPrice;

  @NonNull
  public final MTextView totalPriceLabel;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor only stores the references.
   */
  private FragmentPayForParkingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addOnChevron, @NonNull AppCompatImageView addOnIcon,
      @NonNull LinearLayout addOnsButton, @NonNull MTextView addOnsLabel,
      @NonNull MTextView addOnsPrice, @NonNull LinearLayout addonsLayout,
      @NonNull ScrollView background, @NonNull Barrier barrier, @NonNull MTextView basePrice,
      @NonNull MTextView basePriceLabel, @NonNull LinearLayout cancellationPolicyBackground,
      @NonNull MTextView cancellationPolicyText, @NonNull MTextView cancellationPolicyTitle,
      @NonNull AppCompatImageView carChevron, @NonNull MTextView currentAddons,
      @NonNull MTextView currentCar, @NonNull LinearLayout currentCarButton,
      @NonNull AppCompatImageView currentCarIcon, @NonNull LinearLayout currentCarRoot,
      @NonNull View decorateBg, @NonNull MapView mapView,
      @NonNull OffstreetPayTopPartViewBinding offstreetPayTopPartView,
      @NonNull MTextView parkingFeeLabel, @NonNull MTextView parkingFeePrice,
      @NonNull AppCompatImageView photoImageView, @NonNull PurchaseButtonWithCardBinding purchaseLayout,
      @NonNull DefaultToolbarBinding toolbar, @NonNull MTextView totalPrice,
      @NonNull MTextView totalPriceLabel) {
    this.rootView = rootView;
    this.addOnChevron = addOnChevron;
    this.addOnIcon = addOnIcon;
    this.addOnsButton = addOnsButton;
    this.addOnsLabel = addOnsLabel;
    this.addOnsPrice = addOnsPrice;
    this.addonsLayout = addonsLayout;
    this.background = background;
    this.barrier = barrier;
    this.basePrice = basePrice;
    this.basePriceLabel = basePriceLabel;
    this.cancellationPolicyBackground = cancellationPolicyBackground;
    this.cancellationPolicyText = cancellationPolicyText;
    this.cancellationPolicyTitle = cancellationPolicyTitle;
    this.carChevron = carChevron;
    this.currentAddons = currentAddons;
    this.currentCar = currentCar;
    this.currentCarButton = currentCarButton;
    this.currentCarIcon = currentCarIcon;
    this.currentCarRoot = currentCarRoot;
    this.decorateBg = decorateBg;
    this.mapView = mapView;
    this.offstreetPayTopPartView = offstreetPayTopPartView;
    this.parkingFeeLabel = parkingFeeLabel;
    this.parkingFeePrice = parkingFeePrice;
    this.photoImageView = photoImageView;
    this.purchaseLayout = purchaseLayout;
    this.toolbar = toolbar;
    this.totalPrice = totalPrice;
    this.totalPriceLabel = totalPriceLabel;
  }

  /**
   * Returns the same LinearLayout that bind received; this root, not any child, is the view to
   * place in the hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have nothing to build layout params
   * from, and the caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentPayForParkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayForParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case; parent only supplies layout params for the root,
    // and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_pay_for_parking, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if it throws, the root stays added to the parent.
    return bind(root);
  }

  /**
   * Expects a view inflated from this layout; the final cast requires the root to be a
   * LinearLayout and throws ClassCastException otherwise.
   */
  @NonNull
  public static FragmentPayForParkingBinding bind(@NonNull View rootView) {
    // Holds the resource id of the current lookup, so when the block is left early it still names
    // the view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out of it, which skips the constructor call and
    // falls through to the throw below.
    missingId: {
      // Lookups run in this fixed order, so with several views absent only the first is reported;
      // if both add_on_chevron and toolbar are missing, the exception names add_on_chevron.
      id = R.id.add_on_chevron;
      // findViewById searches the root and all its descendants and returns the first match, so a
      // duplicated id binds to whichever view the traversal meets first.
      AppCompatImageView addOnChevron = rootView.findViewById(id);
      if (addOnChevron == null) {
        break missingId;
      }

      id = R.id.add_on_icon;
      AppCompatImageView addOnIcon = rootView.findViewById(id);
      if (addOnIcon == null) {
        break missingId;
      }

      id = R.id.add_ons_button;
      LinearLayout addOnsButton = rootView.findViewById(id);
      if (addOnsButton == null) {
        break missingId;
      }

      id = R.id.add_ons_label;
      MTextView addOnsLabel = rootView.findViewById(id);
      if (addOnsLabel == null) {
        break missingId;
      }

      id = R.id.add_ons_price;
      MTextView addOnsPrice = rootView.findViewById(id);
      if (addOnsPrice == null) {
        break missingId;
      }

      id = R.id.addons_layout;
      LinearLayout addonsLayout = rootView.findViewById(id);
      if (addonsLayout == null) {
        break missingId;
      }

      id = R.id.background;
      ScrollView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.base_price;
      MTextView basePrice = rootView.findViewById(id);
      if (basePrice == null) {
        break missingId;
      }

      id = R.id.base_price_label;
      MTextView basePriceLabel = rootView.findViewById(id);
      if (basePriceLabel == null) {
        break missingId;
      }

      id = R.id.cancellation_policy_background;
      LinearLayout cancellationPolicyBackground = rootView.findViewById(id);
      if (cancellationPolicyBackground == null) {
        break missingId;
      }

      id = R.id.cancellation_policy_text;
      MTextView cancellationPolicyText = rootView.findViewById(id);
      if (cancellationPolicyText == null) {
        break missingId;
      }

      id = R.id.cancellation_policy_title;
      MTextView cancellationPolicyTitle = rootView.findViewById(id);
      if (cancellationPolicyTitle == null) {
        break missingId;
      }

      id = R.id.car_chevron;
      AppCompatImageView carChevron = rootView.findViewById(id);
      if (carChevron == null) {
        break missingId;
      }

      id = R.id.current_addons;
      MTextView currentAddons = rootView.findViewById(id);
      if (currentAddons == null) {
        break missingId;
      }

      id = R.id.current_car;
      MTextView currentCar = rootView.findViewById(id);
      if (currentCar == null) {
        break missingId;
      }

      id = R.id.current_car_button;
      LinearLayout currentCarButton = rootView.findViewById(id);
      if (currentCarButton == null) {
        break missingId;
      }

      id = R.id.current_car_icon;
      AppCompatImageView currentCarIcon = rootView.findViewById(id);
      if (currentCarIcon == null) {
        break missingId;
      }

      id = R.id.currentCarRoot;
      LinearLayout currentCarRoot = rootView.findViewById(id);
      if (currentCarRoot == null) {
        break missingId;
      }

      id = R.id.decorate_bg;
      View decorateBg = rootView.findViewById(id);
      if (decorateBg == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.offstreet_pay_top_part_view;
      // An included layout is first found as a plain View and then handed to the nested binding.
      View offstreetPayTopPartView = rootView.findViewById(id);
      if (offstreetPayTopPartView == null) {
        break missingId;
      }
      // The nested bind checks the include's own children and can throw for a missing id inside
      // it, before the remaining lookups here run.
      OffstreetPayTopPartViewBinding binding_offstreetPayTopPartView = OffstreetPayTopPartViewBinding.bind(offstreetPayTopPartView);

      id = R.id.parking_fee_label;
      MTextView parkingFeeLabel = rootView.findViewById(id);
      if (parkingFeeLabel == null) {
        break missingId;
      }

      id = R.id.parking_fee_price;
      MTextView parkingFeePrice = rootView.findViewById(id);
      if (parkingFeePrice == null) {
        break missingId;
      }

      id = R.id.photo_image_view;
      AppCompatImageView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.purchase_layout;
      View purchaseLayout = rootView.findViewById(id);
      if (purchaseLayout == null) {
        break missingId;
      }
      PurchaseButtonWithCardBinding binding_purchaseLayout = PurchaseButtonWithCardBinding.bind(purchaseLayout);

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.total_price;
      MTextView totalPrice = rootView.findViewById(id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.total_price_label;
      MTextView totalPriceLabel = rootView.findViewById(id);
      if (totalPriceLabel == null) {
        break missingId;
      }

      // Reached only after every lookup and nested bind has succeeded.
      return new FragmentPayForParkingBinding((LinearLayout) rootView, addOnChevron, addOnIcon,
          addOnsButton, addOnsLabel, addOnsPrice, addonsLayout, background, barrier, basePrice,
          basePriceLabel, cancellationPolicyBackground, cancellationPolicyText,
          cancellationPolicyTitle, carChevron, currentAddons, currentCar, currentCarButton,
          currentCarIcon, currentCarRoot, decorateBg, mapView, binding_offstreetPayTopPartView,
          parkingFeeLabel, parkingFeePrice, photoImageView, binding_purchaseLayout, binding_toolbar,
          totalPrice, totalPriceLabel);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so the message ends in something like id/map_view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name identifies the absent view; no binding is
    // returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
