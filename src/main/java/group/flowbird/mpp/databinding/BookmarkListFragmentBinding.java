package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;

/**
 * Typed handles onto the views of bookmark_list_fragment. Every field is non-null once bind returns.
 */
public final class BookmarkListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookmarksPlaceholderBinding bookmarksPlaceholder;

  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final RecyclerView rvBookmarks;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private BookmarkListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BookmarksPlaceholderBinding bookmarksPlaceholder,
      @NonNull HeaderBinding headerTextView, @NonNull RecyclerView rvBookmarks,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bookmarksPlaceholder = bookmarksPlaceholder;
    this.headerTextView = headerTextView;
    this.rvBookmarks = rvBookmarks;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookmark_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookmarksPlaceholder;
      View bookmarksPlaceholder = rootView.findViewById(id);
      if (bookmarksPlaceholder == null) {
        break missingId;
      }
      BookmarksPlaceholderBinding binding_bookmarksPlaceholder = BookmarksPlaceholderBinding.bind(bookmarksPlaceholder);

      id = R.id.headerTextView;
      View headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      id = R.id.rvBookmarks;
      RecyclerView rvBookmarks = rootView.findViewById(id);
      if (rvBookmarks == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new BookmarkListFragmentBinding((LinearLayout) rootView, binding_bookmarksPlaceholder,
          binding_headerTextView, rvBookmarks, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
