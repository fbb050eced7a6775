/*
 * Binds one history entry's content layout, which has a ConstraintLayout root, to typed fields for
 * its icons, text views and three barriers. inflate inflates the layout and delegates to bind.
 * bind looks up each required view in a fixed order and builds the instance only when every one is
 * found; the first absent id ends the lookup with an exception naming that resource. The root
 * doubles as the historyElementLayout field, so no lookup is made for it.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;

public final class HistoryElementContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers draw nothing; each one's position follows the edge of the views it references, so
   * changing the visibility or width of those views moves whatever is constrained to the barrier.
   */
  @NonNull
  public final Barrier barrierCar;

  @NonNull
  public final Barrier barrierCity;

  @NonNull
  public final Barrier barrierIcons;

  /**
   * Every icon and text here is required: bind throws if any is absent, so each form of this
   * layout must keep all of these ids, even for views that are only hidden.
   */
  @NonNull
  public final AppCompatImageView historyElementCarIcon;

  @NonNull
  public final MTextView historyElementCarLabel;

  @NonNull
  public final MTextView historyElementCity;

  @NonNull
  public final AppCompatImageView historyElementCityIcon;

  @NonNull
  public final MTextView historyElementFares;

  @NonNull
  public final AppCompatImageView historyElementFineIcon;

  /**
   * The same object as rootView; bind assigns it from the root rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout historyElementLayout;

  @NonNull
  public final AppCompatImageView historyElementNoteIcon;

  @NonNull
  public final MTextView historyElementNoteText;

  @NonNull
  public final AppCompatImageView historyNoteCategory;

  /**
   * Private, so instances come only from bind after all lookups have passed.
   */
  private HistoryElementContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierCar, @NonNull Barrier barrierCity, @NonNull Barrier barrierIcons,
      @NonNull AppCompatImageView historyElementCarIcon, @NonNull MTextView historyElementCarLabel,
      @NonNull MTextView historyElementCity, @NonNull AppCompatImageView historyElementCityIcon,
      @NonNull MTextView historyElementFares, @NonNull AppCompatImageView historyElementFineIcon,
      @NonNull ConstraintLayout historyElementLayout,
      @NonNull AppCompatImageView historyElementNoteIcon,
      @NonNull MTextView historyElementNoteText,
      @NonNull AppCompatImageView historyNoteCategory) {
    this.rootView = rootView;
    this.barrierCar = barrierCar;
    this.barrierCity = barrierCity;
    this.barrierIcons = barrierIcons;
    this.historyElementCarIcon = historyElementCarIcon;
    this.historyElementCarLabel = historyElementCarLabel;
    this.historyElementCity = historyElementCity;
    this.historyElementCityIcon = historyElementCityIcon;
    this.historyElementFares = historyElementFares;
    this.historyElementFineIcon = historyElementFineIcon;
    this.historyElementLayout = historyElementLayout;
    this.historyElementNoteIcon = historyElementNoteIcon;
    this.historyElementNoteText = historyElementNoteText;
    this.historyNoteCategory = historyNoteCategory;
  }

  /**
   * Returns the ConstraintLayout that bind received, identical to historyElementLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryElementContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params unless attachToParent is true, and in that case it must
   * be non-null.
   */
  @NonNull
  public static HistoryElementContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_element_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryElementContentBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the throw after the block can name the view that was not found.
    int id;
    missingId: {
      // The barriers are looked up first; if barrierCar and history_note_category are both
      // missing, only barrierCar is reported.
      id = R.id.barrierCar;
      Barrier barrierCar = rootView.findViewById(id);
      if (barrierCar == null) {
        break missingId;
      }

      id = R.id.barrierCity;
      Barrier barrierCity = rootView.findViewById(id);
      if (barrierCity == null) {
        break missingId;
      }

      id = R.id.barrierIcons;
      Barrier barrierIcons = rootView.findViewById(id);
      if (barrierIcons == null) {
        break missingId;
      }

      id = R.id.history_element_car_icon;
      AppCompatImageView historyElementCarIcon = rootView.findViewById(id);
      if (historyElementCarIcon == null) {
        break missingId;
      }

      id = R.id.history_element_car_label;
      MTextView historyElementCarLabel = rootView.findViewById(id);
      if (historyElementCarLabel == null) {
        break missingId;
      }

      id = R.id.history_element_city;
      MTextView historyElementCity = rootView.findViewById(id);
      if (historyElementCity == null) {
        break missingId;
      }

      id = R.id.history_element_city_icon;
      AppCompatImageView historyElementCityIcon = rootView.findViewById(id);
      if (historyElementCityIcon == null) {
        break missingId;
      }

      id = R.id.history_element_fares;
      MTextView historyElementFares = rootView.findViewById(id);
      if (historyElementFares == null) {
        break missingId;
      }

      id = R.id.history_element_fine_icon;
      AppCompatImageView historyElementFineIcon = rootView.findViewById(id);
      if (historyElementFineIcon == null) {
        break missingId;
      }

      // No lookup and no check; if the view passed in is not a ConstraintLayout, this cast throws
      // ClassCastException here, after the nine earlier ids were found and before the later ones
      // are checked.
      ConstraintLayout historyElementLayout = (ConstraintLayout) rootView;

      id = R.id.history_element_note_icon;
      AppCompatImageView historyElementNoteIcon = rootView.findViewById(id);
      if (historyElementNoteIcon == null) {
        break missingId;
      }

      id = R.id.history_element_note_text;
      MTextView historyElementNoteText = rootView.findViewById(id);
      if (historyElementNoteText == null) {
        break missingId;
      }

      id = R.id.history_note_category;
      AppCompatImageView historyNoteCategory = rootView.findViewById(id);
      if (historyNoteCategory == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have succeeded.
      return new HistoryElementContentBinding((ConstraintLayout) rootView, barrierCar, barrierCity,
          barrierIcons, historyElementCarIcon, historyElementCarLabel, historyElementCity,
          historyElementCityIcon, historyElementFares, historyElementFineIcon, historyElementLayout,
          historyElementNoteIcon, historyElementNoteText, historyNoteCategory);
    }
    // getResourceName gives a package:id/entry name, for example ending in
    // id/history_element_fares when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
