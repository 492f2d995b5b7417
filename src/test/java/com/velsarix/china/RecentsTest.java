/*
 * Checks the Recents tab by writing scan rows straight into the local database and starting
 * HostActivity on its Recents page. The DragSortListView's texts are compared with the
 * scanned_labels table, read with the highest ord first. The first test edits the list: a tap in
 * edit mode opens nothing, a removal deletes the row, and a drag saved with Done rewrites the
 * order. After that, a tap opens the label screen with the barcode and parent 1. The second test
 * inserts twelve scans and waits until the table is cut down to the ten with the highest ord.
 */
package com.velsarix.china;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mobeta.android.dslv.DragSortListView;
import com.velsarix.china.activity.BaseActionBar;
import com.velsarix.china.activity.ScannedLabelDetailsActivity;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.fragments.RecentsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J6: the Recents tab of the host screen. */
@RunWith(RobolectricTestRunner.class)
public class RecentsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.backend();
		Host.resetDatabases();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void recentsNewestFirstRemoveReorderAndOpen() {
		// ord rises with each call, so the last scan is the newest and heads the list.
		scan("6901234000115", "Honey Crunch Flakes", 1);
		scan("6901234000283", "Wholegrain Wheat Biscuits", 2);
		scan("6901234000351", "Rolled Oats", 3);
		FragmentActivity host = startRecents();
		DragSortListView list = recentsList(host);
		assertEquals(asList("Rolled Oats", "Wholegrain Wheat Biscuits", "Honey Crunch Flakes"), Host.texts(list));

		shadowOf(host).clickMenuItem(R.id.action_edit_delete); // Edit
		// A tap in edit mode removes or drags; it opens nothing.
		assertFalse(list.performItemClick(list.getChildAt(0), 0, 0));
		list.removeItem(0); // the remove icon of Rolled Oats
		Host.idle(400);
		assertEquals(asList("Wholegrain Wheat Biscuits", "Honey Crunch Flakes"), Host.texts(list));
		// The removal is checked in storage as well as in the adapter.
		assertEquals(asList("Wholegrain Wheat Biscuits", "Honey Crunch Flakes"), names());

		// The new top row is moved below the other. The order is saved only when Done is pressed
		// next.
		list.moveItem(0, 1);
		shadowOf(host).clickMenuItem(R.id.action_edit_delete); // Done
		Host.idle(200);
		assertEquals(asList("Honey Crunch Flakes", "Wholegrain Wheat Biscuits"), Host.texts(list));
		assertEquals(asList("Honey Crunch Flakes", "Wholegrain Wheat Biscuits"), names());

		// Clearing the intents started earlier makes sure the next one read comes from this tap.
		shadowOf(app).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent label = shadowOf(app).getNextStartedActivity();
		assertEquals(ScannedLabelDetailsActivity.class.getName(), label.getComponent().getClassName());
		assertEquals("6901234000283", label.getStringExtra("barcode"));
		// A missing extra would read as the default 0 and fail this check.
		assertEquals(1, label.getIntExtra("parent", 0));
	}

	@Test
	public void moreThanTenScansAreCutToTheNewestTen() {
		for (int i = 1; i <= 12; i++) {
			// The barcodes run from 6900000000011 for i = 1 to 6900000000022 for i = 12, and
			// product i gets ord i.
			scan("69000000000" + (10 + i), "Product " + i, i);
		}
		FragmentActivity host = startRecents();
		// The cut happens some time after the tab opens, so the looper is run in 50 ms steps for
		// up to 5 seconds until ten rows or fewer remain.
		for (long end = System.currentTimeMillis() + 5000; names().size() > 10 && System.currentTimeMillis() < end;) {
			Host.idle(50);
		}
		List<String> kept = names();
		assertEquals(10, kept.size());
		// With ords 1 to 12, the newest ten are ords 12 down to 3, so Product 1 and Product 2 are
		// the ones dropped.
		assertEquals("Product 12", kept.get(0));
		assertEquals("Product 3", kept.get(9));
		DragSortListView list = recentsList(host);
		assertEquals(10, list.getAdapter().getCount());
		// Only rows laid out on screen have child views, so the shown texts are compared with a
		// prefix of the stored order.
		List<String> shown = Host.texts(list); // the rows that fit on screen
		assertEquals(kept.subList(0, shown.size()), shown);
	}

	/** A scan as the label screen records it in the local database. */
	private void scan(String barcode, String name, int ord) {
		// The time passed grows with ord, so a scan with a higher ord also has a later time.
		BaseActionBar.getDatabaseHelperLocal(app).insertScannedProduct(barcode, name, 1700000000L + ord, 1, ord);
	}

	private FragmentActivity startRecents() {
		FragmentActivity host = (FragmentActivity) Host.start(new Intent(app, HostActivity.class).putExtra("parent", 0));
		// Tab 2 is Recents. The idle lets its fragment attach and load before recentsList looks
		// for it.
		host.getActionBar().getTabAt(2).select();
		Host.idle(600);
		return host;
	}

	private static DragSortListView recentsList(FragmentActivity host) {
		for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof RecentsFragment) {
				// The Recents page uses the list_lists id for its list.
				return (DragSortListView) fragment.getView().findViewById(R.id.list_lists);
			}
		}
		throw new AssertionError("no Recents page");
	}

	/** The recents in the local database, newest (highest ord) first. */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("foodswitchlocal.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT name FROM scanned_labels ORDER BY ord DESC", null)) {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		}
		return names;
	}
}
