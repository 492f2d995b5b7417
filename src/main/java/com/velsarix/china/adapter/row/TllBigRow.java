/*
 * Builds the large traffic-light row for one Tll record. getRowView inflates tll_big_row or reuses
 * a view tagged with a TllLabelsTag and colors the left bar from glutenStatus. It then copies each
 * nutrient's amount, rounded daily percentage and color from the record into the TrafficLight
 * view, and writes an "Each serve" line from the serving size and unit. The row always reports
 * itself as extended and returns no Label.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velsarix.china.R;
import com.velsarix.china.beans.Label;
import com.velsarix.china.beans.Tll;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.CustomTextView;
import com.velsarix.china.util.ui.TrafficLight;

public class TllBigRow implements Row{
	private Tll tllDb;

	private int position;
	
	private LayoutInflater inflater;

	/**
	 * Index into LABEL_COLOR_BAR; setGlutenStatus keeps it from 0 to 3 or at NO_GLUTTEN.
	 */
	protected int glutenStatus = Constants.NO_GLUTTEN;
	static public class TllLabelsTag {
		public TrafficLight trafficLight;
		public CustomTextView each_serve;
		public CustomTextView title_tll;
		public LinearLayout layout_tll;

        protected View viewColorBarLeft;

	}
	/**
	 * Holder from the latest bind, replaced on every getRowView call.
	 */
	private TllLabelsTag tagTllLabels = null;

	public TllBigRow(LayoutInflater inflater, Tll tll) {
		super();

		this.inflater = inflater;
		this.tllDb = tll;
		this.position = 0;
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
		// A view is reused only when its tag is a TllLabelsTag; otherwise the layout is inflated
		// and a new holder is stored on it.
		if (convertView == null || !(convertView.getTag() instanceof TllLabelsTag)) {
			tagTllLabels = new TllLabelsTag();
			convertView = inflater.inflate(R.layout.tll_big_row, null);
			tagTllLabels.trafficLight = (TrafficLight) convertView.findViewById(R.id.trafficLight);
			tagTllLabels.each_serve = (CustomTextView) convertView.findViewById(R.id.each_serve);
			tagTllLabels.title_tll = (CustomTextView) convertView.findViewById(R.id.title_tll);
			
			tagTllLabels.layout_tll = (LinearLayout) convertView.findViewById(R.id.layout_tllbigrow);

            tagTllLabels.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
			
			convertView.setTag(tagTllLabels);
		} else {
			tagTllLabels = (TllLabelsTag) convertView.getTag();
		}
		
		// Binding runs only when the layout supplied a TrafficLight view.
		if (tagTllLabels != null && tagTllLabels.trafficLight != null) {

            if (glutenStatus != Constants.NO_GLUTTEN) {
                tagTllLabels.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
            }

            // This check sets the final bar color and overrides the one set just above. A status
            // from 0 up to but not including NO_GLUTTEN indexes the table; any other value uses
            // the NO_GLUTTEN entry.
            if (glutenStatus >= 0 && glutenStatus < Constants.NO_GLUTTEN) {
                tagTllLabels.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
            } else {
                tagTllLabels.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
            }


			// %.0f rounds the kJ value, so 850.4 shows as "850kJ". Daily percentages go through
			// Math.round, so 12.5 shows as "13%".
			tagTllLabels.trafficLight.setEnergyWeight(String.format("%.0f",
					tllDb.getEnergy().getValueKJ())
					+ "kJ");
			tagTllLabels.trafficLight.setEnergyValue(""
					+ Math.round(tllDb.getEnergy().getDaily_percent().doubleValue()) + "%");
			// Fat, saturates, sugars and salt amounts are appended without formatting, so their
			// text follows each value's own string form.
			tagTllLabels.trafficLight.setFatWeight(tllDb.getFat().getValue()
					+ "g");
			tagTllLabels.trafficLight.setFatValue(""
					+ Math.round(tllDb.getFat().getDaily_percent().doubleValue()) + "%");
			tagTllLabels.trafficLight.setSaturatesWeight(tllDb.getSaturatedFat().getValue()
					+ "g");
			tagTllLabels.trafficLight.setSaturatesValue(""
					+ Math.round(tllDb.getSaturatedFat().getDaily_percent().doubleValue()) + "%");
			tagTllLabels.trafficLight.setSugarsWeight(tllDb.getSugar().getValue()
					+ "g");
			tagTllLabels.trafficLight.setSugarsValue(""
					+ Math.round(tllDb.getSugar().getDaily_percent().doubleValue()) + "%");
			tagTllLabels.trafficLight.setSaltWeight(tllDb.getSalt().getValue()
					+ "g");
			tagTllLabels.trafficLight.setSaltValue(""
					+ Math.round(tllDb.getSalt().getDaily_percent().doubleValue()) + "%");

			// Energy is drawn in white every time; the other four nutrients use the color stored
			// with each one in the record.
			tagTllLabels.trafficLight.setEnergyColor(TrafficLight.COLOR_WHITE);
			tagTllLabels.trafficLight.setFatColor(tllDb.getFat().getColor());
			tagTllLabels.trafficLight.setSaturatesColor(tllDb.getSaturatedFat().getColor());
			tagTllLabels.trafficLight.setSugarsColor(tllDb.getSugar().getColor());
			tagTllLabels.trafficLight.setSaltColor(tllDb.getSalt().getColor());

            // Produces text such as "Each serve (30 g) contains". %.0f rounds the size; unit 0
            // gives g and any other unit gives mL.
            StringBuilder sb = new StringBuilder();

			sb.append("Each serve (");
			sb.append(String.format("%.0f", tllDb.getServing_size()));
            sb.append(" ");
            sb.append(tllDb.getServing_unit() == 0 ? "g" : "mL");
            sb.append(")");
            sb.append(" contains");

			tagTllLabels.each_serve.setText(sb.toString());
			
			tagTllLabels.title_tll.setText(tllDb.getTitle());
		}
		return convertView;
	}

}
