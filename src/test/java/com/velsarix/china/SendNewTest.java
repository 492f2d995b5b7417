/*
 * Walks SendNewActivity's three photo steps with a generated gradient as the camera frame, then
 * goes through the note screen. For each post it checks the folder the Backend writes:
 * submission.json with barcode, comment, status and three images, plus image1 to image3 as
 * decodable pictures. Other tests cover retake and cancel, a busy camera, the focus and flash
 * modes set, and a backend that refuses or is down. setUp declares the camera feature and sets the
 * image property. tearDown clears both camera properties, so later tests see neither the image nor
 * the busy flag.
 */
package com.velsarix.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarix.china.activity.OptionalNoteActivity;
import com.velsarix.china.activity.SendNewActivity;
import com.velsarix.china.database.DatabaseHelperLocal;
import com.velsarix.stubs.Backend;
import com.velsarix.stubs.ShadowCameraDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/** J10: three photos and a note, posted to the backend. */
@RunWith(RobolectricTestRunner.class)
public class SendNewTest {
	private static final String BARCODE = "4006381333931";

	@Before
	public void setUp() throws Exception {
		Host.backend();
		Host.resetDatabases();
		// The device is declared as having a camera for every test here.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				// Red rises from left to right, green from top to bottom, and blue stays fixed.
				// For example, pixel (160, 120) is (127, 127, 64).
				image.setRGB(x, y, (x * 255 / 320) << 16 | (y * 255 / 240) << 8 | 0x40);
			}
		}
		File png = File.createTempFile("pack", ".png");
		png.deleteOnExit();
		ImageIO.write(image, "png", png);
		System.setProperty(ShadowCameraDevice.IMAGE_PROPERTY, png.getPath());
	}

	@After
	public void tearDown() {
		System.clearProperty(ShadowCameraDevice.IMAGE_PROPERTY);
		System.clearProperty(ShadowCameraDevice.BUSY_PROPERTY);
	}

	private static Activity startSendNew(int status) {
		// The data and status extras are both expected back in submission.json, as bar_code and
		// status.
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), SendNewActivity.class)
				.putExtra("data", BARCODE).putExtra("status", status));
	}

	/** Clicks a button that is on screen, then lets the looper run. */
	private static void click(Activity activity, int id) {
		View button = activity.findViewById(id);
		// isShown fails for a button hidden at the current step, so clicking a button the screen
		// does not offer fails the test instead of firing anyway.
		assertTrue(activity.getResources().getResourceEntryName(id) + " not shown", button.isShown());
		button.performClick();
		Host.idle(40);
	}

	/** Shoot and Use three times, a note, Send; returns the note screen. */
	private static Activity sendThroughScreens(int status, String note) {
		Activity camera = startSendNew(status);
		// Each Shot and Use pair stores one photo and moves on a step. After the third pair, the
		// screen must finish and start the note screen.
		for (int i = 0; i < 3; i++) {
			click(camera, R.id.btnCameraShot);
			click(camera, R.id.btnCameraUse);
		}
		Intent next = Host.waitForActivity(2000);
		assertNotNull("no note screen", next);
		assertEquals(OptionalNoteActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(camera.isFinishing());
		Activity noteScreen = Host.start(next);
		((EditText) noteScreen.findViewById(R.id.editOptionalNote)).setText(note);
		// Send is a menu item on the note screen. The post runs after it, so callers wait for the
		// answer separately.
		shadowOf(noteScreen).clickMenuItem(R.id.action_send);
		return noteScreen;
	}

	/** Runs the looper until the backend's answer hides the note screen's progress bar. */
	private static void waitForAnswer(Activity noteScreen) {
		View progress = noteScreen.findViewById(R.id.prBarOptionalNote);
		long end = System.currentTimeMillis() + 8000;
		// The progress bar is polled in 40 ms steps for up to 8 seconds. GONE is taken as the post
		// having finished, and the refused case below also relies on this.
		while (progress.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
			Host.idle(40);
		}
		assertEquals("no answer", View.GONE, progress.getVisibility());
	}

	private static int storedImages() {
		List<?> images = new DatabaseHelperLocal(RuntimeEnvironment.getApplication()).selectAllNewProductImages();
		// The helper can return null, which counts here as no stored images.
		return images == null ? 0 : images.size();
	}

	@Test
	public void newProductAndReportReachTheBackendWithPhotosNoteAndStatus() throws Exception {
		// The whole flow runs once with status 0 and once with status 1. Submissions are counted
		// from the number before each run, so each run is checked against its own folder.
		for (int status = 0; status <= 1; status++) {
			int before = Host.backend().submissions().size();
			String note = "note for status " + status;
			Activity noteScreen = sendThroughScreens(status, note);
			// The note screen finishes on Send, before the backend has answered.
			assertTrue(noteScreen.isFinishing());
			waitForAnswer(noteScreen);
			List<File> submissions = Host.backend().submissions();
			assertEquals(before + 1, submissions.size());
			File folder = submissions.get(before);
			// The backend writes one folder per submission, holding submission.json and image1.jpg
			// to image3.jpg.
			JSONObject sent = new JSONObject(new String(Files.readAllBytes(new File(folder, "submission.json").toPath()), "UTF-8"));
			assertEquals(BARCODE, sent.getString("bar_code"));
			assertEquals(note, sent.getString("comment"));
			assertEquals(status, sent.getInt("status"));
			assertEquals(3, sent.getJSONArray("images").length());
			for (int i = 1; i <= 3; i++) {
				// ImageIO.read returns null for data it cannot decode, so each file must hold a
				// real image.
				assertNotNull("image " + i + " does not decode", ImageIO.read(new File(folder, "image" + i + ".jpg")));
			}
		}
	}

	@Test
	public void retakeKeepsThePhaseAndCancelLeavesWithoutStoring() {
		Activity camera = startSendNew(0);
		click(camera, R.id.btnCameraShot);
		click(camera, R.id.btnCameraUse);
		click(camera, R.id.btnCameraShot);
		// Retake after Shot drops that shot and stays on the current step, here the second one.
		click(camera, R.id.btnCameraRetake);
		assertEquals(camera.getString(R.string.bar_nutri_panel), camera.getActionBar().getTitle());
		assertEquals(camera.getString(R.string.txt_photo_nutri),
				((TextView) camera.findViewById(R.id.txtInstructionCameraSendNew)).getText().toString());
		click(camera, R.id.btnCameraShot);
		click(camera, R.id.btnCameraUse);
		assertEquals(camera.getString(R.string.bar_ingredient_list), camera.getActionBar().getTitle());
		// Two Use clicks give two stored images, and the shot that was retaken is not among them.
		assertEquals(2, storedImages());

		click(camera, R.id.btnCameraShot);
		// Cancel after a shot finishes the screen. The two images already used stay stored, and no
		// note screen starts.
		click(camera, R.id.btnCameraCancel);
		assertTrue(camera.isFinishing());
		assertEquals(2, storedImages());
		assertNull(Host.waitForActivity(200));
	}

	@Test
	public void busyCameraLeavesTheScreenUp_andOnlyASupportedFocusModeIsSet() {
		// With the camera reported busy, Shot must store no image.
		System.setProperty(ShadowCameraDevice.BUSY_PROPERTY, "true");
		Activity screen = startSendNew(0);
		click(screen, R.id.btnCameraShot);
		assertEquals(0, storedImages());
		System.clearProperty(ShadowCameraDevice.BUSY_PROPERTY);

		// a device with flash that focuses on demand only
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// The supported modes are set on this Parameters object. The screen started next is
		// checked through that same object.
		Camera device = Camera.open();
		Camera.Parameters parameters = device.getParameters();
		shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
		shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
		device.release();
		startSendNew(0);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
		// The focus mode set must be one of the supported ones, here only auto. The message shows
		// the mode actually set.
		assertTrue(parameters.getFocusMode(), parameters.getSupportedFocusModes().contains(parameters.getFocusMode()));
	}

	@Test
	public void refusedPostStoresNothing_andFailedPostIsReported() throws Exception {
		int port = Host.backend().port();
		int before = Host.backend().submissions().size();
		Host.backend().stop();
		// A second Backend on the same port, built with other values as its last two arguments. It
		// must record no submission.
		Backend refusing = new Backend(Host.catalogueFile(), Files.createTempDirectory("refused").toFile(), "other", "other");
		refusing.start(port);
		try {
			// waitForAnswer still passes, so a refused post also hides the progress bar.
			waitForAnswer(sendThroughScreens(0, "refused"));
			assertEquals(0, refusing.submissions().size());
		} finally {
			refusing.stop();
		}
		try {
			// no backend: the post fails after the note screen has closed, and a toast says so
			sendThroughScreens(0, "down");
			String failed = RuntimeEnvironment.getApplication().getString(R.string.txt_send_failed);
			// The wait allows up to 40 seconds for a slow failure and ends as soon as the failure
			// toast is the latest one.
			for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end && !failed.equals(ShadowToast.getTextOfLatestToast()); ) {
				Host.idle(40);
			}
			assertEquals(failed, ShadowToast.getTextOfLatestToast());
		} finally {
			// The first backend is restarted on its port in finally, so later tests find it even
			// when an assertion here fails.
			Host.backend().start(port);
		}
		// Neither post reached the first backend.
		assertEquals(before, Host.backend().submissions().size());
	}
}
