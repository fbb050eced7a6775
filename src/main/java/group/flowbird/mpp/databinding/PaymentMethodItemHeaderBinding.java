/*
 * Keeps typed references to the payment_method_item_header layout: a divider and a header text
 * view inside a LinearLayout root. inflate creates the layout and passes it to bind. bind looks up
 * both views and returns a binding, or throws a NullPointerException naming the first view it
 * cannot find.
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
import group.flowbird.mpp.translation.model.MTextView;

public final class PaymentMethodItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MTextView paymentHeaderText;

  private PaymentMethodItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull MTextView paymentHeaderText) {
    this.rootView = rootView;
    this.divider = divider;
    this.paymentHeaderText = paymentHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so parent only supplies layout params. The view is added
    // to parent only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.payment_method_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodItemHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // divider is checked first, so if both views are missing, only divider's ID appears in the
    // error.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.paymentHeaderText;
      MTextView paymentHeaderText = rootView.findViewById(id);
      if (paymentHeaderText == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout, or it throws a
      // ClassCastException.
      return new PaymentMethodItemHeaderBinding((LinearLayout) rootView, divider, paymentHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
