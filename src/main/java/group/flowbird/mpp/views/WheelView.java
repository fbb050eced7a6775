/*
 * Fills a vertical LinearLayout inside the ScrollView with one fixed-height row per item, plus
 * offset empty rows above and below, so scrolling down n rows puts item n in the middle row. Each
 * scroll change maps the scroll position to the nearest item index, recolours the rows and
 * notifies the listener. Lifting the finger schedules a smooth scroll back onto that row.
 * setOffset must be called before setItems, because both the padding rows and the measured height
 * depend on it.
 */
package group.flowbird.mpp.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the items scroll through a window of offset * 2 + 1 rows and the
 * middle row is the selection; the wheel snaps to a row when the finger is lifted.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, WheelObject item);
    }

    private final LinearLayout container;
    private List<WheelObject> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        // Each row is 40 dp, for example 120 px at density 3; with offset 1 the view is 3 rows
        // (360 px) tall.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public List<WheelObject> getItems() {
        return items;
    }

    public void setItems(List<WheelObject> items) {
        // The list is copied, so later changes to the caller's list do not reach the wheel;
        // getItems returns this copy.
        this.items = new ArrayList<>(items);
        container.removeAllViews();
        for (int i = 0; i < offset; i++) container.addView(createRow(""));
        for (WheelObject item : this.items) container.addView(createRow(item.getTitle()));
        for (int i = 0; i < offset; i++) container.addView(createRow(""));
        // selectedIndex is not reset here, so the highlight keeps the previous index.
        refreshRows();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSeletion(WheelObject selection) {
        for (int i = 0; i < items.size(); i++) {
            // Items are matched by value, not by title. The first match wins, and a value not in
            // the list changes nothing.
            if (items.get(i).getValue() == selection.getValue()) {
                selectedIndex = i;
                // Posted so the scroll happens after layout, once the content has its full height.
                post(() -> scrollTo(0, selectedIndex * itemHeight));
                refreshRows();
                return;
            }
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return row;
    }

    private void refreshRows() {
        // The highlighted row is offset rows below the item's index, because the first offset rows
        // are padding.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i - offset == selectedIndex ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the visible window whatever the parent allows, for example 3
        // rows with offset 1.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Divides the scroll position by the row height, rounds and clamps to the items. For
        // example, t of 130 with 40 px rows gives index 3; with no items the index is 0.
        int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) t / itemHeight)));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshRows();
            // With an empty list, selectedIndex still updates but the listener is not called.
            if (onWheelViewListener != null && !items.isEmpty()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The target is read when the delayed call runs, 100 ms after the finger lifts, so it
            // uses the index reached by then.
            postDelayed(() -> smoothScrollTo(0, selectedIndex * itemHeight), 100);
        }
        return handled;
    }
}
