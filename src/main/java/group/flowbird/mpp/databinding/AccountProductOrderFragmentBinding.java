/*
 * Holds typed references to the views of the product order layout. They are created either by
 * inflating that layout or by binding a root that is already inflated. Both inflate methods end in
 * bind, which looks up each required child by ID and throws with the missing view's resource name
 * if one is absent.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;

public final class AccountProductOrderFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView imageViewNoProductOrder;

  @NonNull
  public final MButton logOut;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private AccountProductOrderFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull AppCompatImageView imageViewNoProductOrder,
      @NonNull MButton logOut, @NonNull RecyclerView recyclerView,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.imageViewNoProductOrder = imageViewNoProductOrder;
    this.logOut = logOut;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountProductOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountProductOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means root is always the
    // layout's own root, not the parent. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.account_product_order_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountProductOrderFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it still holds the
    // ID that was not found.
    int id;
    missingId: {
      // The root itself is the container, so it needs no lookup; a root that is not a
      // RelativeLayout fails this cast with a ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.imageViewNoProductOrder;
      AppCompatImageView imageViewNoProductOrder = rootView.findViewById(id);
      if (imageViewNoProductOrder == null) {
        break missingId;
      }

      id = R.id.logOut;
      MButton logOut = rootView.findViewById(id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its root view is wrapped in its own binding.
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new AccountProductOrderFragmentBinding((RelativeLayout) rootView, container,
          imageViewNoProductOrder, logOut, recyclerView, binding_toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
