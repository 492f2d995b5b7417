/*
 * Tests the scanned label screen under Robolectric against a catalogue database filled through the
 * app's own decode and update calls. setUp starts the shared backend, drops the cached catalogue
 * helper and writes products, groups and group switches, each wrapped by pull in the envelope the
 * decoders read. Each test sets a label type and a filter in the session, starts the activity with
 * a barcode and a parent extra, then calls finishTasks so the serial AsyncTask queue and the main
 * looper are drained before reading the list. rows turns the SectionAdapter's contents into
 * "Class: texts" strings that the tests compare whole, while click and rowView work on the
 * laid-out list.
 */
package com.velsarix.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarix.china.activity.ListsActivity;
import com.velsarix.china.activity.ScannedLabelDetailsActivity;
import com.velsarix.china.activity.SendNewActivity;
import com.velsarix.china.adapter.row.HeaderRow;
import com.velsarix.china.adapter.row.ViewPagerRow;
import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.database.DatabaseHelperLocal;
import com.velsarix.china.models.ScannedLabelItem;
import com.velsarix.china.net.JSONDecode;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.SessionManager;
import com.velsarix.china.util.ui.CustomViewPager;
import com.velsarix.china.util.ui.SectionAdapter;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J4 (label and healthier choices) and J5 (a healthier choice's pager and swipe buttons). */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

	/**
	 * The base product row, written with unquoted keys and values that org.json's parser still
	 * reads. product copies it and puts id, barcode, name and overrides on top, so unless
	 * overridden a product is in group 1 with hsr_points 14, show_in_hc 1 and gluten_status 3.
	 */
	private static final String PRODUCT = "{id_group:1, food_group_code:CER, serving_unit:0, serving_size:40, nip_type:1,"
			+ " is_concentrate:0, is_drink:0, hsr_points:14, hsr_score:2.0, status:3, energy_serve_kj:660, energy_100_kj:1650,"
			+ " energy_daily_percent:19, energy_serve_kcal:157.7, energy_100_kcal:394.4, fat_serve:2.6, fat_100:6.5, fat_color:2,"
			+ " fat_daily_percent:9.3, sat_fat_serve:0.8, sat_fat_100:2.0, sat_fat_color:2, sat_fat_daily_percent:8.3,"
			+ " sugars_serve:12.8, sugars_100:32, sugars_color:3, sugar_daily_percent:35.6, salt_serve:0.4, salt_100:1.0,"
			+ " salt_color:2, salt_daily_percent:17.5, sodium_serve:168, sodium_100:420, show_in_hc:1, gluten_status:3}";
	private static final String HONEY = "Honey Crunch Flakes";
	private static final String HC_OAT = "ExpandableTllRow: Oat Flakes";
	/**
	 * rows never collects the texts of a ViewPagerRow, so the label row always reads as the class
	 * name, a colon and a space, with nothing after.
	 */
	private static final String LABEL = "ViewPagerRow: ";

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Called before anything is opened, so the velsarix.base_url property already points at
		// the backend when the app starts.
		Host.backend();
		// Clears the static helper, so getHelperCachedInstance below builds a helper for this
		// test's application instead of returning the previous test's.
		Host.resetDatabases();
		app = RuntimeEnvironment.getApplication();
		// The scanned product (100), two healthier choices in its group (200 gluten free, 300), and
		// products shown in no list (show_in_hc 0) for the rules.
		JSONArray products = new JSONArray(Arrays.asList(
				product(1, "100", HONEY),
				product(2, "200", "Oat Flakes", "hsr_points", 2, "fat_color", 1, "sat_fat_color", 1, "sugars_color", 2,
						"sugars_100", 10, "salt_100", 0.5, "gluten_status", 1),
				product(3, "300", "Bran Sticks", "hsr_points", 5, "sugars_color", 2, "sugars_100", 15, "salt_100", 0.8),
				product(11, "111", "Green Salt", "show_in_hc", 0, "salt_100", 0.3, "salt_color", 1),
				product(13, "113", "Red Salt", "show_in_hc", 0, "salt_100", 0.4, "salt_color", 3),
				product(21, "121", "Gluten 1", "show_in_hc", 0, "gluten_status", 1),
				product(22, "122", "Gluten 2", "show_in_hc", 0, "gluten_status", 2),
				product(23, "123", "Gluten 3", "show_in_hc", 0, "gluten_status", 3),
				product(24, "124", "Gluten 4", "show_in_hc", 0, "gluten_status", 4),
				product(25, "125", "Gluten 5", "show_in_hc", 0, "gluten_status", 5),
				product(26, "126", "Crackers", "id_group", 2, "gluten_status", 5),
				product(7, "700", "Soap", "status", 7),
				product(8, "800", "Panel Two", "nip_type", 2),
				product(9, "900", "No Group", "id_group", 0)));
		// Group 1 (cereals) has is_added_sugar 1. Group 2 holds only Crackers, so a Crackers scan
		// has no other product to offer.
		JSONArray groups = new JSONArray("[{id_product_group:1, food_group_code:CER, name:Cereals, id_parent:0, id_root:1,"
				+ " is_drink:0, is_liquid:0, is_added_sugar:1, gluten_status:3}, {id_product_group:2, food_group_code:CRA,"
				+ " name:Crackers, id_parent:0, id_root:2, is_drink:0, is_liquid:0, is_added_sugar:0, gluten_status:3}]");
		// Both groups start with state 0; switchStateFollowsTheFilter overwrites group 2's row.
		JSONArray switches = new JSONArray("[{id:1, id_group:1, state:0}, {id:2, id_group:2, state:0}]");
		DatabaseHelperCached db = DatabaseHelperCached.getHelperCachedInstance(app);
		// Each write is asserted, so a failed decode or insert stops the test here instead of
		// showing later as wrong rows.
		assertTrue(db.updateProductTable(JSONDecode.getUpdateProductItem(pull(products))));
		assertTrue(db.updateGroupProductTable(JSONDecode.getUpdateGroupItems(pull(groups))));
		assertTrue(db.updateProductGroupSwitchTable(JSONDecode.getUpdateProductGroupSwitchItem(pull(switches))));
	}

	/** J4: the label and the healthier choices for the classic filter, as TLL and as HSR. */
	@Test
	public void labelWithHealthierChoices() {
		// Label type 0 gives ExpandableTllRow choices and type 1 gives ExpandableHsrRow. Only Oat
		// Flakes and Bran Sticks are expected, although Soap and Panel Two are also group 1
		// products with show_in_hc 1.
		ScannedLabelDetailsActivity a = open("100", 0, 0);
		assertEquals(Arrays.asList("HeaderRow: SELECTED PRODUCT", LABEL, "HeaderRow: HEALTHIER CHOICES", HC_OAT,
				"ExpandableTllRow: Bran Sticks"), rows(a));
		// The product's own name sits in the skipped ViewPagerRow, so it is read from the shown
		// views through Host.texts instead.
		assertTrue(Host.texts(list(a)).contains(HONEY));

		a = open("100", 1, 0);
		assertEquals(Arrays.asList("HeaderRow: SELECTED PRODUCT", LABEL, "HeaderRow: HEALTHIER CHOICES",
				"ExpandableHsrRow: Oat Flakes", "ExpandableHsrRow: Bran Sticks"), rows(a));
		assertTrue(Host.texts(list(a)).contains(HONEY));
	}

	/** The salt filter's three messages for a green, an amber and a red product; the sugar note. */
	@Test
	public void saltAndSugarFilters() {
		// Filter 1 is salt. 111 (salt_color 1) gets the no-similar-product message and no choices.
		// 100 (salt_color 2, salt_100 1.0) gets the amber message followed by Oat (0.5) and Bran
		// (0.8). 113 (salt_color 3) gets the red message at position 3.
		assertEquals(Arrays.asList("HeaderRow: SELECTED PRODUCT", LABEL, "HeaderRow: LOWER SALT CHOICES",
				"MessageRow: We were unable to identify a similar product with a healthier profile and less salt."),
				rows(open("111", 0, 1)));
		assertEquals(Arrays.asList("HeaderRow: SELECTED PRODUCT", LABEL, "HeaderRow: LOWER SALT CHOICES",
				"MessageRow: There are no low-salt products in this category. We have listed any similar products with a"
						+ " healthier profile and less salt, but suggest you limit your intake in this category.",
				HC_OAT, "ExpandableTllRow: Bran Sticks"), rows(open("100", 0, 1)));
		assertEquals("MessageRow: All products in this category are high in salt so you're advised to try and avoid them.",
				rows(open("113", 0, 1)).get(3));

		// Under filter 5 the added-sugar note sits at position 2, before the LOWER SUGAR CHOICES
		// header at 3.
		List<String> sugar = rows(open("100", 0, 5));
		assertEquals("MessageRow: The sugar content of products in this category mostly derive from added sugar.", sugar.get(2));
		assertEquals("HeaderRow: LOWER SUGAR CHOICES", sugar.get(3));
	}

	/**
	 * The gluten filter: the label's gluten status and message for statuses 1 to 5; a tap on the
	 * label message leaves the choices alone; HSR for an unassigned product with no choice.
	 */
	@Test
	public void glutenFilter() {
		// Indexed by status - 1. The null for status 3 means no message row is expected between
		// the label and the choices header.
		String[] messages = {
				"This product is reported as gluten free by the manufacturer. Please check the label.",
				"The manufacturer has reported no gluten containing ingredients in this product. Please check the label.",
				null,
				"All products in this category are usually naturally gluten free, however always check the label for"
						+ " ingredients containing gluten.",
				"This product has not yet been assigned a gluten status."};
		for (int status = 1; status <= 5; status++) {
			// The header row's text is "SELECTED PRODUCT" joined with the status word from
			// Constants.Label_GLUTEN_MESS, since rows joins a row's texts with spaces.
			List<String> expected = new ArrayList<>(Arrays.asList("HeaderRow: SELECTED PRODUCT " + Constants.Label_GLUTEN_MESS[status - 1], LABEL));
			if (messages[status - 1] != null) {
				expected.add("MessageRow: " + messages[status - 1]);
			}
			expected.addAll(Arrays.asList("HeaderRow: GLUTEN FREE CHOICES", HC_OAT));
			// Builds barcodes 121 to 125, whose gluten_status equals the loop's status. Only Oat
			// Flakes has gluten_status 1, so it is the one choice each time.
			ScannedLabelDetailsActivity a = open("12" + status, 0, 3);
			assertEquals(expected, rows(a));
			if (status == 1) {
				// Position 2 is the label's gluten message row for status 1; the rows must be
				// unchanged after the tap.
				click(a, 2);
				assertEquals(expected, rows(a));
			}
		}

		String none = "We are unable to identify a similar product that is reported as gluten free.";
		// 126 is Crackers (group 2, gluten_status 5) under HSR. No other product exists in its
		// group, so the choices part is a single message row.
		assertEquals(Arrays.asList("HeaderRow: SELECTED PRODUCT UNKNOWN", LABEL, "MessageRow: " + messages[4],
				"HeaderRow: GLUTEN FREE CHOICES", "MessageRow: " + none), rows(open("126", 1, 3)));
	}

	/** Non-food and panel type 2 end in their alerts (OK closes); no group shows the TLL with its message. */
	@Test
	public void alertsAndNoGroup() {
		// Soap has status 7. The test taps OK, idles so the click's work runs, and expects the
		// activity to be finishing.
		ScannedLabelDetailsActivity a = open("700", 0, 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Constants.MESSAGE_NON_FOOD_ITEM, shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		// Panel Two differs from the base row only by nip_type 2.
		open("800", 0, 0);
		assertEquals(Constants.MESSAGE_SPECIFIC_NIP_TYPE_TLL24, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// 900 has id_group 0, so it belongs to no group.
		assertEquals(Arrays.asList("HeaderRow: SELECTED PRODUCT", LABEL, "MessageRow: " + Constants.MESSAGE_BELLOWTLL_NOCATEGORY_CLASSIC),
				rows(open("900", 0, 0)));
	}

	/** A group's switch state hides the label under the filter whose bit it sets: 256 is the gluten HSR. */
	@Test
	public void switchStateFollowsTheFilter() throws Exception {
		// Overwrites group 2's switch with state 256, a single bit (1 << 8).
		DatabaseHelperCached.getHelperCachedInstance(app).updateProductGroupSwitchTable(
				JSONDecode.getUpdateProductGroupSwitchItem(pull(new JSONArray("[{id:2, id_group:2, state:256}]"))));
		assertEquals(LABEL, rows(open("126", 1, 2)).get(1));
		// Each test gets a fresh Robolectric environment, so null here means opening under filter
		// 2 showed no alert at all.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		open("126", 1, 3);
		assertEquals("We are unable to provide a Health Star Rating for this product.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Parent 0 (a scan) puts the product in recents, parent 1 does not. */
	@Test
	public void recents() {
		// Runs under whatever label type and filter the session already holds; only the parent
		// extra matters here.
		openWithParent("100", 1);
		assertTrue(new DatabaseHelperLocal(app).findLatest10Products().isEmpty());
		openWithParent("300", 0);
		List<ScannedLabelItem> recents = new DatabaseHelperLocal(app).findLatest10Products();
		assertEquals(1, recents.size());
		assertEquals("300", recents.get(0).getBarcode());
	}

	/** HSR resumed before its search ends still shows one healthier-choices section. */
	@Test
	public void hsrResumedBeforeChoicesArrive() {
		session(1, 0);
		// The gate task occupies the serial executor, so every AsyncTask the activity queues
		// during setup, pause and resume waits behind it. The search therefore cannot finish
		// before resume runs.
		CountDownLatch gate = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		ActivityController<ScannedLabelDetailsActivity> controller = Robolectric.buildActivity(ScannedLabelDetailsActivity.class,
				intent("100", 1));
		// The finally opens the gate even if setup throws. Otherwise the static executor stays
		// blocked and later tests' finishTasks would time out after 5 seconds.
		try {
			controller.setup().pause().resume();
		} finally {
			finishTasks(gate);
		}
		// Exactly one healthier-choices header and two choices, with nothing duplicated by the
		// early resume.
		assertEquals(Arrays.asList("HeaderRow: SELECTED PRODUCT", LABEL, "HeaderRow: HEALTHIER CHOICES",
				"ExpandableHsrRow: Oat Flakes", "ExpandableHsrRow: Bran Sticks"), rows(controller.get()));
	}

	/** J5: a tap opens a healthier choice into its pager and a tap on its label folds it; the swipe buttons. */
	@Test
	public void healthierChoicePager() {
		ScannedLabelDetailsActivity a = open("100", 0, 0);
		// Position 3 is Oat Flakes. The tap turns its row into a ViewPagerRow, and the idle lets
		// the list lay it out before rowView reads it.
		click(a, 3);
		assertEquals(LABEL, rows(a).get(3));
		Host.idle(100);
		View pagerRow = rowView(a, 3);
		CustomViewPager pager = pagerRow.findViewById(R.id.vp_label);
		assertEquals(1, pager.getCurrentItem());
		View middle = null;
		// The side pages carry the swipe buttons; the child without btn_swipe_addtolist is the
		// label page. Page 1 is expected to be current.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.btn_swipe_addtolist) == null) {
				middle = pager.getChildAt(i);
			}
		}
		assertTrue(Host.texts(middle).contains("Oat Flakes"));
		// A tap on the label page folds the row back into its expandable TLL row.
		middle.performClick();
		assertEquals(HC_OAT, rows(a).get(3));

		click(a, 3);
		Host.idle(100);
		pagerRow = rowView(a, 3);
		// findViewById returns the first match under the pager row. Each button's result is read
		// straight after its click, because getNextStartedActivity takes the intents in order. 200
		// is Oat Flakes' barcode.
		pagerRow.findViewById(R.id.btn_swipe_addtolist).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ListsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("200", started.getStringExtra("data"));
		pagerRow.findViewById(R.id.btn_swipe_reportissue).performClick();
		started = shadowOf(app).getNextStartedActivity();
		assertEquals(SendNewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("200", started.getStringExtra("data"));
		assertEquals(1, started.getIntExtra("status", -1));
		pagerRow.findViewById(R.id.btn_swipe_sharethis).performClick();
		assertEquals(Constants.SHARE_MESSAGE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Overrides are name and value pairs, for example "hsr_points", 5 replacing the base 14. An
	 * odd count or a non-String name throws inside the try and comes out as IllegalStateException.
	 */
	private static JSONObject product(int id, String barcode, String name, Object... overrides) {
		try {
			JSONObject row = new JSONObject(PRODUCT).put("id_product", id).put("gtin", barcode).put("name", name);
			for (int i = 0; i < overrides.length; i += 2) {
				row.put((String) overrides[i], overrides[i + 1]);
			}
			return row;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Produces {"success":true,"data":{"pull":[...]}}, the shape the JSONDecode calls in setUp are
	 * given.
	 */
	private static String pull(JSONArray rows) throws Exception {
		return new JSONObject().put("success", true).put("data", new JSONObject().put("pull", rows)).toString();
	}

	/**
	 * Written before Host.start builds the activity, so the activity is created under these
	 * settings.
	 */
	private void session(int labelType, int filter) {
		SessionManager session = new SessionManager(app);
		session.setLabelType(labelType);
		session.setFilter(filter);
	}

	private Intent intent(String barcode, int parent) {
		return new Intent(app, ScannedLabelDetailsActivity.class).putExtra("barcode", barcode).putExtra("parent", parent);
	}

	/** Opens the label of a barcode for a label type and filter, as from the recents (parent 1). */
	private ScannedLabelDetailsActivity open(String barcode, int labelType, int filter) {
		session(labelType, filter);
		return openWithParent(barcode, 1);
	}

	/**
	 * Host.start idles only the main looper. Work still queued on the AsyncTask executor is
	 * drained by finishTasks.
	 */
	private ScannedLabelDetailsActivity openWithParent(String barcode, int parent) {
		ScannedLabelDetailsActivity a = (ScannedLabelDetailsActivity) Host.start(intent(barcode, parent));
		finishTasks(null);
		return a;
	}

	/**
	 * Lets the app's background tasks (one serial queue) run, after the gate opens when one is
	 * given, then delivers their results on the main looper.
	 */
	private static void finishTasks(CountDownLatch gate) {
		CountDownLatch done = new CountDownLatch(1);
		// Queued after every earlier task on the serial executor, so done reaches zero only once
		// all of them have run.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			if (gate != null) {
				// Opened only after done is queued, so done also waits for the gate's task and
				// whatever queued behind it.
				gate.countDown();
			}
			// The 5 second bound makes a stuck queue fail the test instead of hanging it.
			assertTrue(done.await(5, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// Delivers the results that the finished tasks posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(ScannedLabelDetailsActivity a) {
		return a.findViewById(R.id.list);
	}

	/**
	 * What the list's adapter holds, position by position: each row's class and its texts.
	 */
	private static List<String> rows(ScannedLabelDetailsActivity a) {
		ListView list = list(a);
		SectionAdapter adapter = (SectionAdapter) list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// A null item is named HeaderRow. Anonymous row classes are walked up to their named
			// superclass so the row reads with a stable name.
			Class<?> cls = row == null ? HeaderRow.class : row.getClass();
			while (cls.isAnonymousClass()) {
				cls = cls.getSuperclass();
			}
			List<String> texts = new ArrayList<>();
			if (!(row instanceof ViewPagerRow)) {
				// Each row's view is built fresh with getView and a null convert view, so it
				// reflects the adapter's state rather than what is on screen.
				collectTexts(adapter.getView(i, null, list), texts);
			}
			rows.add(cls.getSimpleName() + ": " + String.join(" ", texts));
		}
		return rows;
	}

	/**
	 * Unlike Host's version this checks no isShown, because a view from getView has no parent and
	 * isShown would return false.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The list's view at a position, as laid out on screen. */
	private static View rowView(ScannedLabelDetailsActivity a, int position) {
		ListView list = list(a);
		// The list's children are only its visible rows, with child 0 at the first visible
		// position. A position off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A tap on a list position, as the list passes it to its adapter. */
	private static void click(ScannedLabelDetailsActivity a, int position) {
		ListView list = list(a);
		// Passes a freshly built view with the adapter's id for that position. The idle gives the
		// click's posted work 50 ms of looper and real time.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		Host.idle(50);
	}
}
