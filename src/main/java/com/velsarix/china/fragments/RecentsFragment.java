/*
 * Shows the recently scanned labels from the local database in a drag-sort list with two modes: in
 * tap mode a row opens its details, and in edit mode rows can be dragged or removed. listData
 * holds the rows. onResume refills it from the database, the remove listener shrinks it, and
 * saveNewOrder writes its order back when edit mode ends. The adapter is built in onStart, so it
 * exists before onResume and any mode switch use it.
 */
package com.velsarix.china.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.velsarix.china.R;
import com.velsarix.china.activity.BaseActionBar;
import com.velsarix.china.activity.ScannedLabelDetailsActivity;
import com.velsarix.china.adapter.RecentListAdapter;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.models.ScannedLabelItem;
import com.velsarix.china.util.Log;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class RecentsFragment extends BaseFragment {

	private static final String TAG = "com.tgi.velsarix.fragments.RecentsFragment";
	private ProgressBar prBarListFragment;
	private DragSortListView listView;
	/**
	 * True only while edit mode is on. It is reset to false in onCreateView, and each tap on the
	 * edit menu item flips it.
	 */
	private boolean toggleEditMode;
	List<ScannedLabelItem> listData = new ArrayList<ScannedLabelItem>();
	private RecentListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_lists, container, false);

		// The count decides only whether old scanned labels are cleaned up below.
		int count = BaseActionBar.getDatabaseHelperLocal(getActivity()).getcount();
		Log.d(TAG, " count is=" + count);
		toggleEditMode = false;
		prBarListFragment = (ProgressBar) view.findViewById(R.id.prBarListFragment);
		listView = (DragSortListView) view.findViewById(R.id.list_lists);
		// Clear the scanned item list if there are more than 10
		if (count > 10) {
			// An AsyncTask instance can execute only once, and a second execute throws. Checking
			// for PENDING keeps a later onCreateView on the same fragment from starting it again.
			if (clearScannedLabel.getStatus() == (AsyncTask.Status.PENDING)) {
				clearScannedLabel.execute();
			}
		}
		return view;
	}

	@Override
	public void initActionBar() {
		getActivity().getActionBar().setTitle(getString(R.string.txt_recents));
		getActivity().getActionBar().setIcon(R.drawable.img_clock_icon_nav);
		getActivity().getActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_TABS);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();

		inflater.inflate(R.menu.recent_menu, menu);
		inflater.inflate(R.menu.common_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_edit_delete:
			// The title and icon follow the flag, so the item reads Done while editing and Edit
			// otherwise.
			toggleEditMode=!toggleEditMode;
			if(toggleEditMode){
				listViewInEditMode();
				item.setTitle("Done");
				item.setIcon(R.drawable.abc_ic_cab_done_holo_dark);
			}else{
				// The order is saved before leaving edit mode, numbering rows in their current
				// list order.
				saveNewOrder();
				listViewInClickMode();
				item.setTitle("Edit");
				item.setIcon(android.R.drawable.ic_menu_edit);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new adapter over listData is made on every onStart. Click mode is then applied because
		// the mode methods need a non-null adapter.
		adapter = new RecentListAdapter(getActivity(), R.layout.list_item_fragmentp, listData);
		listView.setAdapter(adapter);

		listViewInClickMode();
		prBarListFragment.setVisibility(View.GONE);
		

	}
	@Override
	public void onResume() {
		super.onResume();
		((HostActivity) getActivity()).notifyTracker(RecentsFragment.class.getSimpleName());
		// Clearing first keeps rows from being added again on each resume. The list then holds
		// only what findLatest10Products returns.
		listData.clear();

		listData.addAll(BaseActionBar.getDatabaseHelperLocal(getActivity()).findLatest10Products());
		adapter.notifyDataSetChanged();

	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Moves the dragged row. For example, with from 0 and to 2, the first item is taken
			// out and reinserted at index 2.
			ScannedLabelItem item = adapter.getItem(from);

			adapter.remove(item);
			adapter.insert(item, to);
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// The row is deleted from the database by its product id first, then removed from
			// listData at the same index, and the list is redrawn.
			BaseActionBar.getDatabaseHelperLocal(getActivity()).removeFromRecentsList(
					listData.get(which).getId_product());
			listData.remove(which);
			adapter.notifyDataSetChanged();
		}

	};

	public void listViewInEditMode() {

		// Clearing the click listener stops taps from opening details while rows are being
		// dragged.
		listView.setOnItemClickListener(null);
		adapter.setIsEditMode(toggleEditMode);
		// Drags start on touch-down over the drag_handle view, and a tap on the click_remove view
		// removes that row.
		DragSortController controller = new DragSortController(listView);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(true);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DOWN);
		controller.setRemoveMode(DragSortController.CLICK_REMOVE);

		// The controller is the touch listener, the float view manager, etc.
		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);

	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Rows with an empty barcode ignore taps. Otherwise the details screen gets the
			// barcode and a parent value of 1.
			if (!listData.get(position).getBarcode().equals("")) {
				Intent intent = new Intent(getActivity(), ScannedLabelDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("barcode", listData.get(position).getBarcode());
				bundle.putInt("parent", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	public void listViewInClickMode() {

		adapter.setIsEditMode(toggleEditMode);

		// A fresh controller with sorting and removal off replaces the edit-mode touch listener,
		// and the row click listener is restored.
		DragSortController controller = new DragSortController(listView);
		controller.setDragInitMode(DragSortController.ON_DRAG);
		controller.setRemoveMode(DragSortController.FLING_REMOVE);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(false);

		listView.setOnTouchListener(controller);
		listView.setOnItemClickListener(onItemClickListener);
	}

	private void saveNewOrder() {
		if (null != listData) {

			for (int i = 0; i < listData.size(); i++) {

				// The first row gets the highest value. For three rows, ord becomes 10, 9 and 8.
				listData.get(i).setOrd(10 - i);
			}

			BaseActionBar.getDatabaseHelperLocal(getActivity()).updateRecentsOrd(listData);
		}
	}

	/**
	 * One-shot task that runs deleteOldScannedLabels off the main thread. It returns null and
	 * touches no UI.
	 */
	AsyncTask clearScannedLabel = new AsyncTask() {

		@Override
		protected Object doInBackground(Object... params) {
			BaseActionBar.getDatabaseHelperLocal(getActivity()).deleteOldScannedLabels();
			return null;
		}

	};

}
