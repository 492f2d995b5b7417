/*
 * Binds one traffic-light nutrition label to a list row that toggles between a compact row of five
 * coloured circles and a detail panel showing the weight, daily percentage and colour of each
 * nutrient. Toggling with changeExtendedStatus also arms a one-shot slide animation, which the
 * next expanded bind plays and then disarms. A nutrient value of -1.0 marks missing data and is
 * shown as "?" with a white colour, or as circle value 4 in the compact layout. The position given
 * through setPosition is what the click listener receives.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.velsarix.china.R;
import com.velsarix.china.adapter.AlternativesListMainAdapter;
import com.velsarix.china.beans.Label;
import com.velsarix.china.beans.Tll;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.AdapterTrafficLight;
import com.velsarix.china.util.ui.CustomTextView;
import com.velsarix.china.util.ui.CustomTextViewRobotoBold;
import com.velsarix.china.util.ui.TrafficLight;

public class ExpandableTllRow implements Row {

	private LayoutInflater inflater;
	private boolean isExtended;
	/**
	 * Set by changeExtendedStatus and cleared after the expanded layout animates once, so
	 * rebinding the same row while scrolling does not replay the slide.
	 */
	private boolean startAnimation;
	private Tll tll;
	/**
	 * Starts at -1, so a click before setPosition is called reports -1.
	 */
	private int mPositionRow = -1;
	private AlternativesListMainAdapter.AdapterClickListener adapterListener;

	/**
	 * Index into Constants.LABEL_COLOR_BAR; setGlutenStatus keeps it within 0..3 and turns
	 * anything else into NO_GLUTTEN.
	 */
	protected int glutenStatus = Constants.NO_GLUTTEN;

	public ExpandableTllRow(LayoutInflater inflater, Tll tll) {

		this.inflater = inflater;
		this.tll = tll;
		this.startAnimation = false;
		this.isExtended = false;
		glutenStatus = Constants.NO_GLUTTEN;
	}

	/**
	 * Chooses the layout from isExtended and reuses convertView only when its tag matches that
	 * layout's holder class; otherwise it inflates a new view with no parent. It fills the views
	 * from tll and returns that view.
	 */
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {

		View retval;
		if (isExtended) {
			TllLabelsTag holder = new TllLabelsTag();

			if (convertView != null && convertView.getTag() instanceof TllLabelsTag) {
				holder = (TllLabelsTag) convertView.getTag();
			} else {
				
				convertView = inflater.inflate(R.layout.tll_big_row, null);

				holder.trafficLight = (TrafficLight) convertView
						.findViewById(R.id.trafficLight);

				holder.each_serve = (CustomTextView) convertView
						.findViewById(R.id.each_serve);
				holder.title_tll = (CustomTextView) convertView
						.findViewById(R.id.title_tll);
				holder.layout_tll = (LinearLayout) convertView
						.findViewById(R.id.layout_tllbigrow);
				holder.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
				
				convertView.setTag(holder);
			}

			if (null == holder || null == holder.trafficLight) {
				return convertView;
			}
			
			// Negative statuses, and any status at or above NO_GLUTTEN, use the NO_GLUTTEN entry
			// of the colour table.
			if(glutenStatus < 0 || glutenStatus >= Constants.NO_GLUTTEN){
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
			}else{
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
			}

			// Energy always gets the white light; only fat, saturated fat, sugar and salt take a
			// colour from the data.
			holder.trafficLight.setEnergyColor(TrafficLight.COLOR_WHITE);

			// A kJ value of -1.0 marks missing energy and shows "?" in both fields. Otherwise kJ
			// is rounded to a whole number and the daily percentage goes through Math.round, so
			// 12.5 becomes "13%".
			if (tll.getEnergy().getValueKJ().doubleValue() != -1.0) {
				holder.trafficLight
						.setEnergyWeight(String.format("%.0f", tll
								.getEnergy().getValueKJ()) + "kJ");
				holder.trafficLight
						.setEnergyValue(Math.round(tll.getEnergy()
								.getDaily_percent().doubleValue()) + "%");
			} else {
				holder.trafficLight.setEnergyWeight("?");
				holder.trafficLight.setEnergyValue("?");
			}

			if (tll.getFat().getValue().doubleValue() != -1.0) {
				// Weights keep one decimal place, so a fat value of 3.46 shows as "3.5g".
				holder.trafficLight.setFatWeight(String.format("%.1f",
						tll.getFat().getValue()) + "g");
				holder.trafficLight
						.setFatValue(Math.round(tll.getFat().getDaily_percent().doubleValue())
								+ "%");

				// The colour is taken directly from the nutrient entry; it is set to white only
				// when the value is missing.
				holder.trafficLight.setFatColor(tll.getFat().getColor());
			} else {
				holder.trafficLight.setFatWeight("?");
				holder.trafficLight.setFatValue("?");
				holder.trafficLight
						.setFatColor(TrafficLight.COLOR_WHITE);
			}

			if (tll.getSaturatedFat().getValue().doubleValue() != -1.0) {
				holder.trafficLight.setSaturatesWeight(String.format("%.1f",
						tll.getSaturatedFat().getValue()) + "g");
				holder.trafficLight.setSaturatesValue(Math.round(tll
						.getSaturatedFat().getDaily_percent().doubleValue())
						+ "%");
				holder.trafficLight.setSaturatesColor(tll
						.getSaturatedFat().getColor());
			} else {
				holder.trafficLight.setSaturatesWeight("?");
				holder.trafficLight.setSaturatesValue("?");
				holder.trafficLight.setSaturatesColor(TrafficLight.COLOR_WHITE);
			}

			if (tll.getSugar().getValue().doubleValue() != -1.0) {
				holder.trafficLight.setSugarsWeight(String.format("%.1f",
						tll.getSugar().getValue()) + "g");
				holder.trafficLight.setSugarsValue(Math.round(tll.getSugar()
						.getDaily_percent().doubleValue()) + "%");
				holder.trafficLight.setSugarsColor(tll.getSugar().getColor());
			} else {
				holder.trafficLight.setSugarsWeight("?");
				holder.trafficLight.setSugarsValue("?");
				holder.trafficLight.setSugarsColor(TrafficLight.COLOR_WHITE);
			}

			if (tll.getSalt().getValue().doubleValue() != -1.0) {
				holder.trafficLight.setSaltWeight(String.format("%.1f",
						tll.getSalt().getValue()) + "g");
				holder.trafficLight
						.setSaltValue(Math.round(tll.getSalt()
								.getDaily_percent().doubleValue()) + "%");
				holder.trafficLight.setSaltColor(tll.getSalt().getColor());
			} else {
				holder.trafficLight.setSaltWeight("?");
				holder.trafficLight.setSaltValue("?");
				holder.trafficLight.setSaltColor(TrafficLight.COLOR_WHITE);
			}
			if (startAnimation) {
				// Slides the row from 5% of the parent's height above its place down into place
				// over 300 ms; fill-after holds it at the end position.
				Animation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_PARENT, -0.05f,
						Animation.RELATIVE_TO_PARENT, 0f);

				animation.setFillAfter(true);
				animation.setDuration(300L);

				convertView.startAnimation(animation);
				// Cleared so the slide plays only on the first expanded bind after a toggle.
				startAnimation = false;
			}
			// Builds the serving caption, such as "Each 100 g contains" in English, or the Chinese
			// equivalent when Constants.convertToChinese is set. A serving unit of 0 means grams;
			// anything else means millilitres.
			StringBuilder msg_each = new StringBuilder();
			if (Constants.convertToChinese) {
				msg_each.append("每100");
			} else {
				msg_each.append("Each 100");
			}
			msg_each.append(" ");
			msg_each.append((tll.getServing_unit() == 0 ? "g" : "mL"));
			if (Constants.convertToChinese) {
				msg_each.append(" 含");
			} else {
				msg_each.append(" contains");
			}
			holder.each_serve.setText(msg_each.toString());
			holder.title_tll.setText(tll.getTitle());

			if(null != adapterListener){
			holder.layout_tll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// mPositionRow is read at click time, so it reflects the latest
						// setPosition call.
						adapterListener.rowClicked(mPositionRow);
					}
				});
			}
			retval = convertView;
		} else {
			TllTag holder;

			if (convertView != null && convertView.getTag() instanceof TllTag) {
				holder = (TllTag) convertView.getTag();
			} else {

				holder = new TllTag();
				
				convertView = inflater.inflate(R.layout.item_tll, null);

				holder.layout_tll = (LinearLayout) convertView
						.findViewById(R.id.layout_tll);
				holder.title = (CustomTextViewRobotoBold) convertView
						.findViewById(R.id.item_tll_title);
				holder.viewTll = (AdapterTrafficLight) convertView
						.findViewById(R.id.adapterTll);
				holder.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
				
				convertView.setTag(holder);
				
			}
			
			// With no tll, the view is returned without any content set.
			if(null == holder  || null == tll){
				return convertView;
			}
			
			holder.title.setText(tll.getTitle());

			// Circle 1, the energy circle, always gets 4, the same value used for any nutrient
			// whose value is missing.
			holder.viewTll.setColorCircle1(4);

			// Circles 2 to 5 follow fat, saturated fat, sugar and salt in that order; each takes
			// its data colour only when its value is not -1.0.
			if (tll.getFat().getValue().doubleValue() != -1.0) {
				holder.viewTll.setColorCircle2(tll.getFat().getColor());
			} else {
				holder.viewTll.setColorCircle2(4);
			}
			
			if (tll.getSaturatedFat().getValue().doubleValue() != -1.0) {
				holder.viewTll.setColorCircle3(tll.getSaturatedFat().getColor());
			} else {
				holder.viewTll.setColorCircle3(4);
			}
			
			if (tll.getSugar().getValue().doubleValue() != -1.0) {
				holder.viewTll.setColorCircle4(tll.getSugar().getColor());
			} else {
				holder.viewTll.setColorCircle4(4);
			}
			
			if (tll.getSalt().getValue().doubleValue() != -1.0) {
				holder.viewTll.setColorCircle5(tll.getSalt().getColor());
			} else {
				holder.viewTll.setColorCircle5(4);
			}
			
			// Asks the custom view to redraw so it paints with the new circle colours.
			holder.viewTll.invalidate();
			
			if(glutenStatus < 0 || glutenStatus >= Constants.NO_GLUTTEN){
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
			}else{
				holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
			}
			
			if (null != adapterListener) {
				holder.layout_tll
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								adapterListener.rowClicked(mPositionRow);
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
		return mPositionRow;
	}

	@Override
	public void setPosition(int position) {
		this.mPositionRow = position;
	}

	@Override
	public boolean isExtended() {
		return isExtended;
	}

	@Override
	public void changeExtendedStatus() {
		// Also arms startAnimation. The compact layout never reads the flag, so after a collapse
		// it stays armed until the next expanded bind.
		this.isExtended = !isExtended;
		this.startAnimation = true;
	}

	public int getGlutenStatus() {
		return glutenStatus;
	}

	public void setGlutenStatus(int glutenStatus) {
		// For example, 3 is kept, while 4 or -2 becomes NO_GLUTTEN.
		if (glutenStatus > 3 || glutenStatus < 0)
			glutenStatus = Constants.NO_GLUTTEN;

		this.glutenStatus = glutenStatus;
	}

	@Override
	public Label getLabel() {
		return tll;
	}

	private static class TllTag {

		public LinearLayout layout_tll;
		public CustomTextViewRobotoBold title;
		public AdapterTrafficLight viewTll;
		protected View viewColorBarLeft;
	}

	/**
	 * Holder for the expanded layout, stored as the view's tag so it can be recognised on reuse.
	 */
	public static class TllLabelsTag {

		public LinearLayout layout_tll;
		public CustomTextView each_serve;
		public CustomTextView title_tll;
		public TrafficLight trafficLight;
		protected View viewColorBarLeft;
	}
}
