package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MEditText;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of search_fragment. Every field is non-null once bind returns.
 */
public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView clearSearchButton;

  @NonNull
  public final MTextView noResultForRequest;

  @NonNull
  public final MTextView noResultText;

  @NonNull
  public final MTextView recentSearchesLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MEditText searchField;

  @NonNull
  public final MTextView searchTitle;

  private SearchFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView clearSearchButton, @NonNull MTextView noResultForRequest,
      @NonNull MTextView noResultText, @NonNull MTextView recentSearchesLabel,
      @NonNull RecyclerView recyclerView, @NonNull MEditText searchField,
      @NonNull MTextView searchTitle) {
    this.rootView = rootView;
    this.clearSearchButton = clearSearchButton;
    this.noResultForRequest = noResultForRequest;
    this.noResultText = noResultText;
    this.recentSearchesLabel = recentSearchesLabel;
    this.recyclerView = recyclerView;
    this.searchField = searchField;
    this.searchTitle = searchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearSearchButton;
      AppCompatImageView clearSearchButton = rootView.findViewById(id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.noResultForRequest;
      MTextView noResultForRequest = rootView.findViewById(id);
      if (noResultForRequest == null) {
        break missingId;
      }

      id = R.id.noResultText;
      MTextView noResultText = rootView.findViewById(id);
      if (noResultText == null) {
        break missingId;
      }

      id = R.id.recentSearchesLabel;
      MTextView recentSearchesLabel = rootView.findViewById(id);
      if (recentSearchesLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchField;
      MEditText searchField = rootView.findViewById(id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.searchTitle;
      MTextView searchTitle = rootView.findViewById(id);
      if (searchTitle == null) {
        break missingId;
      }

      return new SearchFragmentBinding((LinearLayout) rootView, clearSearchButton,
          noResultForRequest, noResultText, recentSearchesLabel, recyclerView, searchField,
          searchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
