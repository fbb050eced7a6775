/*
 * Gives typed access to the four views of the onstreet_bottom_sheet_fill layout: a button
 * container, a details container, a details web view and an alert label, all under a
 * RelativeLayout root. inflate builds the layout and hands the root to bind, which looks up the
 * four IDs in order and either returns a filled binding or throws a NullPointerException naming
 * the first missing ID. The fields are final, so one binding always points into the same tree.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.map.HandleNoTouchWebView;
import group.flowbird.mpp.translation.model.MTextView;

public final class OnstreetBottomSheetFillBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout buttonsContainer;

  @NonNull
  public final LinearLayout detailsContainer;

  /**
   * Returned with its concrete HandleNoTouchWebView type, so members of that class are usable
   * without a cast.
   */
  @NonNull
  public final HandleNoTouchWebView detailsWebView;

  @NonNull
  public final MTextView eventAlert;

  private OnstreetBottomSheetFillBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout buttonsContainer, @NonNull LinearLayout detailsContainer,
      @NonNull HandleNoTouchWebView detailsWebView, @NonNull MTextView eventAlert) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.detailsContainer = detailsContainer;
    this.detailsWebView = detailsWebView;
    this.eventAlert = eventAlert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnstreetBottomSheetFillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnstreetBottomSheetFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only informs the root's layout params, and real
    // attachment is the addView below, which fails on a null parent.
    View root = inflater.inflate(R.layout.onstreet_bottom_sheet_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnstreetBottomSheetFillBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order buttons_container, details_container, details_web_view,
    // event_alert, and the first null one ends the block.
    missingId: {
      id = R.id.buttons_container;
      FrameLayout buttonsContainer = rootView.findViewById(R.id.buttons_container);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.details_container;
      LinearLayout detailsContainer = rootView.findViewById(R.id.details_container);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.details_web_view;
      // The result is cast to HandleNoTouchWebView at this assignment, so a plain web view or
      // other view with this ID raises ClassCastException rather than the missing-ID exception.
      HandleNoTouchWebView detailsWebView = rootView.findViewById(R.id.details_web_view);
      if (detailsWebView == null) {
        break missingId;
      }

      id = R.id.event_alert;
      MTextView eventAlert = rootView.findViewById(R.id.event_alert);
      if (eventAlert == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root cast requires a
      // RelativeLayout.
      return new OnstreetBottomSheetFillBinding((RelativeLayout) rootView, buttonsContainer,
          detailsContainer, detailsWebView, eventAlert);
    }
    // id names the lookup that failed, because it is assigned just before each findViewById call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
