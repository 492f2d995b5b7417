package com.velsarix.china.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.velsarix.china.R;
import com.velsarix.china.adapter.ListsGroupAdapter;
import com.velsarix.china.beans.ListsGroup;
import com.velsarix.china.fragments.ListsFragment;
import com.velsarix.china.models.ProductItem;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * Lets the user choose a list, or make a new one, for the product whose barcode comes in the
 * "data" extra (sent by SwipeBtnView); the product is stored in the chosen list and the screen
 * closes.
 */
public class ListsActivity extends BaseActionBar {

	private ArrayList<ListsGroup> listData = new ArrayList<ListsGroup>();
	private ListsGroupAdapter adapter;
	private String barcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_lists);
		getActionBar().setTitle(R.string.title_lists);

		barcode = getIntent().getStringExtra("data");
		findViewById(R.id.prBarListFragment).setVisibility(View.GONE);

		DragSortListView listView = (DragSortListView) findViewById(R.id.list_lists);
		// Rows are only chosen here, never dragged or removed.
		listView.setDragEnabled(false);
		// The lists are read once. A list made with New list is appended to listData by
		// showNewListDialog, so it can be tapped at once.
		listData.addAll(getDatabaseHelperLocal(this).getLocalList());
		adapter = new ListsGroupAdapter(this, R.layout.list_lists_group, listData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The product is looked up at tap time, in the cached database, by the barcode
				// from the intent.
				ProductItem product = getDatabaseHelperCached().findProductsForBarcode(barcode);
				getDatabaseHelperLocal(ListsActivity.this).insertProductInLists(product,
						listData.get(position).getId_list_group());
				// Closes after one insert, so each visit stores the product in exactly one list.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyTracker(ListsActivity.class.getSimpleName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lists_menu, menu);
		// Lists are ordered and deleted on the Lists tab only.
		menu.removeItem(R.id.action_edit_delete);
		// super adds common_menu, so the Sound item is shown after the list items.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_new_list) {
			// The same dialog as the Lists tab, given this screen's listData and adapter.
			ListsFragment.showNewListDialog(this, listData, adapter);
			return true;
		}
		// Anything else, such as Sound, is handled by BaseActionBar.
		return super.onOptionsItemSelected(item);
	}
}
