/*
 * Pick-list field whose choices are the strings of the gender_values array, used as they are both
 * for the list titles and for the text shown after selection.
 */
package group.flowbird.mpp.views.viewFields;

import android.content.Context;
import android.util.AttributeSet;

import group.flowbird.mpp.R;

/**
 * Picker of the honorific prefix (gender) of a person; the values are those the back-end keeps.
 */
public class GenderPiker extends BasePickInputEditText<String> {

    public GenderPiker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListOfSelection(context.getResources().getStringArray(R.array.gender_values));
    }

    @Override
    protected String[] getListOfTitles(String[] listOfSelection) {
        return listOfSelection;
    }

    @Override
    protected void setSelectedText(String selectedElement) {
        setText(selectedElement);
    }

    public String getSelectedValueForBO() {
        return getSelectedValue();
    }

    /** Nothing is picked by default. */
    public String getDefaultValue() {
        return null;
    }

    public void setSelectedValueByKey(String key) {
        String selected = null;
        for (String value : getListOfSelection()) {
            // Case-insensitive match; the loop does not stop at a hit, so with duplicates the last
            // match wins, and no match selects null.
            if (value.equalsIgnoreCase(key)) selected = value;
        }
        setSelectedValue(selected);
    }
}
