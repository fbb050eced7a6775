package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.views.MMaterialButton;

/**
 * Typed handles onto the views of floating_bottom_button. Every field is non-null once bind returns.
 */
public final class FloatingBottomButtonBinding implements ViewBinding {
  @NonNull
  private final MMaterialButton rootView;

  private FloatingBottomButtonBinding(@NonNull MMaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MMaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.floating_bottom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingBottomButtonBinding bind(@NonNull View rootView) {
    return new FloatingBottomButtonBinding((MMaterialButton) rootView);
  }
}
