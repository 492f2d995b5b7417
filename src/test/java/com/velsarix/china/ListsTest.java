/*
 * Exercises the Lists tab end to end. Catalogue rows are stored through the cached helper's update
 * path, HostActivity is built and switched to its Lists page, and lists are made through the
 * new-list dialog. The Add to list button of a label's swipe page opens ListsActivity, and a pick
 * there adds the product while the host is paused and stopped. Each step then checks both the
 * texts of the DragSortListView and the template_list and template_products rows read straight
 * from the local SQLite file. The UI and storage must agree after every drag, removal and back
 * navigation.
 */
package com.velsarix.china;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.mobeta.android.dslv.DragSortListView;
import com.velsarix.china.activity.ListsActivity;
import com.velsarix.china.adapter.viewpager.SwipeBtnView;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.fragments.ListsFragment;
import com.velsarix.china.net.JSONDecode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** J7 on the Lists tab of the host screen, with J8 (Add to list, ListsActivity) filling a list. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Both barcodes must appear as gtin values in stubs/host/catalogue.json, because catalogue
	 * keeps only the rows that match them.
	 */
	private static final String FLAKES = "6901234000115";
	private static final String BISCUITS = "6901234000283";

	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.backend();
		Host.resetDatabases();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void createFillReorderDeleteListsAndEditAList() throws Exception {
		catalogue(FLAKES, BISCUITS);
		ActivityController<HostActivity> controller = Robolectric
				.buildActivity(HostActivity.class, new Intent(app, HostActivity.class).putExtra("parent", 0)).setup();
		HostActivity host = controller.get();
		Host.createSurfaces(host.getWindow().getDecorView());
		host.getActionBar().getTabAt(1).select();
		// The Lists page loads on the looper, so 600 ms are idled before its list is looked up.
		// listsList fails if the fragment is not attached yet.
		Host.idle(600);
		DragSortListView list = listsList(host);

		shadowOf(host).clickMenuItem(R.id.action_new_list);
		nameNewList("Breakfast");
		// Each list row shows its name followed by its product count, which is 0 for a new list.
		assertEquals(asList("Breakfast", "0"), Host.texts(list));

		// J8: the label's Add to list, twice; the second list is made on the picker.
		controller.pause().stop();
		ListsActivity picker = addToList(host, FLAKES);
		shadowOf(picker).clickMenuItem(R.id.action_new_list);
		nameNewList("Snacks");
		// Row 1 is Snacks, which was just made, since Breakfast sits at row 0. A pick must finish
		// the picker.
		pick(picker, 1);
		// The second product goes to the same row 1, so Snacks ends with two products and
		// Breakfast with none.
		pick(addToList(host, BISCUITS), 1);
		controller.restart().resume();
		Host.idle(300);
		assertEquals(asList("Breakfast", "0", "Snacks", "2"), Host.texts(list));
		// ord is the display position, counted from 0 in creation order here.
		assertEquals(asList("Breakfast|0", "Snacks|1"), query("SELECT name, ord FROM template_list ORDER BY id_template_list"));
		assertEquals(asList("Snacks|" + FLAKES + "|Honey Crunch Flakes", "Snacks|" + BISCUITS + "|Wholegrain Wheat Biscuits"),
				query("SELECT l.name, p.barcode, p.name FROM template_products p JOIN template_list l USING (id_template_list) ORDER BY p.id_product"));

		// The lists: a drop then Done saves the order; a remove deletes the list.
		edit(host);
		// The first Edit enters edit mode, the move drags Snacks above Breakfast, and the second
		// Edit is Done. Done is what writes the new ord values.
		list.moveItem(1, 0);
		edit(host);
		assertEquals(asList("Snacks", "2", "Breakfast", "0"), Host.texts(list));
		assertEquals(asList("Snacks|0", "Breakfast|1"), query("SELECT name, ord FROM template_list ORDER BY ord"));
		edit(host);
		// The removal is animated, so the looper is idled before Done. The list that remains keeps
		// ord 0.
		list.removeItem(1);
		Host.idle(400);
		edit(host);
		assertEquals(asList("Snacks", "2"), Host.texts(list));
		assertEquals(asList("Snacks|0"), query("SELECT name, ord FROM template_list"));

		// A list opened in the same tab: its products reordered and removed, then Back (or up).
		list.performItemClick(list.getChildAt(0), 0, 0);
		Host.idle(200);
		assertEquals("Snacks", host.getActionBar().getTitle());
		assertEquals(asList("Honey Crunch Flakes", "Wholegrain Wheat Biscuits"), Host.texts(list));
		edit(host);
		list.moveItem(0, 1);
		edit(host);
		assertEquals(asList("Wholegrain Wheat Biscuits", "Honey Crunch Flakes"), Host.texts(list));
		// The move renumbers the products' ord from 0: Biscuits becomes 0 and Flakes 1.
		assertEquals(asList("Wholegrain Wheat Biscuits|0", "Honey Crunch Flakes|1"), query("SELECT name, ord FROM template_products ORDER BY ord"));
		edit(host);
		list.removeItem(0);
		Host.idle(400);
		edit(host);
		assertEquals(asList("Honey Crunch Flakes"), Host.texts(list));
		assertEquals(asList("Honey Crunch Flakes|0"), query("SELECT name, ord FROM template_products"));

		// Back inside a list returns to the lists and does not finish the activity. The count
		// shown for Snacks drops to 1 after the removal.
		host.onBackPressed();
		Host.idle(200);
		assertFalse(host.isFinishing());
		assertEquals("Lists", host.getActionBar().getTitle());
		assertEquals(asList("Snacks", "1"), Host.texts(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Host.idle(200);
		// The up arrow must land on the same lists view that Back does.
		shadowOf(host).clickMenuItem(android.R.id.home); // the up arrow
		Host.idle(200);
		assertEquals(asList("Snacks", "1"), Host.texts(list));
	}

	/** Catalogue rows of stubs/host/catalogue.json stored as the update (J2) stores them. */
	private void catalogue(String... gtins) throws Exception {
		// The sample file is read relative to the working directory of the test run.
		JSONArray products = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/catalogue.json")),
				StandardCharsets.UTF_8)).getJSONArray("products");
		JSONArray pull = new JSONArray();
		for (int i = 0; i < products.length(); i++) {
			// Only products whose gtin is among the arguments are kept. If none match, the pull is
			// empty.
			if (asList(gtins).contains(products.getJSONObject(i).getString("gtin"))) {
				pull.put(products.getJSONObject(i));
			}
		}
		// The kept rows are wrapped in the success, data and pull envelope that JSONDecode reads
		// from an update response, so storage goes through the app's own decoding.
		String response = new JSONObject().put("success", true).put("data", new JSONObject().put("pull", pull)).toString();
		assertTrue(DatabaseHelperCached.getHelperCachedInstance(app).updateProductTable(JSONDecode.getUpdateProductItem(response)));
	}

	/** The Add to list button of a label's swipe page; returns the list picker it opens. */
	private ListsActivity addToList(HostActivity context, String barcode) {
		// A SwipeBtnView is built on its own for the barcode, not reached through a scan. Its view
		// is never attached to the host.
		new SwipeBtnView(context.getLayoutInflater(), context, barcode).getView().findViewById(R.id.btn_swipe_addtolist)
				.performClick();
		// The intent is taken from the application's shadow. Its data extra must carry the barcode
		// the picker will add.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(barcode, intent.getStringExtra("data"));
		return (ListsActivity) Host.start(intent);
	}

	private static void pick(ListsActivity picker, int row) {
		DragSortListView lists = (DragSortListView) picker.findViewById(R.id.list_lists);
		// The row index is passed as both position and id. performItemClick needs the child view
		// at that row to be laid out.
		lists.performItemClick(lists.getChildAt(row), row, row);
		assertTrue(picker.isFinishing());
	}

	private static void nameNewList(String name) {
		// The newest dialog is taken to be the one the new-list item just opened, and its custom
		// view is the name field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
	}

	/** The Edit / Done item. */
	private static void edit(HostActivity host) {
		// The same menu item toggles between Edit and Done, so calls come in pairs to leave edit
		// mode.
		shadowOf(host).clickMenuItem(R.id.action_edit_delete);
		Host.idle(100);
	}

	private static DragSortListView listsList(HostActivity host) {
		// The attached fragments are searched, not the pager adapter, so the view found is the one
		// on screen.
		for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ListsFragment) {
				return (DragSortListView) fragment.getView().findViewById(R.id.list_lists);
			}
		}
		throw new AssertionError("no Lists page");
	}

	/** Rows of the local database, columns joined by "|". */
	private List<String> query(String sql) {
		List<String> rows = new ArrayList<>();
		// The local database file is opened read-only, apart from the app's helpers, so only what
		// the app has written to the file is seen.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("foodswitchlocal.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				// Every column is read as a string, so an integer such as ord comes out as text,
				// for example Snacks|0.
				StringBuilder row = new StringBuilder(c.getString(0));
				for (int i = 1; i < c.getColumnCount(); i++) {
					row.append('|').append(c.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
