/*
 * Binds one health-star-rating product to a list row that switches between a compact layout and a
 * larger detail layout. The row keeps its own expanded flag, position and gluten status.
 * changeExtendedStatus flips which layout the next getRowView call builds, and setPosition
 * supplies the value sent to the click listener. Each layout keeps its child views in its own tag
 * class on the recycled view, so a view built for the other layout is never reused.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velsarix.china.R;
import com.velsarix.china.adapter.AlternativesListMainAdapter;
import com.velsarix.china.beans.Hsr;
import com.velsarix.china.beans.Label;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.AdapterStarRating;
import com.velsarix.china.util.ui.CustomTextView;
import com.velsarix.china.util.ui.CustomTextViewRobotoBold;
import com.velsarix.china.util.ui.CustomViewPager;
import com.velsarix.china.util.ui.StarRating;

public class ExpandableHsrRow implements Row {

	private LayoutInflater inflater;
	private boolean isExtended;
	private Hsr hsr;
	private int position;
	private AlternativesListMainAdapter.AdapterClickListener adapterListener;
	
	/**
	 * Index into Constants.LABEL_COLOR_BAR for the left colour bar; setGlutenStatus keeps it
	 * within 0..3 and turns anything else into NO_GLUTTEN.
	 */
	protected int glutenStatus = Constants.NO_GLUTTEN; 

	public ExpandableHsrRow(LayoutInflater inflater, Hsr hsr) {

		this.inflater = inflater;
		this.hsr = hsr;
		position = 0;
		glutenStatus = Constants.NO_GLUTTEN;
		isExtended = false;
	}
	
	/**
	 * Picks the layout from isExtended and reuses convertView only when its tag is that layout's
	 * holder; otherwise it inflates a new view with no parent. It then fills the views from hsr
	 * and returns that same view.
	 */
	public View getRowView(int section, final int row, View convertView, ViewGroup parent) {
		
		View retval;
		if(isExtended){
			HsrLabelsTag holder = new HsrLabelsTag();

			// The instanceof test stops a compact-row tag from being cast right after the row is
			// expanded, and the reverse when it is collapsed.
			if (convertView != null && convertView.getTag() instanceof HsrLabelsTag) {
				holder = (HsrLabelsTag) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.hsr_big_row, null);

				holder.starRating = (StarRating) convertView
						.findViewById(R.id.starRating);
				holder.layout_hsr = (LinearLayout) convertView
						.findViewById(R.id.layout_hsrbigrow);
				holder.title_hsr = (CustomTextView) convertView
						.findViewById(R.id.title_hsr);
				holder.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
				
				convertView.setTag(holder);
			}
			
			// If the inflated layout has no starRating, the view is returned without any content
			// set.
			if(null == holder || null == holder.starRating){
				return convertView;
			}
						
			if(glutenStatus < 0 || glutenStatus > 4){
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
			}else{
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
			}
			
			holder.title_hsr.setText(hsr.getTitle());
			holder.starRating.setHealthStar(hsr.getHSRScore().floatValue());
			// "%.0f" rounds energy to whole kilojoules, so 1234.6 becomes "1235 kJ"; sodium uses
			// the same pattern in mg.
			holder.starRating.setValueEnergy(String
					.format("%.0f", hsr.getEnergy()) + " kJ");
			holder.starRating
					.setValueSatFat(hsr.getFat() + " g");
			holder.starRating.setValueSugars(hsr
					.getSugars() + " g");
			holder.starRating.setValueSodium(String
					.format("%.0f", hsr.getSodium()) + " mg");
			// A serving unit of 0 means grams; any other value shows per 100 mL.
			holder.starRating.setValuePer("PER 100"
					+ (hsr.getServing_unit() == 0 ? "g" : "mL"));

			if(null != adapterListener){
			holder.layout_hsr.setOnClickListener(new View.OnClickListener() {

				@Override
					public void onClick(View v) {
						// The position field is read when the click happens, not when the row is
						// bound, so the last setPosition value is reported; the row argument is
						// not used.
						adapterListener.rowClicked(position);
					}
				});
			}
			
			retval = convertView;
		}else{
			HsrTag holder;

			if (convertView != null && convertView.getTag() instanceof HsrTag) {
				holder = (HsrTag) convertView.getTag();
			} else {

				holder = new HsrTag();
				
				convertView = inflater.inflate(R.layout.item_hsr, null);

				holder.layout_hsr = (LinearLayout) convertView
						.findViewById(R.id.layout_hsr);
				holder.title = (CustomTextViewRobotoBold) convertView
						.findViewById(R.id.item_hsr_title);
				holder.viewHsr = (AdapterStarRating) convertView
						.findViewById(R.id.adapterHsr);
				holder.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
				
				convertView.setTag(holder);
				
			}
			
			// With no hsr, the view is returned without any content set.
			if(null == holder || null == holder.title || null == hsr){
				return convertView;
			}
			
			holder.title.setText(hsr.getTitle());
			holder.viewHsr.setRating(hsr.getHSRScore().floatValue());
			
			if(glutenStatus != Constants.NO_GLUTTEN){
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
			}
			
			// Out-of-range statuses fall back to the NO_GLUTTEN colour. This runs after the check
			// above, so the colour set here is the one that stays.
			if(glutenStatus < 0 || glutenStatus > 4){
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
			}else{
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
			}
			
			if(null != adapterListener){
				holder.layout_hsr.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						adapterListener.rowClicked(position);
					}
				});
			}
			
			retval = convertView;
		}

		return retval;
	}

	public void setAdapterListener(AlternativesListMainAdapter.AdapterClickListener adapterListener) {
		this.adapterListener = adapterListener;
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

	/**
	 * Only flips the flag; it takes effect on the next getRowView call.
	 */
	@Override
	public void changeExtendedStatus() {
		this.isExtended = !isExtended;
	}

	public int getGlutenStatus() {
		return glutenStatus;
	}

	public void setGlutenStatus(int glutenStatus) {
		// For example, 2 is kept, while 5 or -1 becomes NO_GLUTTEN.
		if(glutenStatus > 3 || glutenStatus < 0) glutenStatus = Constants.NO_GLUTTEN;
		
		this.glutenStatus = glutenStatus;
	}

	@Override
	public Label getLabel() {
		return hsr;
	}

	private static class HsrTag {

		public LinearLayout layout_hsr;
		public CustomTextViewRobotoBold title;
		public AdapterStarRating viewHsr;
		protected View viewColorBarLeft;

	}
	
	
	private static class ViewPagerTag {

		public CustomViewPager viewPager;
	}
	
	/**
	 * Holder for the expanded layout, stored as the view's tag so it can be recognised on reuse.
	 */
	public static class HsrLabelsTag {

		public LinearLayout layout_hsr;

		public CustomTextView title_hsr;
		public StarRating starRating;
		protected View viewColorBarLeft;
	}
}
