/*
 * Exposes the invoice_annotation_fragment layout: two label and value pairs of MTextInputLayout,
 * two MTextView titles and an MButton, plus nested bindings for the header and toolbar views.
 * inflate inflates the layout and passes the root to bind. bind looks up each view by id in a
 * fixed order and throws on the first one absent. The root LinearLayout is reachable both through
 * getRoot and through the container field.
 */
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

public final class InvoiceAnnotationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextInputLayout annotationLabel1;

  @NonNull
  public final MTextInputLayout annotationLabel2;

  @NonNull
  public final MTextView annotationTitle1;

  @NonNull
  public final MTextView annotationTitle2;

  @NonNull
  public final MTextInputLayout annotationValue1;

  @NonNull
  public final MTextInputLayout annotationValue2;

  @NonNull
  public final MButton btnComfirm;

  /**
   * Same object as rootView; bind takes it from the root itself, not from an id lookup.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Holds the HeaderBinding built over the found view, not the raw view.
   */
  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private InvoiceAnnotationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MTextInputLayout annotationLabel1, @NonNull MTextInputLayout annotationLabel2,
      @NonNull MTextView annotationTitle1, @NonNull MTextView annotationTitle2,
      @NonNull MTextInputLayout annotationValue1, @NonNull MTextInputLayout annotationValue2,
      @NonNull MButton btnComfirm, @NonNull LinearLayout container,
      @NonNull HeaderBinding headerTextView, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.annotationLabel1 = annotationLabel1;
    this.annotationLabel2 = annotationLabel2;
    this.annotationTitle1 = annotationTitle1;
    this.annotationTitle2 = annotationTitle2;
    this.annotationValue1 = annotationValue1;
    this.annotationValue2 = annotationValue2;
    this.btnComfirm = btnComfirm;
    this.container = container;
    this.headerTextView = headerTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceAnnotationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, and the root
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceAnnotationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The view is added to it below only when
    // attachToParent is true, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.invoice_annotation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceAnnotationFragmentBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.annotationLabel1;
      MTextInputLayout annotationLabel1 = rootView.findViewById(id);
      if (annotationLabel1 == null) {
        break missingId;
      }

      id = R.id.annotationLabel2;
      MTextInputLayout annotationLabel2 = rootView.findViewById(id);
      if (annotationLabel2 == null) {
        break missingId;
      }

      id = R.id.annotationTitle1;
      MTextView annotationTitle1 = rootView.findViewById(id);
      if (annotationTitle1 == null) {
        break missingId;
      }

      id = R.id.annotationTitle2;
      MTextView annotationTitle2 = rootView.findViewById(id);
      if (annotationTitle2 == null) {
        break missingId;
      }

      id = R.id.annotationValue1;
      MTextInputLayout annotationValue1 = rootView.findViewById(id);
      if (annotationValue1 == null) {
        break missingId;
      }

      id = R.id.annotationValue2;
      MTextInputLayout annotationValue2 = rootView.findViewById(id);
      if (annotationValue2 == null) {
        break missingId;
      }

      id = R.id.btnComfirm;
      MButton btnComfirm = rootView.findViewById(id);
      if (btnComfirm == null) {
        break missingId;
      }

      // container is the root cast to LinearLayout, so there is no null check and it can never be
      // the id reported as missing. A root of another type throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.headerTextView;
      // Views for nested bindings are found as plain View and then passed to their binding's bind.
      // This method's message covers only their absence under this id.
      View headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      // Looked up after the header, so when both are absent the message names headerTextView.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      return new InvoiceAnnotationFragmentBinding((LinearLayout) rootView, annotationLabel1,
          annotationLabel2, annotationTitle1, annotationTitle2, annotationValue1, annotationValue2,
          btnComfirm, container, binding_headerTextView, binding_toolbar);
    }
    // getResourceName turns the int id into its qualified name. For example, if only btnComfirm is
    // absent, the six earlier lookups pass, id is left at R.id.btnComfirm, and its name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
