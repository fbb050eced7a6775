// Stand-in for the maker's own ViewColorHelpers library (not served by any registry): colours a text view; the owner and name only identify it.
package shared.outlined.view.helpers;

import android.view.View;
import android.widget.TextView;

public final class ViewColorHelpers {
    private ViewColorHelpers() {}

    public static void applyTextColor(View owner, String name, int color, TextView view) { view.setTextColor(color); }
}
