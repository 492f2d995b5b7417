/*
 * Drives one first launch and one later launch through real activity intents. Splash is started,
 * Host.waitForActivity returns the intent it fires, and that intent is started in turn, so each
 * screen is reached the way the app reaches it. On the first run, accepting the terms leads to
 * HostActivity. The host is then checked for its four tabs, its pager pages, the telescope lens
 * and the UI lifecycle helper. Mobile data is then cut and Splash is launched again, and it must
 * go straight to HostActivity.
 */
package com.velsarix.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.mattprecious.telescope.TelescopeLayout;
import com.velsarix.china.activity.TermsOfUseActivity;
import com.velsarix.china.adapter.TabsPagerAdapter;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.app.Splash;
import com.velsarix.china.fragments.CameraScanFragment;
import com.velsarix.china.fragments.SettingsFragment;
import com.velsarix.china.fragments.TutorialFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/** J1 first launch and J11 host services. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The Robolectric application, used here to build intents and to reach the asset and
	 * connectivity services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Both calls run before every test, so each test starts from what they set up and not from
		// state left by an earlier test.
		Host.backend();
		Host.resetDatabases();
	}

	@Test
	public void firstLaunchShowsTermsThenHostWithTutorial_laterLaunchOfflineGoesStraightToHost() throws Exception {
		Host.start(new Intent(app, Splash.class));
		Intent next = Host.waitForActivity(8000);
		assertEquals(TermsOfUseActivity.class.getName(), next.getComponent().getClassName());

		TermsOfUseActivity terms = (TermsOfUseActivity) Host.start(next);
		WebView page = terms.findViewById(R.id.webViewTerms);
		assertEquals("file:///android_asset/en_terms.htm", shadowOf(page).getLastLoadedUrl());
		// Opening the asset shows that the file the WebView was pointed at is really among the
		// assets, because open throws when the file is absent.
		app.getAssets().open("en_terms.htm").close();
		terms.findViewById(R.id.btn_accept_terms).performClick();
		next = shadowOf(terms).getNextStartedActivity();
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
		// The parent extra tells the launch paths apart: it is 100 after the terms are accepted
		// and 0 on the later offline launch at the end.
		assertEquals(100, next.getIntExtra("parent", -1));

		HostActivity host = (HostActivity) Host.start(next);
		ActionBar bar = host.getActionBar();
		assertEquals(4, bar.getTabCount());
		String[] tabs = {"Scan", "Lists", "Recents", "About"};
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], bar.getTabAt(i).getText().toString());
		}
		TabsPagerAdapter pages = (TabsPagerAdapter) ((ViewPager) host.findViewById(R.id.pager)).getAdapter();
		assertTrue(pages.getItem(0) instanceof TutorialFragment);
		assertTrue(pages.getItem(3) instanceof SettingsFragment);
		// getItem(0) must return a fragment that is already attached to the host, not just one the
		// adapter has built.
		assertTrue(pages.getItem(0).isAdded());

		TelescopeLayout telescope = host.findViewById(R.id.telescope);
		// The lens field is read by reflection with setAccessible, so its visibility does not
		// matter. A non-null value shows that one was set on the layout.
		Field lens = TelescopeLayout.class.getDeclaredField("lens");
		lens.setAccessible(true);
		assertNotNull(lens.get(telescope));
		assertNotNull(HostActivity.getUiLifecycleHelper());

		// After another tab, tapping the Scan tab puts the scanner in the tutorial's place.
		bar.getTabAt(1).select();
		// Tab selection is handled on the main looper, so the looper is idled before the next tab
		// change and before the pager is read again.
		Host.idle(100);
		bar.getTabAt(0).select();
		Host.idle(100);
		assertTrue(pages.getItem(0) instanceof CameraScanFragment);
		// The title is expected with a leading space, exactly as the host sets it.
		assertEquals(" Scan", bar.getTitle().toString());

		// A later launch with the network down skips the update check.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile network is marked disconnected. No Wi-Fi state is set, so no network is
		// reported as up.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		Host.start(new Intent(app, Splash.class));
		next = Host.waitForActivity(8000);
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("parent", -1));
	}
}
