package com.velsarix.china;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.stubs.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric, shared by the start and the tests: it runs
 * the main looper, starts what the app started and creates the surfaces that a device would.
 */
public final class Host {

	private static Backend backend;
	private static File backendDir;

	private Host() {
	}

	/**
	 * The backend replacement on 127.0.0.1, one for the run, since the app reads its address once.
	 * Tests write its catalogue file, which it reads on every request.
	 */
	public static synchronized Backend backend() throws IOException {
		// Made once per run; backendDir is only set here, so catalogueFile() names the right file
		// only after this has run.
		if (backend == null) {
			backendDir = Files.createTempDirectory("backend").toFile();
			backend = new Backend(catalogueFile(), new File(backendDir, "submissions"));
			backend.start(0);
			// Set after start() so that baseUrl() comes from the started backend; it must be set
			// before the app first reads it.
			System.setProperty("velsarix.base_url", backend.baseUrl());
		}
		return backend;
	}

	/** The catalogue file that backend() serves. */
	public static File catalogueFile() {
		return new File(backendDir, "catalogue.json");
	}

	/**
	 * Forgets the catalogue database helper that an earlier test's application made; each test has
	 * an application and database files of its own.
	 */
	public static void resetDatabases() throws ReflectiveOperationException {
		// Found by its field name; renaming that static field makes this throw
		// NoSuchFieldException.
		Field instance = DatabaseHelperCached.class.getDeclaredField("helperCachedInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper for about ms of real and looper time. */
	public static void idle(long ms) {
		// The do-while runs at least one step, even for ms 0. Each step advances the looper clock
		// 20 ms and sleeps 20 ms of real time so that background threads progress too; idle(100)
		// runs about five steps.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the app starts an activity or ms pass; returns its intent or null. */
	public static Intent waitForActivity(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The intent is checked before the deadline, so one started at the last moment is
			// still returned; a timeout gives null.
			if (next != null || System.currentTimeMillis() > end) {
				return next;
			}
			// Services that were started are only recorded, not run, until they are run here.
			runStartedServices();
			idle(40);
		}
	}

	/** Creates and shows the activity that an intent names, as the host would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			// The intent must name a component whose class is on the test classpath.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// This comes after setup(), so callbacks registered while the activity was created and
			// resumed get their surface.
			createSurfaces(activity.getWindow().getDecorView());
			// Runs the work that the surface callbacks posted.
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs each service that the app started: create, then one start command. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() {
		Intent intent;
		// Drains the queue, including services that these services start; each one gets a fresh
		// instance.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Gives every SurfaceView on screen its surface, which the host never does by itself. */
	public static void createSurfaces(View view) {
		if (view instanceof SurfaceView) {
			SurfaceView surfaceView = (SurfaceView) view;
			SurfaceHolder holder = surfaceView.getHolder();
			// Iterates over a copy, since a callback may add or remove callbacks while it runs.
			for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks())) {
				callback.surfaceCreated(holder);
				// Before layout the size is 0, so at least 1 by 1 is passed.
				callback.surfaceChanged(holder, 0, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				createSurfaces(group.getChildAt(i));
			}
		}
	}

	/** The texts shown in a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown() also checks ancestors, so hidden subtrees are skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** What a person sees: activity, title, selected tab, texts, and a dialog on top. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("screen: " + activity.getClass().getName());
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			out.append("\n  title: ").append(bar.getTitle());
			if (bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS && bar.getSelectedTab() != null) {
				out.append("\n  tab: ").append(bar.getSelectedTab().getText());
			}
		}
		out.append("\n  texts: ").append(texts(activity.getWindow().getDecorView()));
		// The latest dialog may come from an earlier screen; it is only reported while it is
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("\n  dialog: ").append(texts(dialog.getWindow().getDecorView()));
		}
		return out.toString();
	}

	/** Draws the activity's window to a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A bitmap cannot have a zero side, and an unlaid-out window has size 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; idle() still runs until its end time.
			Thread.currentThread().interrupt();
		}
	}
}
