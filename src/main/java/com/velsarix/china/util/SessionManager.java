package com.velsarix.china.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Class SessionManager.
 */
public class SessionManager {

	/** Shared Preferences reference. */
	SharedPreferences pref;

	/** Editor reference for Shared preferences. */
	SharedPreferences.Editor editor;

	/** The Constant PREF_NAME. */
	private static final String PREF_NAME = "com.bupa.velsarix.app";

	/** The Constant KEY_TUTORIAL. */
	private static final String KEY_TUTORIAL = "tutorialPass";

	/** The Constant KEY_SOUND. */
	private static final String KEY_SOUND = "sound";

	/** The Constant KEY_UPDATE_DATA_GROUP. */
	private static final String KEY_UPDATE_DATA_GROUP = "update_data_group";

	/** The Constant KEY_UPDATE_DATA_SWITCH. */
	private static final String KEY_UPDATE_DATA_SWITCH = "update_data_switch";

	/** The Constant KEY_UPDATE_DATA_PRODUCT. */
	private static final String KEY_UPDATE_DATA_PRODUCT = "update_data_product";

	/** The Constant KEY_FILTER. */
	private static final String KEY_FILTER = "filter";

	/** The Constant KEY_LABEL_TYPE. */
	private static final String KEY_LABEL_TYPE = "labelType";

	/**
	 * Instantiates a new session manager.
	 * 
	 * @param context
	 *            the context
	 */
	public SessionManager(Context context) {
		// Let preference be private
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Preference editor
		editor = pref.edit();
	}

	/**
	 * Sets the pass tutorial.
	 */
	public void setPassTutorial() {
		// Setting this key also turns isFirstTime to false, since both read the same flag.
		editor.putBoolean(KEY_TUTORIAL, true);
		// commit writes synchronously and blocks until saved; apply would return before the write
		// finishes.
		editor.commit();
	}

	/**
	 * Gets the pass tutorial.
	 * 
	 * @return true, if the tutorial was passed
	 */
	public boolean getPassTutorial() {
		return pref.getBoolean(KEY_TUTORIAL, false);
	}

	/**
	 * Checks if is first time.
	 * 
	 * @return true, if is first time
	 */
	public boolean isFirstTime() {
		// Reads the tutorial key, not a key of its own, so it always returns the inverse of
		// getPassTutorial.
		return !pref.getBoolean(KEY_TUTORIAL, false);
	}

	/**
	 * Sets the sound on OFF.
	 * 
	 * @param status
	 *            the new sound on OFF
	 */
	public void setSoundOnOff(boolean status) {
		editor.putBoolean(KEY_SOUND, status);
		editor.commit();
	}

	/**
	 * Gets the sound on OFF.
	 * 
	 * @return true, if sound is on
	 */
	public boolean getSoundOnOff() {
		// Sound defaults to on when the key has never been written.
		return pref.getBoolean(KEY_SOUND, true);
	}

	/**
	 * Sets the label type.
	 * 
	 * @param label
	 *            the new label type
	 */
	public void setLabelType(int label) {
		editor.putInt(KEY_LABEL_TYPE, label);
		editor.commit();
	}

	/**
	 * Gets the label type.
	 * 
	 * @return the label type
	 */
	public int getLabelType() {
		return pref.getInt(KEY_LABEL_TYPE, Constants.LABEL_TRAFFIC_LIGHT);
	}

	/**
	 * Sets the update group data.
	 */
	public void setUpdateGroupData() {
		// Stores the current time as a string; the matching getter returns it as the time of the
		// last group update.
		editor.putString(KEY_UPDATE_DATA_GROUP, Utils.getCurrentTimestampString());
		editor.commit();
	}

	/**
	 * Gets the update group data.
	 * 
	 * @return the update group data
	 */
	public String getUpdateGroupData() {
		// When no group update has been saved, this fixed fallback timestamp string is returned.
		return pref.getString(KEY_UPDATE_DATA_GROUP, Constants.APP_INSTALL_TIME);
	}

	/**
	 * Sets the update switch data.
	 */
	public void setUpdateSwitchData() {
		// Works like the group update, but under the switch key.
		editor.putString(KEY_UPDATE_DATA_SWITCH, Utils.getCurrentTimestampString());
		editor.commit();
	}

	/**
	 * Gets the update switch data.
	 * 
	 * @return the update switch data
	 */
	public String getUpdateSwitchData() {
		// Same fixed fallback as the group getter, returned until the first switch update is
		// saved.
		return pref.getString(KEY_UPDATE_DATA_SWITCH, Constants.APP_INSTALL_TIME);
	}

	/**
	 * Sets the update product data.
	 */
	public void setUpdateProductData() {
		// Works like the group update, but under the product key.
		editor.putString(KEY_UPDATE_DATA_PRODUCT, Utils.getCurrentTimestampString());
		editor.commit();
	}

	/**
	 * Gets the update product data.
	 * 
	 * @return the update product data
	 */
	public String getUpdateProductData() {
		// Product updates fall back to the same default timestamp string.
		return pref.getString(KEY_UPDATE_DATA_PRODUCT, Constants.APP_INSTALL_TIME);
	}

	/**
	 * Sets the filter.
	 * 
	 * @param filter the new filter
	 */
	public void setFilter(int filter) {
		editor.putInt(KEY_FILTER, filter);
		editor.commit();
	}

	/**
	 * Gets the filter.
	 * 
	 * @return the filter
	 */
	public int getFilter() {
		// Defaults to the classic filter when none has been stored.
		return pref.getInt(KEY_FILTER, Constants.FILTER_CLASSIC_MODE);
	}

}
