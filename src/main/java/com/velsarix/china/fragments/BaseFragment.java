package com.velsarix.china.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments. Each takes part in the options menu, and HostActivity calls
 * initActionBar on the page it shows.
 */
public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// called.
		setHasOptionsMenu(true);
	}

	/**
	 * Sets the action bar for this page; pages that change it override this.
	 */
	public void initActionBar() {
	}
}
