/*
 * Shows a swipeable pager as one list row. The first constructor keeps a product item and a flag
 * that chooses between the Hsr and Tll pager adapters; the second keeps only a Label, which
 * getLabel returns. Each getRowView call inflates swipe_pager or reuses a view tagged with a
 * ViewPagerTag and sets a new adapter built from the context, product item and gluten status. It
 * then moves the pager to page 1 or to its positionAfterSwipe.
 */
package com.velsarix.china.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.R;
import com.velsarix.china.adapter.ViewHsrPagerAdapter;
import com.velsarix.china.adapter.ViewTllPagerAdapter;
import com.velsarix.china.beans.Label;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.ui.CustomViewPager;

public class ViewPagerRow implements Row{

	private LayoutInflater inflater;
	private Label mLabel = null;

	private ProductItem productItem;
	private Context context;

	public ViewPagerRow(Context context, LayoutInflater inflater,
			ProductItem productItem, boolean isHsrLabel) {
		super();
		this.isHsrLabel = isHsrLabel;
		this.productItem = productItem;
		this.inflater = inflater;
		this.context = context;
		glutenStatus = Constants.NO_GLUTTEN;
	}
	
	/**
	 * With this constructor, context and productItem stay null and isHsrLabel stays false, so
	 * getRowView builds a ViewTllPagerAdapter from those null values.
	 */
	public ViewPagerRow(LayoutInflater inflater, Label label) {
		super();
		mLabel = label;
		this.inflater = inflater;
		glutenStatus = Constants.NO_GLUTTEN;
	}

	static public class ViewPagerTag {
		public CustomViewPager viewPager;
	}

	protected int glutenStatus = Constants.NO_GLUTTEN;
	protected ViewPagerTag viewPagerTag = null;
	private boolean isHsrLabel = false;

	private int mCurrentPage = 1 ;

	public int getPosition() {
		// Position is not tracked: this returns -1 every time, and setPosition ignores its
		// argument.
		return -1;
	}
	
	public void setPosition(int position) {

	}

	public boolean isExtended() {
		return false;
	}

	public void changeExtendedStatus() {

	}

	/**
	 * get the gluten status for nutrient item
	 */
	public int getGlutenStatus() {
		return glutenStatus;
	}

	/**
	 * set the value for the gluten status
	 */
	public void setGlutenStatus(int glutenStatus) {
		// Here the upper bound is NO_GLUTTEN itself, so any value from 0 to NO_GLUTTEN is kept and
		// every other value becomes NO_GLUTTEN.
		this.glutenStatus = (glutenStatus <= Constants.NO_GLUTTEN && glutenStatus >= 0) ? glutenStatus
				: Constants.NO_GLUTTEN;
	}

	/**
	 * get label bean for nutrient item
	 */
	public Label getLabel() {
		return mLabel;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
						   ViewGroup parent) {
		viewPagerTag = new ViewPagerTag();
		Log.i("TAG", "getRowView(int section, int row, View convertView, ViewGroup parent) ");
		if (convertView == null || !(convertView.getTag() instanceof ViewPagerTag)) {
			convertView = inflater.inflate(R.layout.swipe_pager, null);

			viewPagerTag.viewPager = (CustomViewPager) convertView.findViewById(R.id.vp_label);

			convertView.setTag(viewPagerTag);
		} else {
			viewPagerTag = (ViewPagerTag) convertView.getTag();
		}
		if(viewPagerTag != null){
			if(isHsrLabel) {

				// A new adapter is set on every bind, so the pages match the current product item
				// and gluten status even when the view is reused.
				viewPagerTag.viewPager.setAdapter(new ViewHsrPagerAdapter(context, productItem, glutenStatus));

			} else {
				viewPagerTag.viewPager.setAdapter(new ViewTllPagerAdapter(
						context, productItem, glutenStatus));
			}
			// A positionAfterSwipe of -1 shows page 1 without animation; any other stored value is
			// restored with a smooth scroll.
			if (-1 == viewPagerTag.viewPager.positionAfterSwipe) {
				viewPagerTag.viewPager.setCurrentItem(1, false);
			} else {
				viewPagerTag.viewPager.setCurrentItem(viewPagerTag.viewPager.positionAfterSwipe,
						true);
			}
		}
		return convertView;
	}
}
