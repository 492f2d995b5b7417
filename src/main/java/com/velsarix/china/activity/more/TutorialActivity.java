package com.velsarix.china.activity.more;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.velsarix.china.R;
import com.velsarix.china.activity.BaseActionBar;
import com.velsarix.china.adapter.TutorialViewPagerAdapter;

/**
 * The tutorial pages opened from the About tab, the same pages that page 0 shows on first launch.
 */
public class TutorialActivity extends BaseActionBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tutorial);
		getActionBar().setTitle(R.string.title_tutorial);
		ViewPager pager = (ViewPager) findViewById(R.id.pagerTutorial);
		// The activity's own fragment manager holds the pages, since no fragment hosts them here.
		pager.setAdapter(new TutorialViewPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs only the screen name, as every screen does on resume.
		notifyTracker(TutorialActivity.class.getSimpleName());
	}
}
