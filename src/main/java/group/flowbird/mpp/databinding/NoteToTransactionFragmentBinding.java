package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of note_to_transaction_fragment. Every field is non-null once bind returns.
 */
public final class NoteToTransactionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomButtonBinding noteEditDeleteButton;

  @NonNull
  public final BottomButtonBinding noteEditDoneButton;

  @NonNull
  public final MTextInputLayout noteTextInputField;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private NoteToTransactionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BottomButtonBinding noteEditDeleteButton,
      @NonNull BottomButtonBinding noteEditDoneButton, @NonNull MTextInputLayout noteTextInputField,
      @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.noteEditDeleteButton = noteEditDeleteButton;
    this.noteEditDoneButton = noteEditDoneButton;
    this.noteTextInputField = noteTextInputField;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteToTransactionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteToTransactionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.note_to_transaction_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteToTransactionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noteEditDeleteButton;
      View noteEditDeleteButton = rootView.findViewById(id);
      if (noteEditDeleteButton == null) {
        break missingId;
      }
      BottomButtonBinding binding_noteEditDeleteButton = BottomButtonBinding.bind(noteEditDeleteButton);

      id = R.id.noteEditDoneButton;
      View noteEditDoneButton = rootView.findViewById(id);
      if (noteEditDoneButton == null) {
        break missingId;
      }
      BottomButtonBinding binding_noteEditDoneButton = BottomButtonBinding.bind(noteEditDoneButton);

      id = R.id.noteTextInputField;
      MTextInputLayout noteTextInputField = rootView.findViewById(id);
      if (noteTextInputField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new NoteToTransactionFragmentBinding((LinearLayout) rootView,
          binding_noteEditDeleteButton, binding_noteEditDoneButton, noteTextInputField,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
