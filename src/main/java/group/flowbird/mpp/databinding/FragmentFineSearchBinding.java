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
import group.flowbird.mpp.views.viewFields.MTextInputLayout;

/**
 * Typed handles onto the views of fragment_fine_search. Every field is non-null once bind returns.
 */
public final class FragmentFineSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView cityText;

  @NonNull
  public final MTextInputLayout fineNumberInputField;

  @NonNull
  public final MTextInputLayout plateInputField;

  @NonNull
  public final MButton searchButton;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private FragmentFineSearchBinding(@NonNull LinearLayout rootView, @NonNull MTextView cityText,
      @NonNull MTextInputLayout fineNumberInputField, @NonNull MTextInputLayout plateInputField,
      @NonNull MButton searchButton, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cityText = cityText;
    this.fineNumberInputField = fineNumberInputField;
    this.plateInputField = plateInputField;
    this.searchButton = searchButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFineSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFineSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fine_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFineSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cityText;
      MTextView cityText = rootView.findViewById(id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.fineNumberInputField;
      MTextInputLayout fineNumberInputField = rootView.findViewById(id);
      if (fineNumberInputField == null) {
        break missingId;
      }

      id = R.id.plateInputField;
      MTextInputLayout plateInputField = rootView.findViewById(id);
      if (plateInputField == null) {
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

      return new FragmentFineSearchBinding((LinearLayout) rootView, cityText, fineNumberInputField,
          plateInputField, searchButton, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
