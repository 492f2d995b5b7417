/*
 * Fills in both page hooks of WebContentActivity, so the sponsor page and title show whatever the
 * data extra holds.
 */
package com.velsarix.china.activity.more;

import com.velsarix.china.R;

/**
 * The page about the sponsor.
 */
public class AboutSponsor extends WebContentActivity {

	@Override
	protected String getPageName() {
		return "_about_sponsor.htm";
	}

	@Override
	protected int getPageTitle() {
		return R.string.title_about_sponsor;
	}
}
