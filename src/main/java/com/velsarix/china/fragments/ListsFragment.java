package com.velsarix.china.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.velsarix.china.R;
import com.velsarix.china.activity.BaseActionBar;
import com.velsarix.china.adapter.ListsGroupAdapter;
import com.velsarix.china.adapter.ListsProductAdapter;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.beans.ListsGroup;
import com.velsarix.china.beans.TemplateProducts;
import com.velsarix.china.util.Utils;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * Shows the user's lists with their product counts; a tap on a list shows its products in the same
 * tab, and Back or the action bar's home (up) item goes back to the lists. Both views have the
 * click mode and edit mode (drag to reorder, tap to remove) of RecentsFragment.
 */
public class ListsFragment extends BaseFragment {

	private ProgressBar prBarListFragment;
	private DragSortListView listView;
	/**
	 * Reset to false in onCreateView, and by the back-stack listener when a list is left while
	 * editing.
	 */
	private boolean toggleEditMode;
	/**
	 * Id of the list whose products are shown, or 0 while the lists themselves are shown (row ids
	 * start at 1).
	 */
	private int openListId;
	/**
	 * These are the same objects that the adapters wrap. They are cleared and refilled in place,
	 * never replaced, so the adapters stay bound.
	 */
	ArrayList<ListsGroup> listData = new ArrayList<ListsGroup>();
	ArrayList<TemplateProducts> productData = new ArrayList<TemplateProducts>();
	private ListsGroupAdapter adapter;
	private ListsProductAdapter productAdapter;

	/**
	 * Opening a list adds an empty back stack entry, which HostActivity.onBackPressed pops; the
	 * pop goes back to the lists.
	 */
	private final FragmentManager.OnBackStackChangedListener onBackStackChanged =
			new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			// Any other back-stack change, or any change while the lists are shown, is ignored.
			if (openListId != 0 && getFragmentManager().getBackStackEntryCount() == 0) {
				// Leaving a list while editing keeps its new order, as Done would.
				if (toggleEditMode) {
					toggleEditMode = false;
					saveNewOrder();
				}
				showList(0);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's lifetime, not its view's, and removed in onDestroy.
		getFragmentManager().addOnBackStackChangedListener(onBackStackChanged);
	}

	@Override
	public void onDestroy() {
		getFragmentManager().removeOnBackStackChangedListener(onBackStackChanged);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_lists, container, false);

