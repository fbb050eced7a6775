/*
 * Keeps typed references to the ten views of the payment_method_item layout. inflate builds the
 * layout and passes its root to bind. bind looks up each view in a fixed order and fails with a
 * NullPointerException naming the first missing ID. If all ten are found, bind stores them with
 * the root in final fields, and the object does not change after that. The root must be a
 * LinearLayout for the cast in bind to succeed.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class PaymentMethodItemBinding implements ViewBinding {
  /**
   * Private so that the root is reached only through getRoot, which returns it as a LinearLayout
   * rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout Barrier, which lives inside contentRoot and is looked up like any other
   * view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MTextView cardLabel;

  @NonNull
  public final ConstraintLayout contentRoot;

  /**
   * divider and dividerFullWidth are held as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerFullWidth;

  @NonNull
  public final MTextView expiryDate;

  @NonNull
  public final AppCompatImageView iconDefault;

  @NonNull
  public final AppCompatImageView iconType;

  @NonNull
  public final MTextView maskedPan;

  @NonNull
  public final AppCompatImageView optionMenu;

  private PaymentMethodItemBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull MTextView cardLabel, @NonNull ConstraintLayout contentRoot, @NonNull View divider,
      @NonNull View dividerFullWidth, @NonNull MTextView expiryDate,
      @NonNull AppCompatImageView iconDefault, @NonNull AppCompatImageView iconType,
      @NonNull MTextView maskedPan, @NonNull AppCompatImageView optionMenu) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cardLabel = cardLabel;
    this.contentRoot = contentRoot;
    this.divider = divider;
    this.dividerFullWidth = dividerFullWidth;
    this.expiryDate = expiryDate;
    this.iconDefault = iconDefault;
    this.iconType = iconType;
    this.maskedPan = maskedPan;
    this.optionMenu = optionMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params are applied and the view is not
   * attached.
   */
  @NonNull
  public static PaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to supply layout params. The view is added to it separately, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below. id still
    // holds the ID that failed, so with two views missing, only the first in this order is
    // reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cardLabel;
      MTextView cardLabel = rootView.findViewById(id);
      if (cardLabel == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      ConstraintLayout contentRoot = rootView.findViewById(id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerFullWidth;
      View dividerFullWidth = rootView.findViewById(id);
      if (dividerFullWidth == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      MTextView expiryDate = rootView.findViewById(id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.iconDefault;
      AppCompatImageView iconDefault = rootView.findViewById(id);
      if (iconDefault == null) {
        break missingId;
      }

      id = R.id.iconType;
      AppCompatImageView iconType = rootView.findViewById(id);
      if (iconType == null) {
        break missingId;
      }

      id = R.id.maskedPan;
      MTextView maskedPan = rootView.findViewById(id);
      if (maskedPan == null) {
        break missingId;
      }

      id = R.id.optionMenu;
      AppCompatImageView optionMenu = rootView.findViewById(id);
      if (optionMenu == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws a ClassCastException if
      // rootView is not a LinearLayout.
      return new PaymentMethodItemBinding((LinearLayout) rootView, barrier, cardLabel, contentRoot,
          divider, dividerFullWidth, expiryDate, iconDefault, iconType, maskedPan, optionMenu);
    }
    // Turns the numeric ID into its "package:type/name" resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
