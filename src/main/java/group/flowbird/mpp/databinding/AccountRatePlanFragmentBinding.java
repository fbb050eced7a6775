/*
 * Gives typed access to the rate plan layout's views: a header and a toolbar, each wrapped in its
 * own binding, plus a RecyclerView and a SwipeRefreshLayout. Both inflate methods end in bind,
 * which checks the required children in a fixed order and throws, naming the first one that is
 * missing.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

public final class AccountRatePlanFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private AccountRatePlanFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull HeaderBinding headerTextView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.headerTextView = headerTextView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRatePlanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRatePlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the view means bind always receives the layout
    // root. A null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.account_rate_plan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRatePlanFragmentBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so the error path below can name whichever view broke
    // out of the block.
    int id;
    missingId: {
      // The root view doubles as the container field, so a root that is not a LinearLayout fails
      // this cast with a ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.headerTextView;
      View headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }
      // The header binding is built as soon as its view is found. If a later view is missing, this
      // binding is discarded with the exception.
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      // The layout ID is recycler_view while the field is recyclerView, so renaming the ID in the
      // layout requires changing this lookup.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new AccountRatePlanFragmentBinding((LinearLayout) rootView, container,
          binding_headerTextView, recyclerView, swipeRefresh, binding_toolbar);
    }
    // Reached only through a break, so id holds the first missing view's ID, which is turned into
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
