/*
 * Builds a details-screen row entirely in code: a vertical LinearLayout holding a horizontal row
 * (left icon, a weighted text column, an action slot, a right icon) and a thin divider under it.
 * After building the views, the constructor injects DynamicUiParamsManager through the root
 * component, colours the texts, the left icon and the divider from the brand UiParams, then
 * applies the layout's android:text through the translation lookup and its android:src. The public
 * setters forward to the child views; setLeftImage and setSecondLineText also hide their view when
 * given nothing.
 */
package group.flowbird.mpp.views.viewFields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import group.flowbird.mpp.ApplicationParkeon;
import group.flowbird.mpp.di.FlowbirdComponent;
import group.flowbird.mpp.translation.model.DynamicViewUtils;
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager;
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams;

/**
 * Row of a details screen: left icon, text with an optional second line, an optional action
 * view, a right icon and a divider below. The layout's android:text and android:src are used.
 */
public class DetailField extends LinearLayout {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Filled by the root component's inject call in the constructor; not set in the layout editor.
     */
    @Inject
    public DynamicUiParamsManager dynamicUiParamsManager;

    private final ImageView leftImageView;
    private final TextView textView;
    private final TextView secondLineTextView;
    private final FrameLayout actionContainer;
    private final ImageView rightImageView;
    private final View divider;
    /**
     * Resource id of the last icon set by id; 0 after a Drawable is set or when none was given.
     */
    private int leftImage;
    /**
     * The view inflated by setActionInclude, or null while the slot is empty.
     */
    private View actionView;

    public DetailField(Context context) {
        this(context, null);
    }

    public DetailField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp sideways and half of it (8 dp) vertically for the row; the text column uses the
        // same 16 dp on both sides to keep clear of the icons.
        int padding = dp(16);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        leftImageView = new ImageView(context);
        textView = new TextView(context);
        secondLineTextView = new TextView(context);
        // Hidden until setSecondLineText gets non-empty text.
        secondLineTextView.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        texts.addView(textView);
        texts.addView(secondLineTextView);
        actionContainer = new FrameLayout(context);
        rightImageView = new ImageView(context);
        row.addView(leftImageView, new LayoutParams(dp(24), dp(24)));
        // Width 0 with weight 1 gives the text column whatever space the icons and the action slot
        // leave.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(actionContainer);
        row.addView(rightImageView);
        divider = new View(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Half a dp high but at least one pixel: at density 1.0, dp(1) is 1 and 1 / 2 is 0, so max
        // gives 1; at density 3.0, 3 / 2 gives 1.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
        // Stops here in the layout editor, skipping injection, brand colours and the XML text and
        // icon.
        if (isInEditMode()) return;
        FlowbirdComponent component = ApplicationParkeon.getRootComponent();
        if (component != null) component.inject(this);
        UiParams uiParams = dynamicUiParamsManager.retrieveUiParams();
        textView.setTextColor(uiParams.getMainTextColor());
        secondLineTextView.setTextColor(uiParams.getBlack50());
        leftImageView.setColorFilter(uiParams.getPrimaryIcon100());
        divider.setBackgroundColor(uiParams.getBlack20());
        if (attrs != null) {
            // Reads android:text through the translation helper, with an empty default.
            setText(DynamicViewUtils.INSTANCE.getTranslatedText(attrs, "text", ""));
            // 0 when android:src is absent or not a resource reference, which hides the left icon.
            setLeftImage(attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "src", 0));
        }
    }

    private int dp(int value) {
        // Converts dp to whole pixels by truncation, e.g. 16 dp at density 2.75 gives 44.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        textView.setText(text, type);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Accent colour of the row: its icon and its second line. */
    public void setColor(int color) {
        leftImageView.setColorFilter(color);
        secondLineTextView.setTextColor(color);
    }

    public void setLinkTextColor(int color) {
        textView.setLinkTextColor(color);
    }

    public void setSecondLineText(CharSequence text) {
        secondLineTextView.setText(text);
        // Null or empty text collapses the line so the row keeps no empty gap.
        secondLineTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setSecondLineTextColor(int color) {
        secondLineTextView.setTextColor(color);
    }

    public int getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(int resId) {
        leftImage = resId;
        leftImageView.setImageResource(resId);
        leftImageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setLeftImage(Drawable drawable) {
        // Resets the id so getLeftImage does not report an image that is no longer shown.
        leftImage = 0;
        leftImageView.setImageDrawable(drawable);
        leftImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setRightImage(int resId) {
        rightImageView.setImageResource(resId);
    }

    /** Puts the given layout in the action place, replacing any earlier one; 0 leaves it empty. */
    public void setActionInclude(int layoutId) {
        // Clears first so repeated calls never stack several action views.
        actionContainer.removeAllViews();
        // Inflated against the container to get its layout params, but not attached; it is added
        // next only when a layout was given.
        actionView = layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, actionContainer, false);
        if (actionView != null) actionContainer.addView(actionView);
    }

    public View getActionView() {
        return actionView;
    }

    public void setDividerVisibility(boolean isVisible) {
        divider.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
