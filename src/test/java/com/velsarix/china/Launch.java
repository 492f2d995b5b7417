package com.velsarix.china;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.velsarix.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The app's start: runs the launcher activity against the backend replacement on 127.0.0.1 and
 * follows the screens that the app opens by itself, printing each and writing its screenshot to
 * target/screens/. It taps nothing. Run it with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// This backend is separate from Host.backend() and serves the fixed catalogue. Both paths
		// are relative to the working directory.
		Backend backend = new Backend(new File("stubs/host/catalogue.json"), new File("target/submissions"));
		backend.start(0);
		System.setProperty("velsarix.base_url", backend.baseUrl());
		System.out.println("backend: " + backend.baseUrl());
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
			// The first launcher activity found is used. Host.start() needs a class name, not only
			// the action and category.
			main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);

			Intent next = main;
			// Stops after 10 screens, or when no activity starts within 8 seconds.
			for (int screen = 1; next != null && screen <= 10; screen++) {
				Activity activity = Host.start(next);
				Host.idle(500);
				System.out.println(Host.describe(activity));
				File png = new File("target/screens", String.format("%02d_%s.png", screen, activity.getClass().getSimpleName()));
				Host.screenshot(activity, png);
				System.out.println("  screenshot: " + png);
				next = Host.waitForActivity(8000);
			}
		} finally {
			// Stops the backend even when a screen fails.
			backend.stop();
		}
	}
}
