/*
 * Builds a traffic-light nutrition row: the constructor inflates tll_big_row, records the gluten
 * status, and then initView fills a TrafficLight widget from a Tll and sets the serving caption
 * and color bar. Every nutrient follows the same pattern: a value of -1 marks it missing and shows
 * "-" for both amount and percent. The gluten status must be set before initView, because initView
 * reads it to pick the bar color.
 */
package com.velsarix.china.adapter.viewpager;

import android.view.LayoutInflater;
import android.view.View;

import com.velsarix.china.R;
import com.velsarix.china.beans.Tll;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.CustomTextViewRobotoBold;
import com.velsarix.china.util.ui.TrafficLight;

public class TLLView extends BaseView{

    private TrafficLight trafficLight;
    private CustomTextViewRobotoBold title_tll, each_serve;
    View viewColorBarLeft;


    public TLLView(LayoutInflater mInflater, Tll tll, int mGlutenStatus) {
        View view = mInflater.inflate(R.layout.tll_big_row, null);
        super.setView(view);

        super.setGlutenStatus(mGlutenStatus);

        initView(view, tll);

    }

    private void initView(View view, Tll tll) {

        trafficLight = (TrafficLight) view.findViewById(R.id.trafficLight);
        each_serve = (CustomTextViewRobotoBold) view.findViewById(R.id.each_serve);
        title_tll = (CustomTextViewRobotoBold) view.findViewById(R.id.title_tll);
        title_tll.setText(tll.getTitle());
        viewColorBarLeft = view.findViewById(R.id.viewColorBarLeft);

        // Energy is always drawn white. Only fat, saturates, sugars and salt take a color from the
        // Tll data.
        trafficLight.setEnergyColor(TrafficLight.COLOR_WHITE);

        // Energy is tested through getValueKJ against -1, while the other nutrients are tested
        // through getValue. The kJ amount is shown without decimals, so 1523.6 becomes "1524kJ",
        // and the daily percent is rounded to a whole number.
        if (tll.getEnergy().getValueKJ() != -1) {
            trafficLight.setEnergyWeight(String.format("%.0f", tll.getEnergy().getValueKJ()) + "kJ");
            trafficLight.setEnergyValue(String.valueOf(Math.round(tll.getEnergy().getDaily_percent())) + "%");
        } else {
            trafficLight.setEnergyWeight("-");
            trafficLight.setEnergyValue("-");
        }

        if (tll.getFat().getValue() != -1) {
            // Fat, saturates, sugars and salt show one decimal place and a rounded daily percent,
            // so 3.26 and 12.6 become "3.3g" and "13%". When one of them is missing, its color is
            // also reset to white so no stale color remains.
            trafficLight.setFatWeight(String.format("%.1f", tll.getFat().getValue()) + "g");
            trafficLight.setFatValue(String.valueOf(Math.round(tll.getFat().getDaily_percent())) + "%");
            trafficLight.setFatColor(tll.getFat().getColor());
        } else {
            trafficLight.setFatWeight("-");
            trafficLight.setFatValue("-");
            trafficLight.setFatColor(TrafficLight.COLOR_WHITE);
        }

        if (tll.getSaturatedFat().getValue() != -1) {
            trafficLight.setSaturatesWeight(String.format("%.1f", tll.getSaturatedFat().getValue()) + "g");
            trafficLight.setSaturatesValue(String.valueOf(Math.round(tll.getSaturatedFat().getDaily_percent())) + "%");
            trafficLight.setSaturatesColor(tll.getSaturatedFat().getColor());
        } else {
            trafficLight.setSaturatesWeight("-");
            trafficLight.setSaturatesValue("-");
            trafficLight.setSaturatesColor(TrafficLight.COLOR_WHITE);
        }

        if (tll.getSugar().getValue() != -1) {
            trafficLight.setSugarsWeight(String.format("%.1f", tll.getSugar().getValue()) + "g");
            trafficLight.setSugarsValue(String.valueOf(Math.round(tll.getSugar().getDaily_percent())) + "%");
            trafficLight.setSugarsColor(tll.getSugar().getColor());
        } else {
            trafficLight.setSugarsWeight("-");
            trafficLight.setSugarsValue("-");
            trafficLight.setSugarsColor(TrafficLight.COLOR_WHITE);
        }

        if (tll.getSalt().getValue() != -1) {
            trafficLight.setSaltWeight(String.format("%.1f", tll.getSalt().getValue()) + "g");
            trafficLight.setSaltValue(String.valueOf(Math.round(tll.getSalt().getDaily_percent())) + "%");
            trafficLight.setSaltColor(tll.getSalt().getColor());
        } else {
            trafficLight.setSaltWeight("-");
            trafficLight.setSaltValue("-");
            trafficLight.setSaltColor(TrafficLight.COLOR_WHITE);
        }

        // The caption depends on the language flag and the serving unit: in English it reads "Each
        // 100 g contains", and when convertToChinese is set it reads "每100 g 含". A unit of 0 means
        // grams and any other value means millilitres.
        StringBuilder builderOfServe = new StringBuilder();
        if (Constants.convertToChinese) {
            builderOfServe.append("每100");
        } else
            builderOfServe.append("Each 100");

        builderOfServe.append(" ");
        builderOfServe.append(tll.getServing_unit() == 0 ? "g" : "mL");

        if (Constants.convertToChinese)
            builderOfServe.append(" 含");
        else
            builderOfServe.append(" contains");

        each_serve.setText(builderOfServe.toString());

        // This uses the same range check as the health-star row. Statuses from 0 up to, but not
        // including, NO_GLUTTEN pick their own bar color, and any other value, such as -1, uses
        // the NO_GLUTTEN entry.
        if (super.getGlutenStatus() >= 0 && super.getGlutenStatus() < Constants.NO_GLUTTEN)
            viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[super.getGlutenStatus()]);
        else
            viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
    }
}
