/*
 * Gives typed access to the onstreet_bottom_sheet_header layout: a close button image, a handle
 * image, a primary text label, and the RelativeLayout root itself. inflate builds the layout and
 * passes its root to bind, which looks up the three child IDs by findViewById and reuses the root
 * as the header field. Any missing child makes bind throw a NullPointerException naming that ID
 * instead of returning a binding.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class OnstreetBottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView handle;

  /**
   * Same object as rootView: bind assigns the root itself instead of searching by ID, so header
   * and getRoot() return one instance.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final MTextView primaryText;

  private OnstreetBottomSheetHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView handle,
      @NonNull RelativeLayout header, @NonNull MTextView primaryText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.handle = handle;
    this.header = header;
    this.primaryText = primaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnstreetBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnstreetBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached, with parent used only for layout params; attaching is left to
    // addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.onstreet_bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnstreetBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // close_button is checked first, then handle, then primary_text; the first null result decides
    // the ID in the message.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = rootView.findViewById(R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatImageView handle = rootView.findViewById(R.id.handle);
      if (handle == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused as header, so if the root is not a
      // RelativeLayout this cast raises ClassCastException, not the missing-ID exception.
      RelativeLayout header = (RelativeLayout) rootView;

      id = R.id.primary_text;
      MTextView primaryText = rootView.findViewById(R.id.primary_text);
      if (primaryText == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as header, both cast to
      // RelativeLayout.
      return new OnstreetBottomSheetHeaderBinding((RelativeLayout) rootView, closeButton, handle,
          header, primaryText);
    }
    // At this point id holds the ID whose lookup returned null, which getResourceName turns into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
