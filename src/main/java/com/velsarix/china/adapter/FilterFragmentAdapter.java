/*
 * Shows FilterRow items, each with a title, a subtitle and a radio button whose checked state
 * follows the row's isChecked. Views are recycled through a Holder tag, so the child lookups run
 * only once per inflated view. The constructor also sets a static flag by comparing the context's
 * class name with a fixed activity name.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.velsarix.china.R;
import com.velsarix.china.beans.FilterRow;
import com.velsarix.china.util.ui.CustomTextViewRobotoMedium;
import com.velsarix.china.util.ui.CustomTextViewRobotoRegular;

import java.util.ArrayList;

public class FilterFragmentAdapter extends ArrayAdapter<FilterRow> {

    ArrayList<FilterRow> data;
    LayoutInflater inflater;
    /**
     * Static, so the most recently constructed adapter sets it for every instance.
     */
    private static boolean modeActivityDisableHSR;

    public FilterFragmentAdapter(Context context,ArrayList<FilterRow> rows) {
        super(context, R.layout.list_item_custom_checkbox,rows);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the same list the superclass holds, so changes to it show up in getView.
        data = rows;
        String contextClass = context.getClass().getName();
        modeActivityDisableHSR = contextClass
                .equals("com.bupa.velsarix.activity.more.Mode");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_custom_checkbox, null);
            holder = new Holder();
            holder.title = (CustomTextViewRobotoMedium) convertView
                    .findViewById(R.id.list_item_title);
            holder.subtitle = (CustomTextViewRobotoRegular) convertView
                    .findViewById(R.id.list_item_description);
            holder.radiobutton = (RadioButton) convertView.findViewById(R.id.list_item_radiobutton);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The text color is set to black on every bind.
        holder.title.setTextColor(Color.BLACK);
        holder.subtitle.setTextColor(Color.BLACK);

        holder.title.setText(data.get(position).getTitle());
        holder.subtitle.setText(data.get(position).getSubTitle());
         // Both states are set explicitly so that a recycled view does not keep the previous row's
         // check.
         if(data.get(position).isChecked()){
             holder.radiobutton.setChecked(true);
         }else{
             holder.radiobutton.setChecked(false);
         }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

	class Holder {
        CustomTextViewRobotoMedium title;
        CustomTextViewRobotoRegular subtitle;
        RadioButton radiobutton;

    }
}
