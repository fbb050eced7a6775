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
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of bookmark_edit_fragment. Every field is non-null once bind returns.
 */
public final class BookmarkEditFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextInputLayout bookmarkEdit;

  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final MTextView itemHourlyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout reminderLayout;

  @NonNull
  public final ReminderPeriodFieldBinding reminderPeriodField;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private BookmarkEditFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MTextInputLayout bookmarkEdit,
      @NonNull FloatingBottomButtonBinding floatingBottomButton, @NonNull MTextView itemHourlyText,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout reminderLayout,
      @NonNull ReminderPeriodFieldBinding reminderPeriodField,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bookmarkEdit = bookmarkEdit;
    this.floatingBottomButton = floatingBottomButton;
    this.itemHourlyText = itemHourlyText;
    this.recyclerView = recyclerView;
    this.reminderLayout = reminderLayout;
    this.reminderPeriodField = reminderPeriodField;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookmark_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkEditFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookmarkEdit;
      MTextInputLayout bookmarkEdit = rootView.findViewById(id);
      if (bookmarkEdit == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.itemHourlyText;
      MTextView itemHourlyText = rootView.findViewById(id);
      if (itemHourlyText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reminderLayout;
      LinearLayout reminderLayout = rootView.findViewById(id);
      if (reminderLayout == null) {
        break missingId;
      }

      id = R.id.reminderPeriodField;
      View reminderPeriodField = rootView.findViewById(id);
      if (reminderPeriodField == null) {
        break missingId;
      }
      ReminderPeriodFieldBinding binding_reminderPeriodField = ReminderPeriodFieldBinding.bind(reminderPeriodField);

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new BookmarkEditFragmentBinding((LinearLayout) rootView, bookmarkEdit,
          binding_floatingBottomButton, itemHourlyText, recyclerView, reminderLayout,
          binding_reminderPeriodField, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
