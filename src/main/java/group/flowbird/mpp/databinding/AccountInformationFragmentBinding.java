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
import group.flowbird.mpp.views.InformationItemView;

/**
 * Typed handles onto the views of account_information_fragment. Every field is non-null once bind returns.
 */
public final class AccountInformationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MButton deleteAccount;

  @NonNull
  public final DividerBinding divider1;

  @NonNull
  public final DividerBinding divider2;

  @NonNull
  public final DividerBinding divider3;

  @NonNull
  public final DividerBinding divider4;

  @NonNull
  public final MTextView headerTextView;

  @NonNull
  public final InformationItemView itemInfoEmail;

  @NonNull
  public final InformationItemView itemInfoPassword;

  @NonNull
  public final InformationItemView itemInfoPersonal;

  @NonNull
  public final InformationItemView itemInfoPhone;

  @NonNull
  public final InformationItemView itemInfoSocialNetwork;

  @NonNull
  public final LinearLayout loginCredentialsLayout;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final MTextView tvLoginCredentials;

  @NonNull
  public final MTextView tvUserDetail;

  @NonNull
  public final LinearLayout userDetailContainer;

  @NonNull
  public final LinearLayout userDetailLayout;

  private AccountInformationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull MButton deleteAccount,
      @NonNull DividerBinding divider1, @NonNull DividerBinding divider2,
      @NonNull DividerBinding divider3, @NonNull DividerBinding divider4,
      @NonNull MTextView headerTextView, @NonNull InformationItemView itemInfoEmail,
      @NonNull InformationItemView itemInfoPassword, @NonNull InformationItemView itemInfoPersonal,
      @NonNull InformationItemView itemInfoPhone,
      @NonNull InformationItemView itemInfoSocialNetwork,
      @NonNull LinearLayout loginCredentialsLayout, @NonNull DefaultToolbarBinding toolbar,
      @NonNull MTextView tvLoginCredentials, @NonNull MTextView tvUserDetail,
      @NonNull LinearLayout userDetailContainer, @NonNull LinearLayout userDetailLayout) {
    this.rootView = rootView;
    this.container = container;
    this.deleteAccount = deleteAccount;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.headerTextView = headerTextView;
    this.itemInfoEmail = itemInfoEmail;
    this.itemInfoPassword = itemInfoPassword;
    this.itemInfoPersonal = itemInfoPersonal;
    this.itemInfoPhone = itemInfoPhone;
    this.itemInfoSocialNetwork = itemInfoSocialNetwork;
    this.loginCredentialsLayout = loginCredentialsLayout;
    this.toolbar = toolbar;
    this.tvLoginCredentials = tvLoginCredentials;
    this.tvUserDetail = tvUserDetail;
    this.userDetailContainer = userDetailContainer;
    this.userDetailLayout = userDetailLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_information_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInformationFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.deleteAccount;
      MButton deleteAccount = rootView.findViewById(id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }
      DividerBinding binding_divider1 = DividerBinding.bind(divider1);

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }
      DividerBinding binding_divider2 = DividerBinding.bind(divider2);

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }
      DividerBinding binding_divider3 = DividerBinding.bind(divider3);

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }
      DividerBinding binding_divider4 = DividerBinding.bind(divider4);

      id = R.id.headerTextView;
      MTextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.itemInfoEmail;
      InformationItemView itemInfoEmail = rootView.findViewById(id);
      if (itemInfoEmail == null) {
        break missingId;
      }

      id = R.id.itemInfoPassword;
      InformationItemView itemInfoPassword = rootView.findViewById(id);
      if (itemInfoPassword == null) {
        break missingId;
      }

      id = R.id.itemInfoPersonal;
      InformationItemView itemInfoPersonal = rootView.findViewById(id);
      if (itemInfoPersonal == null) {
        break missingId;
      }

      id = R.id.itemInfoPhone;
      InformationItemView itemInfoPhone = rootView.findViewById(id);
      if (itemInfoPhone == null) {
        break missingId;
      }

      id = R.id.itemInfoSocialNetwork;
      InformationItemView itemInfoSocialNetwork = rootView.findViewById(id);
      if (itemInfoSocialNetwork == null) {
        break missingId;
      }

      id = R.id.loginCredentialsLayout;
      LinearLayout loginCredentialsLayout = rootView.findViewById(id);
      if (loginCredentialsLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.tvLoginCredentials;
      MTextView tvLoginCredentials = rootView.findViewById(id);
      if (tvLoginCredentials == null) {
        break missingId;
      }

      id = R.id.tvUserDetail;
      MTextView tvUserDetail = rootView.findViewById(id);
      if (tvUserDetail == null) {
        break missingId;
      }

      id = R.id.userDetailContainer;
      LinearLayout userDetailContainer = rootView.findViewById(id);
      if (userDetailContainer == null) {
        break missingId;
      }

      id = R.id.userDetailLayout;
      LinearLayout userDetailLayout = rootView.findViewById(id);
      if (userDetailLayout == null) {
        break missingId;
      }

      return new AccountInformationFragmentBinding((LinearLayout) rootView, container,
          deleteAccount, binding_divider1, binding_divider2, binding_divider3, binding_divider4,
          headerTextView, itemInfoEmail, itemInfoPassword, itemInfoPersonal, itemInfoPhone,
          itemInfoSocialNetwork, loginCredentialsLayout, binding_toolbar, tvLoginCredentials,
          tvUserDetail, userDetailContainer, userDetailLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
