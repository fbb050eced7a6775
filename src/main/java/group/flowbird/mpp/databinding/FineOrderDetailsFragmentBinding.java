package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.views.viewFields.DetailField;

/**
 * Typed handles onto the views of fine_order_details_fragment. Every field is non-null once bind returns.
 */
public final class FineOrderDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DetailField cardDetailsField;

  @NonNull
  public final DetailField fineAmountDetailsField;

  @NonNull
  public final DetailField fineNoteField;

  @NonNull
  public final DetailField fineNumberDetailsField;

  @NonNull
  public final HeaderBinding headerTextView;

  @NonNull
  public final DetailField locationDetailsField;

  @NonNull
  public final DetailField paymentTimeDetailsField;

  @NonNull
  public final DetailField pdfDetailsField;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final DetailField totalAmountDetailsField;

  @NonNull
  public final DetailField vehicleDetailsField;

  private FineOrderDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull DetailField cardDetailsField, @NonNull DetailField fineAmountDetailsField,
      @NonNull DetailField fineNoteField, @NonNull DetailField fineNumberDetailsField,
      @NonNull HeaderBinding headerTextView, @NonNull DetailField locationDetailsField,
      @NonNull DetailField paymentTimeDetailsField, @NonNull DetailField pdfDetailsField,
      @NonNull DefaultToolbarBinding toolbar, @NonNull DetailField totalAmountDetailsField,
      @NonNull DetailField vehicleDetailsField) {
    this.rootView = rootView;
    this.cardDetailsField = cardDetailsField;
    this.fineAmountDetailsField = fineAmountDetailsField;
    this.fineNoteField = fineNoteField;
    this.fineNumberDetailsField = fineNumberDetailsField;
    this.headerTextView = headerTextView;
    this.locationDetailsField = locationDetailsField;
    this.paymentTimeDetailsField = paymentTimeDetailsField;
    this.pdfDetailsField = pdfDetailsField;
    this.toolbar = toolbar;
    this.totalAmountDetailsField = totalAmountDetailsField;
    this.vehicleDetailsField = vehicleDetailsField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FineOrderDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FineOrderDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fine_order_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FineOrderDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardDetailsField;
      DetailField cardDetailsField = rootView.findViewById(id);
      if (cardDetailsField == null) {
        break missingId;
      }

      id = R.id.fineAmountDetailsField;
      DetailField fineAmountDetailsField = rootView.findViewById(id);
      if (fineAmountDetailsField == null) {
        break missingId;
      }

      id = R.id.fineNoteField;
      DetailField fineNoteField = rootView.findViewById(id);
      if (fineNoteField == null) {
        break missingId;
      }

      id = R.id.fineNumberDetailsField;
      DetailField fineNumberDetailsField = rootView.findViewById(id);
      if (fineNumberDetailsField == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      View headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }
      HeaderBinding binding_headerTextView = HeaderBinding.bind(headerTextView);

      id = R.id.locationDetailsField;
      DetailField locationDetailsField = rootView.findViewById(id);
      if (locationDetailsField == null) {
        break missingId;
      }

      id = R.id.paymentTimeDetailsField;
      DetailField paymentTimeDetailsField = rootView.findViewById(id);
      if (paymentTimeDetailsField == null) {
        break missingId;
      }

      id = R.id.pdfDetailsField;
      DetailField pdfDetailsField = rootView.findViewById(id);
      if (pdfDetailsField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.totalAmountDetailsField;
      DetailField totalAmountDetailsField = rootView.findViewById(id);
      if (totalAmountDetailsField == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsField;
      DetailField vehicleDetailsField = rootView.findViewById(id);
      if (vehicleDetailsField == null) {
        break missingId;
      }

      return new FineOrderDetailsFragmentBinding((LinearLayout) rootView, cardDetailsField,
          fineAmountDetailsField, fineNoteField, fineNumberDetailsField, binding_headerTextView,
          locationDetailsField, paymentTimeDetailsField, pdfDetailsField, binding_toolbar,
          totalAmountDetailsField, vehicleDetailsField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
