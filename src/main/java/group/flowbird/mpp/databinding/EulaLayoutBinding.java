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
import group.flowbird.mpp.translation.model.MTextView;

/**
 * Typed handles onto the views of eula_layout. Every field is non-null once bind returns.
 */
public final class EulaLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCheckBox dppCheckbox;

  @NonNull
  public final LinearLayout dppCheckboxLayout;

  @NonNull
  public final MTextView dppTextView;

  @NonNull
  public final MCheckBox emailSubscriptionCheckbox;

  @NonNull
  public final MCheckBox eulaCheckbox;

  @NonNull
  public final LinearLayout eulaCheckboxLayout;

  @NonNull
  public final MTextView eulaTextView;

  @NonNull
  public final LinearLayout notificationClick;

  @NonNull
  public final MCheckBox residentPreferencesCheckbox;

  @NonNull
  public final MTextView residentPreferencesDescription;

  @NonNull
  public final MTextView residentPreferencesTitle;

  @NonNull
  public final MCheckBox turnOnNotificationCheckbox;

  @NonNull
  public final LinearLayout turnOnNotificationLayout;

  @NonNull
  public final MTextView turnOnNotificationTitle;

  @NonNull
  public final MTextView turnOnNotificationTitle2;

  @NonNull
  public final LinearLayout userPreferencesClick;

  @NonNull
  public final LinearLayout userTypePreferencesContainer;

  private EulaLayoutBinding(@NonNull LinearLayout rootView, @NonNull MCheckBox dppCheckbox,
      @NonNull LinearLayout dppCheckboxLayout, @NonNull MTextView dppTextView,
      @NonNull MCheckBox emailSubscriptionCheckbox, @NonNull MCheckBox eulaCheckbox,
      @NonNull LinearLayout eulaCheckboxLayout, @NonNull MTextView eulaTextView,
      @NonNull LinearLayout notificationClick, @NonNull MCheckBox residentPreferencesCheckbox,
      @NonNull MTextView residentPreferencesDescription,
      @NonNull MTextView residentPreferencesTitle, @NonNull MCheckBox turnOnNotificationCheckbox,
      @NonNull LinearLayout turnOnNotificationLayout, @NonNull MTextView turnOnNotificationTitle,
      @NonNull MTextView turnOnNotificationTitle2, @NonNull LinearLayout userPreferencesClick,
      @NonNull LinearLayout userTypePreferencesContainer) {
    this.rootView = rootView;
    this.dppCheckbox = dppCheckbox;
    this.dppCheckboxLayout = dppCheckboxLayout;
    this.dppTextView = dppTextView;
    this.emailSubscriptionCheckbox = emailSubscriptionCheckbox;
    this.eulaCheckbox = eulaCheckbox;
    this.eulaCheckboxLayout = eulaCheckboxLayout;
    this.eulaTextView = eulaTextView;
    this.notificationClick = notificationClick;
    this.residentPreferencesCheckbox = residentPreferencesCheckbox;
    this.residentPreferencesDescription = residentPreferencesDescription;
    this.residentPreferencesTitle = residentPreferencesTitle;
    this.turnOnNotificationCheckbox = turnOnNotificationCheckbox;
    this.turnOnNotificationLayout = turnOnNotificationLayout;
    this.turnOnNotificationTitle = turnOnNotificationTitle;
    this.turnOnNotificationTitle2 = turnOnNotificationTitle2;
    this.userPreferencesClick = userPreferencesClick;
    this.userTypePreferencesContainer = userTypePreferencesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EulaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EulaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eula_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EulaLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dppCheckbox;
      MCheckBox dppCheckbox = rootView.findViewById(id);
      if (dppCheckbox == null) {
        break missingId;
      }

      id = R.id.dppCheckboxLayout;
      LinearLayout dppCheckboxLayout = rootView.findViewById(id);
      if (dppCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.dppTextView;
      MTextView dppTextView = rootView.findViewById(id);
      if (dppTextView == null) {
        break missingId;
      }

      id = R.id.emailSubscriptionCheckbox;
      MCheckBox emailSubscriptionCheckbox = rootView.findViewById(id);
      if (emailSubscriptionCheckbox == null) {
        break missingId;
      }

      id = R.id.eulaCheckbox;
      MCheckBox eulaCheckbox = rootView.findViewById(id);
      if (eulaCheckbox == null) {
        break missingId;
      }

      id = R.id.eulaCheckboxLayout;
      LinearLayout eulaCheckboxLayout = rootView.findViewById(id);
      if (eulaCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.eulaTextView;
      MTextView eulaTextView = rootView.findViewById(id);
      if (eulaTextView == null) {
        break missingId;
      }

      id = R.id.notificationClick;
      LinearLayout notificationClick = rootView.findViewById(id);
      if (notificationClick == null) {
        break missingId;
      }

      id = R.id.residentPreferencesCheckbox;
      MCheckBox residentPreferencesCheckbox = rootView.findViewById(id);
      if (residentPreferencesCheckbox == null) {
        break missingId;
      }

      id = R.id.residentPreferencesDescription;
      MTextView residentPreferencesDescription = rootView.findViewById(id);
      if (residentPreferencesDescription == null) {
        break missingId;
      }

      id = R.id.residentPreferencesTitle;
      MTextView residentPreferencesTitle = rootView.findViewById(id);
      if (residentPreferencesTitle == null) {
        break missingId;
      }

      id = R.id.turnOnNotificationCheckbox;
      MCheckBox turnOnNotificationCheckbox = rootView.findViewById(id);
      if (turnOnNotificationCheckbox == null) {
        break missingId;
      }

      id = R.id.turnOnNotificationLayout;
      LinearLayout turnOnNotificationLayout = rootView.findViewById(id);
      if (turnOnNotificationLayout == null) {
        break missingId;
      }

      id = R.id.turnOnNotificationTitle;
      MTextView turnOnNotificationTitle = rootView.findViewById(id);
      if (turnOnNotificationTitle == null) {
        break missingId;
      }

      id = R.id.turnOnNotificationTitle2;
      MTextView turnOnNotificationTitle2 = rootView.findViewById(id);
      if (turnOnNotificationTitle2 == null) {
        break missingId;
      }

      id = R.id.userPreferencesClick;
      LinearLayout userPreferencesClick = rootView.findViewById(id);
      if (userPreferencesClick == null) {
        break missingId;
      }

      id = R.id.userTypePreferencesContainer;
      LinearLayout userTypePreferencesContainer = rootView.findViewById(id);
      if (userTypePreferencesContainer == null) {
        break missingId;
      }

      return new EulaLayoutBinding((LinearLayout) rootView, dppCheckbox, dppCheckboxLayout,
          dppTextView, emailSubscriptionCheckbox, eulaCheckbox, eulaCheckboxLayout, eulaTextView,
          notificationClick, residentPreferencesCheckbox, residentPreferencesDescription,
          residentPreferencesTitle, turnOnNotificationCheckbox, turnOnNotificationLayout,
          turnOnNotificationTitle, turnOnNotificationTitle2, userPreferencesClick,
          userTypePreferencesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
