package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of bookmarks_placeholder. Every field is non-null once bind returns.
 */
public final class BookmarksPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MButton newSession;

  @NonNull
  public final MTextView placeholderText;

  private BookmarksPlaceholderBinding(@NonNull LinearLayout rootView, @NonNull MButton newSession,
      @NonNull MTextView placeholderText) {
    this.rootView = rootView;
    this.newSession = newSession;
    this.placeholderText = placeholderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarksPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarksPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookmarks_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarksPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.newSession;
      MButton newSession = rootView.findViewById(id);
      if (newSession == null) {
        break missingId;
      }

      id = R.id.placeholderText;
      MTextView placeholderText = rootView.findViewById(id);
      if (placeholderText == null) {
        break missingId;
      }

      return new BookmarksPlaceholderBinding((LinearLayout) rootView, newSession, placeholderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
