/*
 * Shows one fixed text message as a list row by inflating message_row and putting the
 * constructor's string into its text view. The row has no position, never extends and returns no
 * Label. Only the gluten status changes its look, by tinting the left color bar.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.R;
import com.velsarix.china.beans.Label;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.ui.CustomTextViewRobotoMedium;

public class MessageRow implements Row{
    private LayoutInflater inflater;
    /**
     * Message text written into the row on every getRowView call.
     */
    String mess;
    protected int glutenStatus = Constants.NO_GLUTTEN;

    public MessageRow(LayoutInflater inflater, String mess) {
        super();
        this.inflater = inflater;
        this.mess = mess;
    }

    @Override
    public View getRowView(int section, int row, View convertView,
                           ViewGroup parent) {
        // This holder is filled on the inflate path; on the reuse path it is replaced by the tag
        // found on the view.
        Holder holder = new Holder();
        if (convertView == null || !(convertView.getTag() instanceof MessageRow)) {
            convertView = inflater.inflate(R.layout.message_row, null);
            holder.textView = (CustomTextViewRobotoMedium) convertView.findViewById(R.id.txt_message_row);
            holder.viewColorBarLeft = convertView.findViewById(R.id.viewColorBarLeft);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(mess);

        // With status NO_GLUTTEN the bar keeps the color set by the layout or by an earlier bind
        // of the same view.
        if (glutenStatus != Constants.NO_GLUTTEN) {
            holder.viewColorBarLeft.setBackgroundColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
        }
        return convertView;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setPosition(int position) {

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
        // Values outside 0 to 3 are stored as NO_GLUTTEN, which leaves the bar color untouched in
        // getRowView.
        this.glutenStatus = (glutenStatus <= 3 && glutenStatus >= 0) ? glutenStatus : Constants.NO_GLUTTEN;
    }

    @Override
    public Label getLabel() {
        return null;
    }


    /**
     * View holder set as the inflated view's tag.
     */
    class Holder {
        CustomTextViewRobotoMedium textView;

        protected View            viewColorBarLeft;

    }
}
