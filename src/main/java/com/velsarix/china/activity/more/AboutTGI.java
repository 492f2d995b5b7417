/*
 * Fills in both page hooks of WebContentActivity, so the research page and title show whatever the
 * data extra holds.
 */
package com.velsarix.china.activity.more;

import com.velsarix.china.R;

/**
 * The page about the research centre.
 */
public class AboutTGI extends WebContentActivity {

	@Override
	protected String getPageName() {
		return "_about_research.htm";
	}

	@Override
	protected int getPageTitle() {
		return R.string.title_about_research;
	}
}
