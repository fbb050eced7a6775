package group.flowbird.mpp.listeners;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Listener that change View state according to CheckBox state
 */
public class ChangeViewStateListener implements CompoundButton.OnCheckedChangeListener {

	private View view;

	public ChangeViewStateListener(final View view) {
		this.view = view;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The target view is enabled exactly while the box is checked and disabled once it is
		// unchecked.
		view.setEnabled(isChecked);
	}
}
