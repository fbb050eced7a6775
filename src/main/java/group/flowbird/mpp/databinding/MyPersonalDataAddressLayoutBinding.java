/*
 * Holds typed references for my_personal_data_address_layout: a RelativeLayout root with a
 * ScrollView, a title, a LinearLayout, six MTextInputLayout fields and a StatePickInputEditText.
 * The button and toolbar views are wrapped in their own bindings. The inflate overloads inflate
 * the layout and pass its root to bind, which looks the views up by id in alphabetical field order
 * and throws on the first one absent. Both getRoot and container return the RelativeLayout root.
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
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;
import group.flowbird.mpp.views.viewFields.StatePickInputEditText;

public final class MyPersonalDataAddressLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addressItemsLayout;

  @NonNull
  public final MTextView addressTitle;

  /**
   * Binding built over the view with id button, not the view itself.
   */
  @NonNull
  public final FloatingBottomButtonBinding button;

  /**
   * Same object as rootView, taken from the root rather than found by id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final StatePickInputEditText pickStateInput;

  /**
   * Bound to the id scroll_view, whose name differs from this field's.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MTextInputLayout tiAddress;

  @NonNull
  public final MTextInputLayout tiCity;

  @NonNull
  public final MTextInputLayout tiCountry;

  @NonNull
  public final MTextInputLayout tiHouse;

  @NonNull
  public final MTextInputLayout tiState;

  @NonNull
  public final MTextInputLayout tiZipCode;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private MyPersonalDataAddressLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addressItemsLayout, @NonNull MTextView addressTitle,
      @NonNull FloatingBottomButtonBinding button, @NonNull RelativeLayout container,
      @NonNull StatePickInputEditText pickStateInput, @NonNull ScrollView scrollView,
      @NonNull MTextInputLayout tiAddress, @NonNull MTextInputLayout tiCity,
      @NonNull MTextInputLayout tiCountry, @NonNull MTextInputLayout tiHouse,
      @NonNull MTextInputLayout tiState, @NonNull MTextInputLayout tiZipCode,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addressItemsLayout = addressItemsLayout;
    this.addressTitle = addressTitle;
    this.button = button;
    this.container = container;
    this.pickStateInput = pickStateInput;
    this.scrollView = scrollView;
    this.tiAddress = tiAddress;
    this.tiCity = tiCity;
    this.tiCountry = tiCountry;
    this.tiHouse = tiHouse;
    this.tiState = tiState;
    this.tiZipCode = tiZipCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPersonalDataAddressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPersonalDataAddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the RelativeLayout root itself. A manual add
    // follows when attachToParent is true, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.my_personal_data_address_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPersonalDataAddressLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.addressItemsLayout;
      LinearLayout addressItemsLayout = rootView.findViewById(id);
      if (addressItemsLayout == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      MTextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.button;
      // Fetched as plain View and then bound by FloatingBottomButtonBinding.bind, so this method's
      // message only covers the absence of the button view itself.
      View button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_button = FloatingBottomButtonBinding.bind(button);

      // container is the root cast to RelativeLayout. With no lookup it can never be the missing
      // id, and a root of another type throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.pickStateInput;
      StatePickInputEditText pickStateInput = rootView.findViewById(id);
      if (pickStateInput == null) {
        break missingId;
      }

      // id is set before the lookup, so a missing ScrollView is reported under scroll_view.
      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tiAddress;
      MTextInputLayout tiAddress = rootView.findViewById(id);
      if (tiAddress == null) {
        break missingId;
      }

      id = R.id.tiCity;
      MTextInputLayout tiCity = rootView.findViewById(id);
      if (tiCity == null) {
        break missingId;
      }

      id = R.id.tiCountry;
      MTextInputLayout tiCountry = rootView.findViewById(id);
      if (tiCountry == null) {
        break missingId;
      }

      id = R.id.tiHouse;
      MTextInputLayout tiHouse = rootView.findViewById(id);
      if (tiHouse == null) {
        break missingId;
      }

      id = R.id.tiState;
      MTextInputLayout tiState = rootView.findViewById(id);
      if (tiState == null) {
        break missingId;
      }

      id = R.id.tiZipCode;
      MTextInputLayout tiZipCode = rootView.findViewById(id);
      if (tiZipCode == null) {
        break missingId;
      }

      // The toolbar is the last lookup. If only it is absent, the eleven earlier lookups pass, id
      // stays R.id.toolbar, and the message names that entry.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      // Passes the root twice, as rootView and as container.
      return new MyPersonalDataAddressLayoutBinding((RelativeLayout) rootView, addressItemsLayout,
          addressTitle, binding_button, container, pickStateInput, scrollView, tiAddress, tiCity,
          tiCountry, tiHouse, tiState, tiZipCode, binding_toolbar);
    }
    // getResourceName turns the stored int id into the qualified resource name used in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
