/*
 * Feeds generated EAN-13 images to the camera preview by putting the image path in
 * ShadowCameraDevice's IMAGE_PROPERTY. It then starts HostActivity on its Scan tab and waits for
 * whatever the scanner opens. setUp stores one product row through the same decode-and-update path
 * an update uses, so KNOWN has a catalogue row and UNKNOWN does not. A known code must open the
 * label screen. An unknown one must raise a help dialog, whose Skip scans again and whose Yes
 * opens SendNewActivity.
 */
package com.velsarix.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.velsarix.china.activity.ScannedLabelDetailsActivity;
import com.velsarix.china.activity.SendNewActivity;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.net.JSONDecode;
import com.velsarix.stubs.ShadowCameraDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** J3: the Scan tab decodes the camera's preview; a known barcode opens its label. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	private static final String KNOWN = "6901234000115";
	private static final String UNKNOWN = "4006381333931";

	@Before
	public void setUp() throws Exception {
		Host.backend();
		Host.resetDatabases();
		// A full product row as the update JSON carries it. The tests only rely on its gtin being
		// KNOWN.
		String row = "{\"id_product\":1,\"id_group\":1,\"food_group_code\":\"CER\",\"gtin\":\"" + KNOWN + "\","
				+ "\"name\":\"Honey Crunch Flakes\",\"serving_unit\":0,\"serving_size\":40,\"nip_type\":1,"
				+ "\"is_concentrate\":0,\"is_drink\":0,\"hsr_points\":14,\"hsr_score\":2.0,\"status\":3,"
				+ "\"energy_serve_kj\":660.0,\"energy_100_kj\":1650,\"energy_daily_percent\":19.0,"
				+ "\"energy_serve_kcal\":157.7,\"energy_100_kcal\":394.4,\"fat_serve\":2.6,\"fat_100\":6.5,"
				+ "\"fat_color\":2,\"fat_daily_percent\":9.3,\"sat_fat_serve\":0.8,\"sat_fat_100\":2.0,"
				+ "\"sat_fat_color\":2,\"sat_fat_daily_percent\":8.3,\"sugars_serve\":12.8,\"sugars_100\":32.0,"
				+ "\"sugars_color\":3,\"sugar_daily_percent\":35.6,\"salt_serve\":0.42,\"salt_100\":1.05,"
				+ "\"salt_color\":2,\"salt_daily_percent\":17.5,\"sodium_serve\":168.0,\"sodium_100\":420,"
				+ "\"show_in_hc\":1,\"gluten_status\":3}";
		DatabaseHelperCached.getHelperCachedInstance(RuntimeEnvironment.getApplication())
				.updateProductTable(JSONDecode.getUpdateProductItem("{\"success\":true,\"data\":{\"pull\":[" + row + "]}}"));
	}

	@After
	public void tearDown() {
		// System properties outlive a test, so a leftover image path would reach the next test's
		// camera.
		System.clearProperty(ShadowCameraDevice.IMAGE_PROPERTY);
	}

	/** The camera sees an EAN-13 image of this barcode. */
	private static void cameraSees(String barcode) throws Exception {
		// The default width. aPreviewOfAnotherSizeAfterSkipIsStillRead passes 480 to change the
		// preview size.
		cameraSees(barcode, 339);
	}

	/** The same, in a preview of this width. */
	private static void cameraSees(String barcode, int width) throws Exception {
		// The encoder treats the width and the 150-pixel height as minimums, so the image takes
		// its size from the returned matrix, not from the arguments.
		BitMatrix matrix = new EAN13Writer().encode(barcode, BarcodeFormat.EAN_13, width, 150);
		File png = File.createTempFile("barcode", ".png");
		png.deleteOnExit();
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// Set modules become black pixels and all others white.
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		ImageIO.write(image, "png", png);
		// Only the file's path is handed over. The file itself is kept until the JVM exits.
		System.setProperty(ShadowCameraDevice.IMAGE_PROPERTY, png.getPath());
	}

	private static HostActivity startScanTab() {
		// The tests rely on parent 0 opening the host on page 0, the Scan tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("parent", 0);
		return (HostActivity) Host.start(intent);
	}

	@Test
	public void knownBarcodeOpensItsLabel() throws Exception {
		cameraSees(KNOWN);
		startScanTab();
		// waitForActivity returns null if nothing starts in time, and the assertNotNull message
		// reports that case.
		Intent label = Host.waitForActivity(5000);
		assertNotNull("no screen opened", label);
		assertEquals(ScannedLabelDetailsActivity.class.getName(), label.getComponent().getClassName());
		assertEquals(KNOWN, label.getStringExtra("barcode"));
		// The label screen gets parent 0 when opened from the Scan tab, where Recents passes 1.
		assertEquals(0, label.getIntExtra("parent", -1));
	}

	@Test
	public void unknownBarcodeAsksForHelpSkipScansAgainYesOpensSendNew() throws Exception {
		cameraSees(UNKNOWN);
		startScanTab();
		AlertDialog dialog = waitForDialog(5000);
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Help us out?"));

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AlertDialog again = waitForDialog(5000);
		// Identity, not equality, shows that a new scan built a second dialog rather than the
		// first one being left up.
		assertTrue("Skip did not scan again", again != dialog);

		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent send = Host.waitForActivity(2000);
		assertEquals(SendNewActivity.class.getName(), send.getComponent().getClassName());
		assertEquals(UNKNOWN, send.getStringExtra("data"));
		// Yes on this dialog passes status 0 along with the barcode.
		assertEquals(0, send.getIntExtra("status", -1));
	}

	@Test
	public void aPreviewOfAnotherSizeAfterSkipIsStillRead() throws Exception {
		cameraSees(UNKNOWN);
		startScanTab();
		AlertDialog dialog = waitForDialog(5000);
		// The new image must be in place before the click, because the camera is expected to pick
		// it up when it restarts.
		cameraSees(KNOWN, 480); // Skip restarts the camera, whose preview now has another size
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent label = Host.waitForActivity(5000);
		assertNotNull("the new preview size was not read", label);
		assertEquals(KNOWN, label.getStringExtra("barcode"));
	}

	@Test
	public void plainFrameStartsNothing() throws Exception {
		startScanTab(); // a plain grey frame
		// With no image property set, nothing decodes, so after 1.5 seconds neither a screen nor
		// any dialog has appeared.
		assertNull(Host.waitForActivity(1500));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void barcodeOnAnotherPageStartsNothingUntilScanTabShowsAgain() throws Exception {
		cameraSees(KNOWN);
		HostActivity host = startScanTab();
		host.getActionBar().setSelectedNavigationItem(1); // the Lists tab; the pager calls removeOnResultListener
		assertEquals(1, host.getCurrentPage());
		// While another page is current, the known code in view must not open its label.
		assertNull(Host.waitForActivity(1500));

		// Going back to page 0 must resume delivery of scan results, so the same image is now
		// read.
		host.getActionBar().setSelectedNavigationItem(0);
		Intent label = Host.waitForActivity(5000);
		assertNotNull("scanning did not go on on the Scan tab", label);
		assertEquals(KNOWN, label.getStringExtra("barcode"));
	}

	/** Runs the looper until a dialog other than the one shown before is up. */
	private static AlertDialog waitForDialog(long ms) {
		// The dialog already up is remembered, so it is not returned again while it is still the
		// latest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Host.idle(40);
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// A dismissed dialog can still be the latest one recorded, so isShowing filters it
			// out.
			if (latest != null && latest != before && latest.isShowing()) {
				return latest;
			}
		}
		throw new AssertionError("no dialog");
	}
}
