/*
 * Builds a health-star-rating row: a constructor inflates hsr_big_row, finds its star rating,
 * color bar and title views, optionally records a gluten status, and then initView copies the Hsr
 * values into those views. The gluten status must be set before initView runs, because initView
 * reads it to choose the bar color.
 */
package com.velsarix.china.adapter.viewpager;

import android.view.LayoutInflater;
import android.view.View;

import com.velsarix.china.R;
import com.velsarix.china.beans.Hsr;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.CustomTextViewRobotoBold;
import com.velsarix.china.util.ui.StarRating;

public class HSRView extends BaseView {


    StarRating starRating;
    View viewColorBarLeft;
    CustomTextViewRobotoBold title_hsr;

    /**
     * Leaves the gluten status at its default of 0, so initView colors the bar as it would for
     * status 0.
     */
    public HSRView(LayoutInflater mInflater, Hsr hsr) {
        View view = mInflater.inflate(R.layout.hsr_big_row, null);
        super.setView(view);

        starRating = (StarRating) view.findViewById(R.id.starRating);
        viewColorBarLeft = view.findViewById(R.id.viewColorBarLeft);
        title_hsr = (CustomTextViewRobotoBold) view.findViewById(R.id.title_hsr);

        initView(hsr);
    }

    public HSRView(LayoutInflater mInflater, Hsr hsr, int mGlutenStatus) {
        View view = mInflater.inflate(R.layout.hsr_big_row, null);
        super.setView(view);

        starRating = (StarRating) view.findViewById(R.id.starRating);
        viewColorBarLeft = view.findViewById(R.id.viewColorBarLeft);
        title_hsr = (CustomTextViewRobotoBold) view.findViewById(R.id.title_hsr);

        super.setGlutenStatus(mGlutenStatus);
        initView(hsr);
    }

    private void initView(Hsr hsrDb) {


        title_hsr.setText(hsrDb.getTitle());
        starRating.setHealthStar(hsrDb.getHSRScore().floatValue());
        // Energy and sodium are rounded to whole numbers, so 1523.6 becomes "1524 kJ". Fat and
        // sugars keep their default string form.
        starRating.setValueEnergy(String.format("%.0f", hsrDb.getEnergy()) + " kJ");
        starRating.setValueSatFat(hsrDb.getFat() + " g");
        starRating.setValueSugars(hsrDb.getSugars() + " g");
        starRating.setValueSodium(String.format("%.0f", hsrDb.getSodium()) + " mg");
        // A serving unit of 0 means grams and any other value means millilitres, giving "PER 100g"
        // or "PER 100mL".
        starRating.setValuePer("PER 100" + (hsrDb.getServing_unit() == 0 ? "g" : "mL"));

        // Statuses from 0 up to, but not including, NO_GLUTTEN index LABEL_COLOR_BAR directly. Any
        // other value, such as -1, falls back to the NO_GLUTTEN entry.
        if (super.getGlutenStatus() >= 0 && super.getGlutenStatus() < Constants.NO_GLUTTEN)
            viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[super.getGlutenStatus()]);
        else
            viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[Constants.NO_GLUTTEN]);
    }

}
