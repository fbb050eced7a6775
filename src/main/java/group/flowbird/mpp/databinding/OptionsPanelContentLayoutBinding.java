package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of options_panel_content_layout. Every field is non-null once bind returns.
 */
public final class OptionsPanelContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCheckBox isBusinessCheckBox;

  @NonNull
  public final MCheckBox isDefaultCheckBox;

  @NonNull
  public final MTextInputLayout labelInputField;

  private OptionsPanelContentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MCheckBox isBusinessCheckBox, @NonNull MCheckBox isDefaultCheckBox,
      @NonNull MTextInputLayout labelInputField) {
    this.rootView = rootView;
    this.isBusinessCheckBox = isBusinessCheckBox;
    this.isDefaultCheckBox = isDefaultCheckBox;
    this.labelInputField = labelInputField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsPanelContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsPanelContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.options_panel_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsPanelContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.isBusinessCheckBox;
      MCheckBox isBusinessCheckBox = rootView.findViewById(id);
      if (isBusinessCheckBox == null) {
        break missingId;
      }

      id = R.id.isDefaultCheckBox;
      MCheckBox isDefaultCheckBox = rootView.findViewById(id);
      if (isDefaultCheckBox == null) {
        break missingId;
      }

      id = R.id.labelInputField;
      MTextInputLayout labelInputField = rootView.findViewById(id);
      if (labelInputField == null) {
        break missingId;
      }

      return new OptionsPanelContentLayoutBinding((LinearLayout) rootView, isBusinessCheckBox,
          isDefaultCheckBox, labelInputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
