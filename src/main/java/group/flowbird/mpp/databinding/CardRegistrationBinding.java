/*
 * Holds typed references to the views of the card registration layout so callers need no repeated
 * lookups. inflate builds the view tree and passes its root to bind. bind finds each required
 * child by id in a fixed order and wraps the options content and toolbar subtrees in their own
 * binding objects. It then hands everything to the private constructor. The first view it cannot
 * find stops bind with a NullPointerException naming that resource, so an instance exists only
 * when all twelve lookups succeed.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.LocaleSafeWebView;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MTextView;

public final class CardRegistrationBinding implements ViewBinding {
  /**
   * The layout's top view; bind takes it from the view it was given and casts it to LinearLayout
   * rather than looking it up.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCheckBox bankCardGrantCheckBox;

  @NonNull
  public final MTextView cardRegistrationTitle;

  @NonNull
  public final LinearLayout grantCheckboxLayout;

  /**
   * A nested binding, not a raw view: bind builds it from the view found under
   * optionsContentLinearLayout, and callers reach that section's children through it.
   */
  @NonNull
  public final OptionsPanelContentLayoutBinding optionsContentLinearLayout;

  @NonNull
  public final MTextView optionsPanelHeaderTextView;

  @NonNull
  public final LinearLayout optionsPanelLinearLayout;

  @NonNull
  public final FrameLayout paymentFormCoverLayout;

  @NonNull
  public final LocaleSafeWebView paymentWebView;

  @NonNull
  public final MTextView termsBannerTextView;

  @NonNull
  public final MTextView titleTextView;

  /**
   * Also a nested binding, made by DefaultToolbarBinding.bind from the view found under the
   * toolbar id.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final ScrollView underSlideScrollView;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so none of the fields is
   * ever null.
   */
  private CardRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull MCheckBox bankCardGrantCheckBox, @NonNull MTextView cardRegistrationTitle,
      @NonNull LinearLayout grantCheckboxLayout,
      @NonNull OptionsPanelContentLayoutBinding optionsContentLinearLayout,
      @NonNull MTextView optionsPanelHeaderTextView, @NonNull LinearLayout optionsPanelLinearLayout,
      @NonNull FrameLayout paymentFormCoverLayout, @NonNull LocaleSafeWebView paymentWebView,
      @NonNull MTextView termsBannerTextView, @NonNull MTextView titleTextView,
      @NonNull DefaultToolbarBinding toolbar, @NonNull ScrollView underSlideScrollView) {
    this.rootView = rootView;
    this.bankCardGrantCheckBox = bankCardGrantCheckBox;
    this.cardRegistrationTitle = cardRegistrationTitle;
    this.grantCheckboxLayout = grantCheckboxLayout;
    this.optionsContentLinearLayout = optionsContentLinearLayout;
    this.optionsPanelHeaderTextView = optionsPanelHeaderTextView;
    this.optionsPanelLinearLayout = optionsPanelLinearLayout;
    this.paymentFormCoverLayout = paymentFormCoverLayout;
    this.paymentWebView = paymentWebView;
    this.termsBannerTextView = termsBannerTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.underSlideScrollView = underSlideScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container and attaches
    // it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. A non-null parent still
    // supplies layout params for the root, and attaching separately below means inflate returns
    // the layout's own root to bind rather than the parent.
    View root = inflater.inflate(R.layout.card_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRegistrationBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id holds the missing one.
    int id;
    // Each step stores its id before searching, so a break leaves id at exactly the view that was
    // absent. Checks stop at the first miss: if cardRegistrationTitle is absent, id is
    // R.id.cardRegistrationTitle and the later views are never searched.
    missingId: {
      id = R.id.bankCardGrantCheckBox;
      // The cast assumes this id sits on an MCheckBox; a view of another class here throws
      // ClassCastException, not the missing-view exception.
      MCheckBox bankCardGrantCheckBox = (MCheckBox) rootView.findViewById(id);
      if (bankCardGrantCheckBox == null) {
        break missingId;
      }

      id = R.id.cardRegistrationTitle;
      MTextView cardRegistrationTitle = (MTextView) rootView.findViewById(id);
      if (cardRegistrationTitle == null) {
        break missingId;
      }

      id = R.id.grant_checkbox_layout;
      LinearLayout grantCheckboxLayout = (LinearLayout) rootView.findViewById(id);
      if (grantCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.optionsContentLinearLayout;
      View optionsContentLinearLayout = rootView.findViewById(id);
      if (optionsContentLinearLayout == null) {
        break missingId;
      }
      // Only the view's presence is checked at this point; OptionsPanelContentLayoutBinding.bind
      // resolves that section's own children before the remaining views here are searched.
      OptionsPanelContentLayoutBinding binding_optionsContentLinearLayout = OptionsPanelContentLayoutBinding.bind(optionsContentLinearLayout);

      id = R.id.optionsPanelHeaderTextView;
      MTextView optionsPanelHeaderTextView = (MTextView) rootView.findViewById(id);
      if (optionsPanelHeaderTextView == null) {
        break missingId;
      }

      id = R.id.optionsPanelLinearLayout;
      LinearLayout optionsPanelLinearLayout = (LinearLayout) rootView.findViewById(id);
      if (optionsPanelLinearLayout == null) {
        break missingId;
      }

      id = R.id.paymentFormCoverLayout;
      FrameLayout paymentFormCoverLayout = (FrameLayout) rootView.findViewById(id);
      if (paymentFormCoverLayout == null) {
        break missingId;
      }

      id = R.id.paymentWebView;
      LocaleSafeWebView paymentWebView = (LocaleSafeWebView) rootView.findViewById(id);
      if (paymentWebView == null) {
        break missingId;
      }

      id = R.id.termsBannerTextView;
      MTextView termsBannerTextView = (MTextView) rootView.findViewById(id);
      if (termsBannerTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      MTextView titleTextView = (MTextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      id = R.id.underSlideScrollView;
      ScrollView underSlideScrollView = (ScrollView) rootView.findViewById(id);
      if (underSlideScrollView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind expects a tree whose top view is a
      // LinearLayout, as inflate produces.
      return new CardRegistrationBinding((LinearLayout) rootView, bankCardGrantCheckBox,
          cardRegistrationTitle, grantCheckboxLayout, binding_optionsContentLinearLayout,
          optionsPanelHeaderTextView, optionsPanelLinearLayout, paymentFormCoverLayout,
          paymentWebView, termsBannerTextView, titleTextView, binding_toolbar, underSlideScrollView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
