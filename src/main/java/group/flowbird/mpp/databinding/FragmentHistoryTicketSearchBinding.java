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
import group.flowbird.mpp.views.viewFields.DetailField;

/**
 * Typed handles onto the views of fragment_history_ticket_search. Every field is non-null once bind returns.
 */
public final class FragmentHistoryTicketSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DetailField cardPickField;

  @NonNull
  public final DetailField cityPickField;

  @NonNull
  public final DetailField kindPickField;

  @NonNull
  public final MButton searchButton;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private FragmentHistoryTicketSearchBinding(@NonNull LinearLayout rootView,
      @NonNull DetailField cardPickField, @NonNull DetailField cityPickField,
      @NonNull DetailField kindPickField, @NonNull MButton searchButton,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cardPickField = cardPickField;
    this.cityPickField = cityPickField;
    this.kindPickField = kindPickField;
    this.searchButton = searchButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryTicketSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryTicketSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_ticket_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryTicketSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardPickField;
      DetailField cardPickField = rootView.findViewById(id);
      if (cardPickField == null) {
        break missingId;
      }

      id = R.id.cityPickField;
      DetailField cityPickField = rootView.findViewById(id);
      if (cityPickField == null) {
        break missingId;
      }

      id = R.id.kindPickField;
      DetailField kindPickField = rootView.findViewById(id);
      if (kindPickField == null) {
        break missingId;
      }

      id = R.id.searchButton;
      MButton searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new FragmentHistoryTicketSearchBinding((LinearLayout) rootView, cardPickField,
          cityPickField, kindPickField, searchButton, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
