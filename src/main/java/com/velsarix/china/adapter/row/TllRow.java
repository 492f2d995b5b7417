/*
 * Builds the compact traffic-light row for one Tll record. getRowView inflates item_tll or reuses
 * a view whose tag is a TllTag, sets the title, fills the five circles of the AdapterTrafficLight
 * view and colors the left bar from glutenStatus. The row never extends and returns no Label; its
 * position is only stored for the code that owns the row.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.china.R;
import com.velsarix.china.beans.Label;
import com.velsarix.china.beans.Tll;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.AdapterTrafficLight;

public class TllRow implements Row {
	private Tll tll;
	private int position;
	private LayoutInflater inflater;

	/**
	 * View holder kept as the inflated view's tag so a reused view skips the lookups.
	 */
	private static class TllTag {
		public TextView title;
		public LinearLayout layout_tll;
		public AdapterTrafficLight viewTll;
        protected View            viewColorBarLeft;
	}

	protected int	glutenStatus = Constants.NO_GLUTTEN;

	public TllRow(LayoutInflater inflater, Tll tll) {
		super();

		this.inflater = inflater;
		this.tll = tll;
		this.position = 0;
		glutenStatus = Constants.NO_GLUTTEN;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean isExtended() {
		return false;
	}

	@Override
	public void changeExtendedStatus() {

	}

	@Override
	public int getGlutenStatus() {
		return glutenStatus;
	}

	@Override
	public void setGlutenStatus(int glutenStatus) {
		// Values outside 0 to 3 are stored as NO_GLUTTEN.
		this.glutenStatus = (glutenStatus <= 3 && glutenStatus >= 0) ? glutenStatus
                : Constants.NO_GLUTTEN;
	}

	@Override
	public Label getLabel() {
		return null;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {
		TllTag tag;
		// A view is reused only when its tag is a TllTag; any other view is inflated again.
		if (convertView == null || !(convertView.getTag() instanceof TllTag)) {
			tag = new TllTag();
			convertView = inflater.inflate(R.layout.item_tll, null);
			tag.layout_tll = (LinearLayout) convertView.findViewById(R.id.layout_tll);
			tag.title = (TextView) convertView.findViewById(R.id.item_tll_title);
			tag.viewTll = (AdapterTrafficLight) convertView.findViewById(R.id.adapterTll);
            tag.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
			convertView.setTag(tag);
		} else {
			tag = (TllTag) convertView.getTag();
		}
		// Binding needs a title view in the layout and a non-null record.
		if(null != tag && null != tag.title && tll != null){
			tag.title.setText(tll.getTitle());
			// The first circle gets the fixed value 4 rather than a record color. Circles 2 to 5
			// take the colors of fat, saturated fat, sugar and salt, in that order.
			tag.viewTll.setColorCircle1(4);
			tag.viewTll.setColorCircle2(tll.getFat().getColor());
			tag.viewTll.setColorCircle3(tll.getSaturatedFat().getColor());
			tag.viewTll.setColorCircle4(tll.getSugar().getColor());
			tag.viewTll.setColorCircle5(tll.getSalt().getColor());

            // A status from 0 up to but not including NO_GLUTTEN indexes the color table; any
            // other value uses the NO_GLUTTEN entry.
            if (glutenStatus >= 0 && glutenStatus < Constants.NO_GLUTTEN) {
                tag.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
            } else {
                tag.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
            }

		}
		return convertView;
	}
}
