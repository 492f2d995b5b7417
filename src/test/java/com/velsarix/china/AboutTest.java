/*
 * Robolectric tests of the About tab. The first test clicks each About entry and checks the intent
 * it starts, keeps the Mode intent, and opens Mode after visiting other tabs. It then checks that
 * Mode's radio choices are saved through SessionManager and that the label screen follows those
 * choices. The second test checks that each about page loads its own asset and that the tutorial
 * has three pages with the expected titles.
 */
package com.velsarix.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velsarix.china.activity.ScannedLabelDetailsActivity;
import com.velsarix.china.activity.more.AboutSponsor;
import com.velsarix.china.activity.more.AboutTGI;
import com.velsarix.china.activity.more.Mode;
import com.velsarix.china.activity.more.TutorialActivity;
import com.velsarix.china.activity.more.WebContentActivity;
import com.velsarix.china.adapter.ViewHsrPagerAdapter;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.net.JSONDecode;
import com.velsarix.china.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** J9: the About tab's entries, Mode and its use by the label screen, the about pages, the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts from the same Host set-up and freshly reset
		// databases.
		Host.backend();
		Host.resetDatabases();
	}

	@Test
	public void aboutEntriesStartTheirScreens_andModeChoiceReachesTheLabelScreen() throws Exception {
		HostActivity host = (HostActivity) Host.start(new Intent(app, HostActivity.class).putExtra("parent", 0));
		// The host's 500 ms start-up step sets the Scan page's bar; run it by the looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(" Scan", host.getActionBar().getTitle().toString());
		// Tab 3 is About, as the title check that follows confirms.
		host.getActionBar().getTabAt(3).select();
		Host.idle(100);
		assertEquals("About", host.getActionBar().getTitle().toString());
		ListView about = host.findViewById(R.id.list_settings);
		// Each row is either a screen class with the int "data" extra it must carry (null means
		// not checked), or a mailto address with the subject it must carry; row 1 is Mode.
		Object[][] expected = {
				{WebContentActivity.class, 0}, {Mode.class, null}, {AboutSponsor.class, null}, {AboutTGI.class, null},
				{TutorialActivity.class, null}, {"mail", "Share"},
				{"feedback@app-support.example", "VelsaRix feedback"}, {WebContentActivity.class, 1}};
		Intent mode = null;
		for (int i = 0; i < expected.length; i++) {
			click(about, i);
			// Takes the next started intent off the shadow's queue, so every click has to start
			// exactly one activity or later rows read the wrong intent.
			Intent started = shadowOf(host).getNextStartedActivity();
			if (expected[i][0] instanceof String) {
				assertEquals(Intent.ACTION_SENDTO, started.getAction());
				assertEquals("mailto", started.getData().getScheme());
				assertEquals(expected[i][0], started.getData().getSchemeSpecificPart());
				assertEquals(expected[i][1], started.getStringExtra(Intent.EXTRA_SUBJECT));
			} else {
				assertEquals(((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
				if (expected[i][1] != null) {
					assertEquals(expected[i][1], started.getIntExtra("data", -1));
				}
			}
			if (i == 1) {
				mode = started;
			}
		}
		// Tab 2 is Recents, as the title check shows.
		host.getActionBar().getTabAt(1).select();
		Host.idle(100);
		host.getActionBar().getTabAt(2).select();
		Host.idle(100);
		assertEquals("Recents", host.getActionBar().getTitle().toString());

		// Mode shows the saved choices; a tap on Health Star Rating and on Salt saves them.
		SessionManager session = new SessionManager(app);
		// A saved filter of 4 must appear checked when Mode opens.
		session.setFilter(4);
		Activity modeScreen = Host.start(mode);
		ListView labels = modeScreen.findViewById(R.id.list_label_type);
		ListView filters = modeScreen.findViewById(R.id.list_filter);
		assertEquals(2, labels.getCount());
		assertEquals(6, filters.getCount());
		assertTrue(checked(labels, 0) && !checked(labels, 1));
		assertTrue(checked(filters, 4) && !checked(filters, 0) && !checked(filters, 1));
		// The asserts right after these clicks show that a tap saves the choice at once, with no
		// confirm step.
		click(labels, 1);
		click(filters, 1);
		assertEquals(1, session.getLabelType());
		assertEquals(1, session.getFilter());
		assertTrue(checked(labels, 1) && !checked(labels, 0));
		assertTrue(checked(filters, 1) && !checked(filters, 4));

		// A product's label screen now shows its health star label under the salt filter's title.
		String barcode = putFirstCatalogueProduct();
		Activity label = Host.start(new Intent(app, ScannedLabelDetailsActivity.class)
				.putExtra("barcode", barcode).putExtra("parent", 1));
		// The title comes from the filter saved above (1), not from the label type.
		assertEquals("Salt switch", label.getActionBar().getTitle().toString());
		ListView list = label.findViewById(R.id.list);
		// Row 1 holds the label pager; label type 1 gives it the health star adapter.
		ViewPager labelPager = list.getAdapter().getView(1, null, list).findViewById(R.id.vp_label);
		assertTrue(labelPager.getAdapter() instanceof ViewHsrPagerAdapter);
	}

	@Test
	public void aboutPagesLoadTheirOwnAssets_andTutorialShowsThreePages() throws Exception {
		// Each row holds the intent to start, the asset file it must load, and the action bar
		// title it must show.
		Object[][] pages = {
				{new Intent(app, WebContentActivity.class).putExtra("data", 0), "en_how_it_works.htm", "How it works"},
				{new Intent(app, WebContentActivity.class).putExtra("data", 1), "en_disclaimer.htm", "Disclaimer"},
				{new Intent(app, AboutSponsor.class), "en_about_sponsor.htm", "About the sponsor"},
				{new Intent(app, AboutTGI.class), "en_about_research.htm", "About the research centre"}};
		for (Object[] page : pages) {
			Activity screen = Host.start((Intent) page[0]);
			WebView web = screen.findViewById(R.id.webViewContent);
			assertEquals("file:///android_asset/" + page[1], shadowOf(web).getLastLoadedUrl());
			assertTrue(asset((String) page[1]).contains("<html"));
			assertEquals(page[2], screen.getActionBar().getTitle().toString());
		}

		Activity tutorial = Host.start(new Intent(app, TutorialActivity.class));
		ViewPager pager = tutorial.findViewById(R.id.pagerTutorial);
		assertEquals(3, pager.getAdapter().getCount());
		String[] titles = {"Scan", "Switch", "Share and support"};
		for (int i = 0; i < titles.length; i++) {
			// Changes the page with no animation; the short idle then lets the pager build the
			// page before its text is read.
			pager.setCurrentItem(i, false);
			Host.idle(50);
			assertTrue(Host.texts(pager).contains(titles[i]));
		}
	}

	private String asset(String name) throws Exception {
		try (InputStream in = app.getAssets().open(name)) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * Builds the row view fresh and passes it with the adapter's own id, just as a real tap would.
	 */
	private static void click(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}

	/**
	 * Reads the radio button from a freshly built row, so the result reflects the adapter's state.
	 */
	private static boolean checked(ListView list, int position) {
		RadioButton radio = list.getAdapter().getView(position, null, list).findViewById(R.id.list_item_radiobutton);
		return radio.isChecked();
	}

	/** Puts the catalogue's first product, its group and switch row into the catalogue database; returns its barcode. */
	private String putFirstCatalogueProduct() throws Exception {
		// The stub file path is relative to the test's working directory.
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/catalogue.json")), "UTF-8"));
		JSONObject product = catalogue.getJSONArray("products").getJSONObject(0);
		DatabaseHelperCached db = DatabaseHelperCached.getHelperCachedInstance(app);
		assertTrue(db.updateProductTable(JSONDecode.getUpdateProductItem(pull(product))));
		assertTrue(db.updateGroupProductTable(JSONDecode.getUpdateGroupItems(pull(catalogue.getJSONArray("productGroups").getJSONObject(0)))));
		assertTrue(db.updateProductGroupSwitchTable(JSONDecode.getUpdateProductGroupSwitchItem(pull(catalogue.getJSONArray("switch").getJSONObject(0)))));
		return product.getString("gtin");
	}

	/**
	 * Wraps a single catalogue row as {"success": true, "data": {"pull": [row]}}, the shape the
	 * JSONDecode calls above are given.
	 */
	private static String pull(JSONObject row) throws Exception {
		return new JSONObject().put("success", true)
				.put("data", new JSONObject().put("pull", new JSONArray().put(row))).toString();
	}
}
