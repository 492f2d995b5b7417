package com.velsarix.china.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.velsarix.china.R;
import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.database.DatabaseHelperLocal;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.SessionManager;

/**
 * Base of every activity: session, both databases, the analytics hook and the Sound item of
 * common_menu. Screens that build their own menu inflate common_menu themselves; the item is
 * still checked and handled here.
 */
public class BaseActionBar extends FragmentActivity {

	private static final String TAG = "BaseActionBar";

	/** Created on first use and kept for the life of the activity. */
	private SessionManager sessionManager;

	/**
	 * One SessionManager per activity instance, made on the first call; later calls return the
	 * same object.
	 */
	public SessionManager getUserSessionManager() {
		if (null == sessionManager) {
			sessionManager = new SessionManager(this);
		}
		return sessionManager;
	}

	/**
	 * Nothing is held here; each call goes back to the static factory.
	 */
	public DatabaseHelperCached getDatabaseHelperCached() {
		return DatabaseHelperCached.getHelperCachedInstance(this);
	}

	/**
	 * A new helper on each call; its methods open and close the database themselves.
	 */
	public static DatabaseHelperLocal getDatabaseHelperLocal(Context context) {
		return new DatabaseHelperLocal(context);
	}

	/**
	 * Analytics hook: only logs the screen name, no tracking service stands behind it.
	 */
	public void notifyTracker(String screen) {
		Log.i(TAG, "screen: " + screen);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Subclasses that inflate their own menu call super after it, so the Sound item comes
		// after their items. Returning true shows the menu.
		getMenuInflater().inflate(R.menu.common_menu, menu);
		return true;
	}

	/**
	 * Runs after the fragments have built their menus, so the Sound item is found whoever
	 * inflated it.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem soundItem = menu.findItem(R.id.action_sound);
		if (null != soundItem) {
			// The check mark is read from the session each time the menu is prepared, so it
			// follows changes made elsewhere.
			soundItem.setChecked(getUserSessionManager().getSoundOnOff());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_sound) {
			// Toggles the saved value rather than the item's checked state, so the menu and the
			// session cannot drift apart.
			boolean soundOn = !getUserSessionManager().getSoundOnOff();
			getUserSessionManager().setSoundOnOff(soundOn);
			item.setChecked(soundOn);
			// Returning here keeps super, and so the fragments, from seeing the Sound item.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
