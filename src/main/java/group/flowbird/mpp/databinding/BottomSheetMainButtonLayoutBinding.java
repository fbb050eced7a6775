/*
 * Binds the bottom sheet button layout to three typed fields. The layout is a FrameLayout root
 * with a background FrameLayout, an icon and a text view. inflate reads
 * R.layout.bottom_sheet_main_button_layout and passes the root to bind, which requires all three
 * IDs to be present before it constructs the binding.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

/**
 * One instance per inflated button; the fields never change after construction.
 */
public final class BottomSheetMainButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonBackground;

  @NonNull
  public final AppCompatImageView buttonIcon;

  @NonNull
  public final MTextView buttonText;

  private BottomSheetMainButtonLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout buttonBackground, @NonNull AppCompatImageView buttonIcon,
      @NonNull MTextView buttonText) {
    this.rootView = rootView;
    this.buttonBackground = buttonBackground;
    this.buttonIcon = buttonIcon;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMainButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMainButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag, so the result is the button's own FrameLayout
    // root, and any attaching is done manually below.
    View root = inflater.inflate(R.layout.bottom_sheet_main_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMainButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // button_background, button_icon and button_text are checked in that order; the first absent
    // one is left in id and named in the exception.
    missingId: {
      id = R.id.button_background;
      FrameLayout buttonBackground = (FrameLayout) rootView.findViewById(id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.button_icon;
      AppCompatImageView buttonIcon = (AppCompatImageView) rootView.findViewById(id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.button_text;
      MTextView buttonText = (MTextView) rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so any view passed to bind must itself be a
      // FrameLayout.
      return new BottomSheetMainButtonLayoutBinding((FrameLayout) rootView, buttonBackground,
          buttonIcon, buttonText);
    }
    // For example, a layout without button_icon throws a NullPointerException whose message ends
    // with id/button_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
