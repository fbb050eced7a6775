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

/**
 * Typed handles onto the views of parking_credit_fragment. Every field is non-null once bind returns.
 */
public final class ParkingCreditFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTextView parkingCreditBanner;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView tvAmountGrantedTitle;

  @NonNull
  public final MTextView tvAmountGrantedValue;

  @NonNull
  public final MTextView tvAmountSpentTitle;

  @NonNull
  public final MTextView tvAmountSpentValue;

  @NonNull
  public final MTextView tvBalance;

  @NonNull
  public final MTextView tvBalanceValue;

  private ParkingCreditFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MTextView parkingCreditBanner, @NonNull DefaultToolbarBinding toolbar,
      @NonNull MTextView tvAmountGrantedTitle, @NonNull MTextView tvAmountGrantedValue,
      @NonNull MTextView tvAmountSpentTitle, @NonNull MTextView tvAmountSpentValue,
      @NonNull MTextView tvBalance, @NonNull MTextView tvBalanceValue) {
    this.rootView = rootView;
    this.parkingCreditBanner = parkingCreditBanner;
    this.toolbar = toolbar;
    this.tvAmountGrantedTitle = tvAmountGrantedTitle;
    this.tvAmountGrantedValue = tvAmountGrantedValue;
    this.tvAmountSpentTitle = tvAmountSpentTitle;
    this.tvAmountSpentValue = tvAmountSpentValue;
    this.tvBalance = tvBalance;
    this.tvBalanceValue = tvBalanceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingCreditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingCreditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parking_credit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingCreditFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.parkingCreditBanner;
      MTextView parkingCreditBanner = rootView.findViewById(id);
      if (parkingCreditBanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.tvAmountGrantedTitle;
      MTextView tvAmountGrantedTitle = rootView.findViewById(id);
      if (tvAmountGrantedTitle == null) {
        break missingId;
      }

      id = R.id.tvAmountGrantedValue;
      MTextView tvAmountGrantedValue = rootView.findViewById(id);
      if (tvAmountGrantedValue == null) {
        break missingId;
      }

      id = R.id.tvAmountSpentTitle;
      MTextView tvAmountSpentTitle = rootView.findViewById(id);
      if (tvAmountSpentTitle == null) {
        break missingId;
      }

      id = R.id.tvAmountSpentValue;
      MTextView tvAmountSpentValue = rootView.findViewById(id);
      if (tvAmountSpentValue == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      MTextView tvBalance = rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceValue;
      MTextView tvBalanceValue = rootView.findViewById(id);
      if (tvBalanceValue == null) {
        break missingId;
      }

      return new ParkingCreditFragmentBinding((LinearLayout) rootView, parkingCreditBanner,
          binding_toolbar, tvAmountGrantedTitle, tvAmountGrantedValue, tvAmountSpentTitle,
          tvAmountSpentValue, tvBalance, tvBalanceValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
