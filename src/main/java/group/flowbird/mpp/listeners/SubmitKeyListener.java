package group.flowbird.mpp.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import group.flowbird.mpp.activities.SubmitFormInterface;

/**
 * Implementation of {@link TextView.OnEditorActionListener} listening to IME_ACTION_DONE and user hitting Enter key in order to fake submit action from the {@link android.widget.EditText}
 */
public class SubmitKeyListener implements TextView.OnEditorActionListener {
	private SubmitFormInterface formInterface;

	public SubmitKeyListener(SubmitFormInterface formInterface) {
		this.formInterface = formInterface;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// A hardware Enter counts only on key down and when flagged as an editor action, so the
		// matching key-up does not submit a second time.
		if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& (event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0)) {
			formInterface.submitForm();
		}
		// Returning false leaves the event unconsumed, so the framework's default handling for the
		// action still runs.
		return false;
	}
}
