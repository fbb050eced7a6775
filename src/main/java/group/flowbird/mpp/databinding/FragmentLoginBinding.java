/*
 * Holds typed references to the required views of the main login layout, three of which are
 * included layouts wrapped in their own bindings. Inflating goes through bind, which checks each
 * id in turn and returns a binding only when all are present. Otherwise it throws, naming the
 * first missing id.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding over the included view found under R.id.facebookConnectButton, not the view
   * itself.
   */
  @NonNull
  public final FacebookBtnBinding facebookConnectButton;

  @NonNull
  public final LinearLayout googleButton;

  @NonNull
  public final MTextView loginWithEmailButton;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatImageView picture;

  @NonNull
  public final SignUpLayoutBinding signUpLayout;

  @NonNull
  public final MTextView sloganTextView;

  /**
   * Also a nested binding, built from the view under R.id.travelCardButton by
   * ActiveTravelCardButtonBinding.bind.
   */
  @NonNull
  public final ActiveTravelCardButtonBinding travelCardButton;

  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull FacebookBtnBinding facebookConnectButton, @NonNull LinearLayout googleButton,
      @NonNull MTextView loginWithEmailButton, @NonNull AppCompatImageView logo,
      @NonNull AppCompatImageView picture, @NonNull SignUpLayoutBinding signUpLayout,
      @NonNull MTextView sloganTextView, @NonNull ActiveTravelCardButtonBinding travelCardButton) {
    this.rootView = rootView;
    this.facebookConnectButton = facebookConnectButton;
    this.googleButton = googleButton;
    this.loginWithEmailButton = loginWithEmailButton;
    this.logo = logo;
    this.picture = picture;
    this.signUpLayout = signUpLayout;
    this.sloganTextView = sloganTextView;
    this.travelCardButton = travelCardButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than passed to the inflater, so the root
    // handed to bind is the inflated layout itself.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still set to the failing id. If google_button and
    // picture are both absent, the exception names google_button, since it is looked up first.
    missingId: {
      id = R.id.facebookConnectButton;
      View facebookConnectButton = rootView.findViewById(id);
      if (facebookConnectButton == null) {
        break missingId;
      }
      // The Facebook include is bound right after its lookup, so its nested binding is built
      // before the remaining views are checked.
      FacebookBtnBinding binding_facebookConnectButton = FacebookBtnBinding.bind(facebookConnectButton);

      id = R.id.google_button;
      LinearLayout googleButton = rootView.findViewById(id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.login_with_email_button;
      MTextView loginWithEmailButton = rootView.findViewById(id);
      if (loginWithEmailButton == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.picture;
      AppCompatImageView picture = rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.sign_up_layout;
      View signUpLayout = rootView.findViewById(id);
      if (signUpLayout == null) {
        break missingId;
      }
      SignUpLayoutBinding binding_signUpLayout = SignUpLayoutBinding.bind(signUpLayout);

      id = R.id.slogan_text_view;
      MTextView sloganTextView = rootView.findViewById(id);
      if (sloganTextView == null) {
        break missingId;
      }

      id = R.id.travelCardButton;
      View travelCardButton = rootView.findViewById(id);
      if (travelCardButton == null) {
        break missingId;
      }
      // The last lookup; reaching the line after this means every required view and include was
      // found.
      ActiveTravelCardButtonBinding binding_travelCardButton = ActiveTravelCardButtonBinding.bind(travelCardButton);

      // The cast assumes the layout root is a ScrollView; a different root type fails here with
      // ClassCastException.
      return new FragmentLoginBinding((ScrollView) rootView, binding_facebookConnectButton,
          googleButton, loginWithEmailButton, logo, picture, binding_signUpLayout, sloganTextView,
          binding_travelCardButton);
    }
    // Converts the failing id into its resource name so the message identifies the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
