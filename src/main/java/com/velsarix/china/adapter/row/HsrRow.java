/*
 * Builds the compact list row for one Hsr record. getRowView inflates item_hsr or reuses a view
 * whose tag is an HsrTag, then sets the title, the rating view from the record's score and the
 * left color bar chosen by glutenStatus. Its extended flag starts false and flips on each
 * changeExtendedStatus call, but this class's own drawing does not read it.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.china.R;
import com.velsarix.china.beans.Hsr;
import com.velsarix.china.beans.Label;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.AdapterStarRating;

public class HsrRow implements Row {
	private Hsr hsr;
	private int position;

	/**
	 * Flipped by changeExtendedStatus and reported through isExtended to the code that owns the
	 * row.
	 */
	private boolean isExtended;

	private LayoutInflater inflater;
	private int isMl;
	private double servingSize;

	/**
	 * View holder kept as the inflated view's tag to avoid repeated findViewById lookups.
	 */
	private static class HsrTag {
		public TextView title;
		public AdapterStarRating viewHsr;
		public LinearLayout layout_hsr;
        protected View            viewColorBarLeft;
	}

	protected int	glutenStatus = Constants.NO_GLUTTEN;

	public HsrRow(LayoutInflater inflater, Hsr hsr) {
		super();

		this.inflater = inflater;
		this.hsr = hsr;
		this.position = 0;
		glutenStatus = Constants.NO_GLUTTEN;
		this.isExtended = false;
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
		return isExtended;
	}

	@Override
	public void changeExtendedStatus() {
		this.isExtended = !this.isExtended;
	}

	@Override
	public int getGlutenStatus() {
		return glutenStatus;
	}

	@Override
	public void setGlutenStatus(int glutenStatus) {
		// Values outside 0 to 3 become NO_GLUTTEN, so the field holds either a value from 0 to 3
		// or NO_GLUTTEN.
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
		HsrTag tag;
		// A view is reused only when its tag is an HsrTag, so a view left from another row type is
		// inflated again and not cast to the wrong holder.
		if (convertView == null || !(convertView.getTag() instanceof HsrTag)) {
			tag = new HsrTag(); 
			convertView = inflater.inflate(R.layout.item_hsr, null);
			tag.layout_hsr = (LinearLayout) convertView.findViewById(R.id.layout_hsr);
			tag.title = (TextView) convertView.findViewById(R.id.item_hsr_title);
			tag.viewHsr = (AdapterStarRating) convertView.findViewById(R.id.adapterHsr);
            tag.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
			convertView.setTag(tag);
		} else {
			tag = (HsrTag) convertView.getTag();
		}
		
		// Binding needs a title view in the layout and a non-null record; otherwise the view is
		// returned unfilled.
		if(null != tag && null != tag.title && hsr != null){
			tag.title.setText(hsr.getTitle());
			// The score is converted to float for the rating view.
			tag.viewHsr.setRating(hsr.getHSRScore().floatValue());
            if (glutenStatus >= 0 && glutenStatus < Constants.NO_GLUTTEN) {
                tag.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
            } else {
                tag.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
            }

		}
		return convertView;
	}
	

}
