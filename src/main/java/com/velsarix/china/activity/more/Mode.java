/*
 * Builds two single-choice lists of FilterRow values, one for label types and one for filters, and
 * checks the value the session already holds in each. A tap stores the row's value in the session
 * at once and checks only that row, so the screen has no separate save step.
 */
package com.velsarix.china.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velsarix.china.R;
import com.velsarix.china.activity.BaseActionBar;
import com.velsarix.china.adapter.FilterFragmentAdapter;
import com.velsarix.china.beans.FilterRow;
import com.velsarix.china.util.Constants;

import java.util.ArrayList;

/**
 * Lets the user choose the label type and the filter. The label screen reads both from the
 * session.
 */
public class Mode extends BaseActionBar {

	private ArrayList<FilterRow> labelRows = new ArrayList<FilterRow>();
	private ArrayList<FilterRow> filterRows = new ArrayList<FilterRow>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode);
		getActionBar().setTitle(R.string.title_mode);

		labelRows.add(new FilterRow(getString(R.string.label_traffic_light), Constants.LABEL_TRAFFIC_LIGHT));
		labelRows.add(new FilterRow(getString(R.string.label_health_star_rating), Constants.LABEL_HEALTH_STAR_RATING));
		String[] titles = getResources().getStringArray(R.array.FilterTitle);
		// Each filter constant is used directly as an index into titles, so FilterTitle must have
		// an entry at every value from FILTER_CLASSIC_MODE through FILTER_SUGAR_SWITCH.
		for (int filter = Constants.FILTER_CLASSIC_MODE; filter <= Constants.FILTER_SUGAR_SWITCH; filter++) {
			filterRows.add(new FilterRow(titles[filter], filter));
		}

		// The last argument decides which session setter a tap calls: false stores a label type,
		// true stores a filter.
		initList(R.id.list_label_type, labelRows, getUserSessionManager().getLabelType(), false);
		initList(R.id.list_filter, filterRows, getUserSessionManager().getFilter(), true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyTracker(Mode.class.getSimpleName());
	}

	/**
	 * Shows the rows with the saved one checked; a tap checks the row and saves its value.
	 */
	private void initList(int listId, final ArrayList<FilterRow> rows, int saved, final boolean isFilter) {
		check(rows, saved);
		final FilterFragmentAdapter adapter = new FilterFragmentAdapter(this, rows);
		ListView listView = (ListView) findViewById(listId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The value comes from the row, not from position, and check below compares it
				// with each row's getFilter.
				int value = rows.get(position).getFilter();
				if (isFilter) {
					getUserSessionManager().setFilter(value);
				} else {
					getUserSessionManager().setLabelType(value);
				}
				// Rechecking all rows unchecks the one checked before, and notifyDataSetChanged
				// redraws them.
				check(rows, value);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void check(ArrayList<FilterRow> rows, int value) {
		for (FilterRow row : rows) {
			// A value that matches no row leaves every row unchecked, and rows that share a value
			// are all checked.
			row.setChecked(row.getFilter() == value);
		}
	}
}