		// Every new view starts in click mode, matching listViewInClickMode in onStart.
		toggleEditMode = false;
		prBarListFragment = (ProgressBar) view.findViewById(R.id.prBarListFragment);
		listView = (DragSortListView) view.findViewById(R.id.list_lists);
		return view;
	}

	@Override
	public void initActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		// While a list is open, the title is that list's name from the local database.
		actionBar.setTitle(openListId == 0 ? getString(R.string.title_lists)
				: BaseActionBar.getDatabaseHelperLocal(getActivity()).getTitleOfList(openListId));
		actionBar.setIcon(R.drawable.velsarix_vanilla_app_icon);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The up arrow shows while a list is open; its home item goes back to the lists.
		actionBar.setDisplayHomeAsUpEnabled(openListId != 0);
	}

	/**
	 * The up arrow belongs to this page; the other pages do not clear it when they are shown.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getActivity is null while the fragment is detached.
		if (!isVisibleToUser && null != getActivity()) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();

		inflater.inflate(R.menu.lists_menu, menu);
		inflater.inflate(R.menu.common_menu, menu);
		// Lists are made from the lists view, not from inside a list.
		menu.findItem(R.id.action_new_list).setVisible(openListId == 0);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_new_list:
			showNewListDialog(getActivity(), listData, adapter);
			return true;
		case R.id.action_edit_delete:
			// Edit and Done are one item. Its title and icon show the action the next tap will
			// take.
			toggleEditMode = !toggleEditMode;
			if (toggleEditMode) {
				listViewInEditMode();
				item.setTitle(R.string.action_done);
				item.setIcon(R.drawable.abc_ic_cab_done_holo_dark);
			} else {
				// Saved before the click-mode controller replaces the drag controller, as in
				// RecentsFragment.
				saveNewOrder();
				listViewInClickMode();
				item.setTitle(R.string.action_edit);
				item.setIcon(android.R.drawable.ic_menu_edit);
			}
			return true;
		case android.R.id.home:
			if (openListId == 0) {
				// With the lists shown there is nothing to go up to, so the item goes to the
				// activity.
				return super.onOptionsItemSelected(item);
			}
			// The pop reaches onBackStackChanged, so the home item and Back both save the order
			// and show the lists.
			getFragmentManager().popBackStack();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the adapter for whatever openListId is now, so a list that was open stays open
		// after a restart.
		setListAdapter();

		listViewInClickMode();
		// Nothing loads in the background here, so the progress bar is hidden at once.
		prBarListFragment.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		((HostActivity) getActivity()).notifyTracker(ListsFragment.class.getSimpleName());
		// Reloaded on every resume, so products added from ListsActivity show in the counts.
		loadData();
	}

	/**
	 * Shows the products of the list with that id, or the lists for 0, in click mode.
	 */
	private void showList(int idList) {
		// Set first, because every call below branches on openListId.
		openListId = idList;
		setListAdapter();
		// showList is only reached with edit mode off, since item clicks are off while editing and
		// the back path clears the flag. So the new adapter starts in click mode.
		listViewInClickMode();
		loadData();
		initActionBar();
		// Rebuilds the menu so that New list is shown or hidden for the new view.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * A new adapter each time, as in RecentsFragment.onStart: DragSortListView.setAdapter registers
	 * its observer on the adapter, and an adapter refuses the same observer twice.
	 */
	private void setListAdapter() {
		if (openListId == 0) {
			adapter = new ListsGroupAdapter(getActivity(), R.layout.list_lists_group, listData);
			listView.setAdapter(adapter);
		} else {
			productAdapter = new ListsProductAdapter(getActivity(), R.layout.list_lists_group, productData);
			listView.setAdapter(productAdapter);
		}
	}

	private void loadData() {
		if (openListId == 0) {
			listData.clear();
			listData.addAll(BaseActionBar.getDatabaseHelperLocal(getActivity()).getLocalList());
			// The adapter exists by now, since onStart calls setListAdapter before onResume calls
			// loadData.
			adapter.notifyDataSetChanged();
		} else {
			productData.clear();
			productData.addAll(BaseActionBar.getDatabaseHelperLocal(getActivity()).getlistOfItemsInGroup(openListId));
			productAdapter.notifyDataSetChanged();
		}
	}

	private void setIsEditMode() {
		if (openListId == 0) {
			adapter.setIsEditMode(toggleEditMode);
		} else {
			productAdapter.setIsEditMode(toggleEditMode);
		}
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Removing and reinserting the same object moves it; the adapter changes the list it
			// wraps to match.
			if (openListId == 0) {
				// The new order stays in memory until saveNewOrder writes it, on Done or when the
				// list is left.
				ListsGroup item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			} else {
				TemplateProducts item = productAdapter.getItem(from);
				productAdapter.remove(item);
				productAdapter.insert(item, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// The row is deleted from the database first, then from the list at the same index.
			if (openListId == 0) {
				// The id is read before the removal, because afterwards the index points at the
				// next row.
				BaseActionBar.getDatabaseHelperLocal(getActivity()).removeListGroupById(
						listData.get(which).getId_list_group());
				listData.remove(which);
				adapter.notifyDataSetChanged();
			} else {
				BaseActionBar.getDatabaseHelperLocal(getActivity()).removeListProductById(
						productData.get(which).getId_product());
				productData.remove(which);
				productAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Item clicks are off while editing. List rows are dragged by their drag handle; product rows
	 * hide it in edit mode, so they are dragged by a long press anywhere on the row.
	 */
	public void listViewInEditMode() {

		listView.setOnItemClickListener(null);
		setIsEditMode();
		// A new controller on each switch. It replaces the previous one as the list's touch
		// listener.
		DragSortController controller = new DragSortController(listView);
		if (openListId == 0) {
			controller.setDragHandleId(R.id.drag_handle);
			controller.setDragInitMode(DragSortController.ON_DOWN);
		} else {
			controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
		}
		// Tapping the click_remove view in a row calls onRemove for that row.
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(true);
		controller.setSortEnabled(true);
		controller.setRemoveMode(DragSortController.CLICK_REMOVE);

		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// An empty transaction that only gives Back something to pop. When the commit is
			// applied, openListId is already set and the count is 1, so the listener does nothing.
			getFragmentManager().beginTransaction().addToBackStack(null).commit();
			// position indexes listData, which is valid because this listener is set only while
			// the lists are shown.
			showList(listData.get(position).getId_list_group());
		}
	};

	/**
	 * Sorting and removal off; a tap opens a list, a tap on a product does nothing.
	 */
	public void listViewInClickMode() {

		setIsEditMode();

		DragSortController controller = new DragSortController(listView);
		controller.setDragInitMode(DragSortController.ON_DRAG);
		controller.setRemoveMode(DragSortController.FLING_REMOVE);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(false);

		listView.setOnTouchListener(controller);
		// Taps on product rows are ignored.
		listView.setOnItemClickListener(openListId == 0 ? onItemClickListener : null);
	}

	/**
	 * Each row's ord becomes its position, top row 0, since the lists and their products are read
	 * back in ascending ord.
	 */
	private void saveNewOrder() {
		if (openListId == 0) {
			for (int i = 0; i < listData.size(); i++) {
				// For example, dragging the third list to the top gives it ord 0 and pushes the
				// other two to 1 and 2.
				listData.get(i).setOrd(i);
			}
			// The ord of every row is written, not only the rows that moved.
			BaseActionBar.getDatabaseHelperLocal(getActivity()).updateOrd(listData);
		} else {
			for (int i = 0; i < productData.size(); i++) {
				productData.get(i).setOrd(i);
			}
			BaseActionBar.getDatabaseHelperLocal(getActivity()).updateTemplateProductOrd(productData);
		}
	}

	/**
	 * Asks a name and makes a new list with the ord after the last of listData (sorted by ord),
	 * then shows it in adapter. ListsActivity uses it too.
	 */
	public static void showNewListDialog(final Context context, final ArrayList<ListsGroup> listData,
			final ListsGroupAdapter adapter) {
		final EditText input = new EditText(context);
		input.setHint(R.string.hint_list_name);

		new AlertDialog.Builder(context)
				.setTitle(R.string.action_new_list)
				.setView(input)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The name is stored as typed, together with the current timestamp.
						ListsGroup item = new ListsGroup(input.getText().toString(), Utils.getCurrentTimestamp());
						// For example, lists with ords 0, 1 and 4 give the new list ord 5; with no
						// lists it gets 0. This needs the last row to hold the highest ord.
						item.setOrd(listData.isEmpty() ? 0 : listData.get(listData.size() - 1).getOrd() + 1);
						// The object returned by the helper is added to the list, not item itself.
						listData.add(BaseActionBar.getDatabaseHelperLocal(context).getNewGroupList(item));
						// The adapter wraps this same listData, so the new row shows after notify.
						adapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
