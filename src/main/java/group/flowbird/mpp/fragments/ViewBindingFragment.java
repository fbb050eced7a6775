/*
 * Base fragment whose onCreateView inflates the binding the subclass builds and returns its root.
 * It keeps that binding for later access through getBinding.
 */
package group.flowbird.mpp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter;
import group.flowbird.mpp.whitebranding.ui.common.fragments.DynamicUiFragment;
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams;

/**
 * Inflates the screen through the binding that the subclass gives and keeps it for the view's life;
 * gives the brand's current UiParams.
 */
public abstract class ViewBindingFragment extends DynamicUiFragment {
  private ViewBinding binding;

  private UiParamsPresenter uiParamsPresenter;

  @NonNull
  public UiParams getUiParams() {
    // The presenter is fetched on first use and then reused, while the params are read from it on
    // every call.
    if (uiParamsPresenter == null) {
      uiParamsPresenter = UiParamsPresenter.getInstance();
    }
    return uiParamsPresenter.getUiParams();
  }

  @NonNull
  protected abstract ViewBinding initViewBinding(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container);

  /**
   * Null until onCreateView has run.
   */
  public ViewBinding getBinding() {
    return binding;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Stored before the root is returned, so getBinding works as soon as the view exists.
    binding = initViewBinding(inflater, container);
    return binding.getRoot();
  }
}
