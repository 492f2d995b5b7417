/*
 * Builds the large list row for one Hsr record. The constructor stores the inflater and record,
 * and setGlutenStatus limits the status that picks the left color bar. getRowView inflates the
 * hsr_big_row layout or reuses a view already tagged with an HsrLabelsTag, then fills the title,
 * star value and nutrient texts from the record. The row always reports itself as extended and
 * returns no Label.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velsarix.china.R;
import com.velsarix.china.beans.Hsr;
import com.velsarix.china.beans.Label;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.CustomTextView;
import com.velsarix.china.util.ui.StarRating;

public class HsrBigRow implements Row {
	private Hsr hsrDb;
	private int position;

	private LayoutInflater inflater;
	/**
	 * View holder stored as the row view's tag, so a reused view skips the findViewById lookups; a
	 * view whose tag has any other type is inflated again instead.
	 */
	static public class HsrLabelsTag {
		public StarRating starRating;
		public LinearLayout layout_hsr;
		public CustomTextView title_hsr;

        protected View            viewColorBarLeft;
	}

	/**
	 * Index into Constants.LABEL_COLOR_BAR, where the NO_GLUTTEN entry gives the default bar
	 * color.
	 */
	protected int glutenStatus = Constants.NO_GLUTTEN;
	private HsrLabelsTag tagHsrLabel = null;

	public HsrBigRow(LayoutInflater inflater, Hsr hsr) {
		super();

		this.inflater = inflater;
		this.hsrDb = hsr;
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
		return true;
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
		// Only 0 through 3 are kept; any other value, such as -1 or 7, is stored as NO_GLUTTEN.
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
		// A new holder is made on every call; on the reuse path it is replaced by the one already
		// stored on the view.
		tagHsrLabel = new HsrLabelsTag();
		if (convertView == null || !(convertView.getTag() instanceof HsrLabelsTag)) {
			convertView = inflater.inflate(R.layout.hsr_big_row, null);
			tagHsrLabel.starRating = (StarRating) convertView.findViewById(R.id.starRating);
			tagHsrLabel.layout_hsr = (LinearLayout) convertView.findViewById(R.id.layout_hsrbigrow);
			tagHsrLabel.title_hsr = (CustomTextView) convertView.findViewById(R.id.title_hsr);

            tagHsrLabel.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);

			convertView.setTag(tagHsrLabel);
		} else {
			tagHsrLabel = (HsrLabelsTag) convertView.getTag();
		}

		// Binding is skipped when the layout supplied no starRating view.
		if (tagHsrLabel != null && tagHsrLabel.starRating != null) {

            // A status from 0 up to but not including NO_GLUTTEN indexes the color table directly;
            // any other value uses the NO_GLUTTEN entry.
            if (glutenStatus >= 0 && glutenStatus < Constants.NO_GLUTTEN) {
                tagHsrLabel.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
            } else {
                tagHsrLabel.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
            }

			tagHsrLabel.title_hsr.setText(hsrDb.getTitle());
			tagHsrLabel.starRating.setHealthStar(hsrDb.getHSRScore().floatValue());
			// The %.0f format rounds energy and sodium to whole numbers, so 1234.6 shows as "1235
			// kJ"; fat and sugars are appended in their own string form.
			tagHsrLabel.starRating.setValueEnergy(String.format("%.0f", hsrDb
					.getEnergy()) + " kJ");
			tagHsrLabel.starRating.setValueSatFat(hsrDb.getFat() + " g");
			tagHsrLabel.starRating.setValueSugars(hsrDb.getSugars() + " g");
			tagHsrLabel.starRating.setValueSodium(String.format("%.0f", hsrDb
					.getSodium()) + " mg");
			// Serving unit 0 shows "PER 100g"; any other unit value shows "PER 100mL".
			tagHsrLabel.starRating.setValuePer("PER 100"
					+ (hsrDb.getServing_unit() == 0 ? "g" : "mL"));
		}
		return convertView;
	}

}
