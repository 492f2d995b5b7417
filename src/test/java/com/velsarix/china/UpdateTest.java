/*
 * Tests the catalogue update that Splash starts. setUp marks the tutorial as passed and writes 120
 * products, plus the sample groups and switch rows, all with a change time one past DEFAULT_STAMP.
 * The backend therefore has rows newer than the stamps the session starts with. Depending on the
 * network, Splash either opens DownloadActivity or goes straight to HostActivity. On Wi-Fi
 * DownloadActivity runs UpdateService itself; otherwise it asks first and then updates in the
 * background. Each test checks the cached database's rows and the three update stamps in
 * SessionManager. The stamps move forward after a full download and stay at DEFAULT_STAMP when
 * pages fail, nothing is newer, or the backend refuses or is down.
 */
package com.velsarix.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velsarix.china.activity.DownloadActivity;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.app.Splash;
import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.net.type.NetWorkCheck;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.SessionManager;
import com.velsarix.stubs.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** J2: Splash asks the backend for counts and DownloadActivity's services fill the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** SessionManager's stamp before any update. */
	private static final long DEFAULT_STAMP = 1445515238L;

	private Application app;
	/**
	 * A SessionManager over the same application, used to read the update stamps the app saves.
	 */
	private SessionManager session;

	@Before
	public void setUp() throws Exception {
		Host.backend();
		Host.resetDatabases();
		app = RuntimeEnvironment.getApplication();
		session = new SessionManager(app);
		session.setPassTutorial(); // not the first launch
		// The change time is one second past the default stamp, so every row counts as newer.
		writeCatalogue(120, DEFAULT_STAMP + 1);
	}

	@Test
	public void onWifiSplashOpensDownloadWhichFillsCatalogueThenHostScreen() throws Exception {
		setWifiConnected();
		long before = now();
		// On Wi-Fi, Splash passes DownloadActivity the number of newer products, all 120.
		Intent download = launchSplash(10000);
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(120, download.getIntExtra(Constants.TAG_PRODUCTS, -1));

		DownloadActivity activity = (DownloadActivity) Host.start(download);
		// Constants.splash_mess_dwl is the message the download screen must show while it runs.
		assertTrue(Host.texts(activity.getWindow().getDecorView()).contains(Constants.splash_mess_dwl));
		// waitForActivity runs the started UpdateService; its status broadcast opens the host screen
		Intent next = Host.waitForActivity(30000);
		assertNotNull("no screen after the download", next);
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
		// the screens after it read the new catalogue through the app's own helper
		assertNotNull(DatabaseHelperCached.getHelperCachedInstance(app).findProductsForBarcode("6900000000001"));
		assertCatalogueUpdated(before);
	}

	@Test
	public void onMobileDataYesRunsBackgroundUpdate() throws Exception {
		long before = now();
		// No network is set in this test, and DownloadActivity must ask before it downloads.
		DownloadActivity activity = (DownloadActivity) Host.start(launchSplash(10000));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// the size: each kind's capacity rounded up to 1 MB
		assertTrue(shadowOf(question).getMessage().toString().contains("approximately 3 MB"));
		// Yes opens the host screen within 2 seconds, while the update itself is still to run in
		// the background.
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = Host.waitForActivity(2000);
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());

		assertEquals("Updated successfully", backgroundUpdateResult());
		assertCatalogueUpdated(before);
	}

	@Test
	public void failedPagesKeepTheirStampsSoTheyArePulledAgain() throws Exception {
		Host.start(launchSplash(10000));
		// Accepting the question starts UpdateService, and the backend is stopped before the
		// services are run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitForActivity(2000);
		Backend backend = Host.backend();
		int port = backend.port();
		backend.stop();
		try {
			// the backend is gone when the background update runs, so every page fails
			assertEquals("Update was not successfully", backgroundUpdateResult());
			assertNoStampSaved();
			// the same on Wi-Fi, where DownloadActivity runs UpdateService (Splash checks the network first)
			setWifiConnected();
			NetWorkCheck.checkNow(app);
			// DownloadActivity is started directly, with counts of 3 groups and 3 switch rows.
			Host.start(new Intent(app, DownloadActivity.class).putExtra(Constants.TAG_GROUP, 3).putExtra(Constants.TAG_SWITCH, 3));
			assertEquals(HostActivity.class.getName(), Host.waitForActivity(30000).getComponent().getClassName());
			assertNoStampSaved();
		} finally {
			backend.start(port);
		}
	}

	private void assertNoStampSaved() {
		// All three stamps, for products, groups and switch, must still equal DEFAULT_STAMP.
		for (String stamp : new String[] {session.getUpdateProductData(), session.getUpdateGroupData(), session.getUpdateSwitchData()}) {
			assertEquals(String.valueOf(DEFAULT_STAMP), stamp);
		}
	}

	/** Runs the started UpdateServices and returns its notification's text once it has one past the start. */
	private String backgroundUpdateResult() {
		// The services the activity started are run here, before their notification is polled.
		Host.runStartedServices();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String started = "Update started in background";
		String text = started;
		// Polls in 50 ms steps for up to 30 seconds while the text is still the start message. A
		// missing notification counts as not yet finished.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && text.equals(started); ) {
			Host.idle(50);
			// Notification 762 is read again each round, because its text changes from the start
			// message to the result.
			Notification n = shadowOf(nm).getNotification(762);
			text = n == null ? started : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return text;
	}

	@Test
	public void noNewerRowsGoesStraightToHostScreen() throws Exception {
		// Rows changed one second before the stamp are older than it, so there is nothing to
		// download.
		writeCatalogue(120, DEFAULT_STAMP - 1);
		assertHostWithoutDownload(launchSplash(10000));
	}

	@Test
	public void oneStampUnderADayOldMakesNoRequest() throws Exception {
		// rows newer than every stamp: a request would report updates and open DownloadActivity
		writeCatalogue(120, now() + 3600);
		// Only the switch stamp is set to now. One recent stamp must stop the request even though
		// the other two are old.
		session.setUpdateSwitchData();
		assertHostWithoutDownload(launchSplash(10000));
	}

	@Test
	public void refusedChecksumOrBackendDownGoesToHostScreen() throws Exception {
		Backend backend = Host.backend();
		int port = backend.port();
		backend.stop();
		try {
			// Splash's request to this backend must not lead to a download, so it must still open
			// the host screen with no rows stored.
			Backend refusing = new Backend(Host.catalogueFile(), Files.createTempDirectory("refusing").toFile(), "other", "other");
			refusing.start(port);
			try {
				assertHostWithoutDownload(launchSplash(10000));
			} finally {
				refusing.stop();
			}
			// down: the count requests fail (async-http may retry them first)
			assertHostWithoutDownload(launchSplash(20000));
		} finally {
			backend.start(port);
		}
	}

	/** Starts Splash and returns the intent of the screen it opens. */
	private static Intent launchSplash(long ms) {
		Host.start(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		// waitForActivity returns null when no screen starts in time.
		Intent next = Host.waitForActivity(ms);
		assertNotNull("Splash opened no screen", next);
		return next;
	}

	private void assertHostWithoutDownload(Intent next) {
		assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("parent", -1));
		// No rows in any of the three catalogue tables means nothing was stored.
		assertEquals(0, rows("products") + rows("product_groups") + rows("product_group_switch"));
		assertEquals(String.valueOf(DEFAULT_STAMP), session.getUpdateProductData());
		// The switch stamp is not checked here, because oneStampUnderADayOldMakesNoRequest sets
		// it.
		assertEquals(String.valueOf(DEFAULT_STAMP), session.getUpdateGroupData());
	}

	/** All 120 products (three pages of at most 50), groups and switch rows stored, stamps saved. */
	private void assertCatalogueUpdated(long before) {
		// The 120 products come in pages of at most 50, that is 50, 50 and 20, and all of them
		// must be stored.
		assertEquals(120, rows("products"));
		assertEquals(3, rows("product_groups"));
		assertEquals(3, rows("product_group_switch"));
		for (String stamp : new String[] {session.getUpdateProductData(), session.getUpdateGroupData(), session.getUpdateSwitchData()}) {
			// Stamps are in seconds, the unit now() returns, and must be no earlier than the start
			// of the test.
			assertTrue("stamp " + stamp, Long.parseLong(stamp) >= before);
		}
	}

	private long rows(String table) {
		DatabaseHelperCached helper = DatabaseHelperCached.getHelperCachedInstance(app);
		try {
			// queryNumEntries counts the table's rows. The helper is closed afterwards even if the
			// count throws.
			return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
		} finally {
			helper.close();
		}
	}

	private void setWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network is set, as connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static long now() {
		// Seconds since the epoch, the unit of the catalogue times and of the stamps compared
		// here.
		return System.currentTimeMillis() / 1000;
	}

	/** The sample catalogue's groups and switch rows and n copies of its first product, all changed at time. */
	private static void writeCatalogue(int n, long time) throws Exception {
		JSONObject sample = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/catalogue.json")), StandardCharsets.UTF_8));
		JSONArray products = new JSONArray();
		for (int i = 1; i <= n; i++) {
			// Each product is a new copy of the first sample product, parsed from its text, so
			// changes to it leave the sample as it was.
			JSONObject product = new JSONObject(sample.getJSONArray("products").getJSONObject(0).toString());
			// The gtin pads i to five digits after 69000000. For example, i = 42 gives
			// 6900000000042.
			product.put("id_product", i).put("gtin", String.format("69000000%05d", i)).put("name", "Product " + i);
			products.put(product);
		}
		JSONObject catalogue = new JSONObject().put("products", products)
				.put("productGroups", sample.getJSONArray("productGroups")).put("switch", sample.getJSONArray("switch"));
		for (String kind : new String[] {"products", "productGroups", "switch"}) {
			for (int i = 0; i < catalogue.getJSONArray(kind).length(); i++) {
				// Every row of all three kinds gets the same change time.
				catalogue.getJSONArray(kind).getJSONObject(i).put("time", time);
			}
		}
		File file = Host.catalogueFile();
		// Overwrites the file named by Host.catalogueFile, the same file the refusing backends
		// here are built with.
		Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
	}
}
