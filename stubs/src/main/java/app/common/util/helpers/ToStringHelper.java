// Stand-in for the maker's own ToStringHelper library (not served by any registry): gives a text view the brand's main
// text colour; the owner and name only identify it.
package app.common.util.helpers;

import android.view.View;
import android.widget.TextView;
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams;

public final class ToStringHelper {
    private ToStringHelper() {}

    public static void applyColors(View owner, String name, UiParams uiParams, View view) {
        if (view instanceof TextView) ((TextView) view).setTextColor(uiParams.getMainTextColor());
    }
}
