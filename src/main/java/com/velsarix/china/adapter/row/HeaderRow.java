/*
 * Shows a section header row with its title in upper case and, for a known gluten status, a
 * coloured gluten message. It follows the same Row contract as the label rows but has no label and
 * no position: getLabel returns null, getPosition returns 0 and setPosition does nothing.
 * Expanding it only flips a flag, which getRowView ignores.
 */
package com.velsarix.china.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.R;
import com.velsarix.china.beans.Label;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.ui.CustomTextView;
import com.velsarix.china.util.ui.CustomTextViewRobotoBold;

public class HeaderRow implements Row {
	
	/**
	 * Constant field Name of class
	 */
	public static final String T = "HeaderRow";

	protected LayoutInflater inflater;
	protected String header;
	private boolean isExtended = false;

	/**
	 * Index into both Constants.LABEL_COLOR_BAR and Constants.Label_GLUTEN_MESS; NO_GLUTTEN means
	 * no message is shown.
	 */
	protected int glutenStatus;

	protected static class HeaderTag {
		protected CustomTextView header;
		protected CustomTextViewRobotoBold gluten;
	}

	public HeaderRow(LayoutInflater inflater, String header) {
		super();
		Log.e(T, "::HeaderRow:header " + header);
		this.inflater = inflater;
		this.header = header;
		glutenStatus = Constants.NO_GLUTTEN;
		isExtended = false;
	}

	public HeaderRow(LayoutInflater inflater, String header, int glutenStatus) {
		super();
		Log.e(T, "::HeaderRow:header " + header);
		this.inflater = inflater;
		this.header = header;
		// Goes through setGlutenStatus so an out-of-range value is replaced before it can be used
		// as an array index.
		setGlutenStatus(glutenStatus);
	}

	@Override
	public void setGlutenStatus(int glutenStatus) {
		// Keeps 0..4, so 4 stays and 5 becomes NO_GLUTTEN.
		if (glutenStatus > 4 || glutenStatus < 0)
			glutenStatus = Constants.NO_GLUTTEN;

		this.glutenStatus = glutenStatus;
	}

	@Override
	public Label getLabel() {
		return null;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {
		Log.e(T, "::getView:section " + section + " row " + row);

		HeaderTag holder;

		if (convertView != null && convertView.getTag() instanceof HeaderTag) {
			holder = (HeaderTag) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.alternative_header, null);

			holder = new HeaderTag();
			holder.header = (CustomTextView) convertView
					.findViewById(R.id.alternativeHeaderTitle);
			holder.gluten = (CustomTextViewRobotoBold) convertView.findViewById(R.id.alternativeHeaderGluten);
			convertView.setTag(holder);
		}

		// header must be non-null when the row is bound; toUpperCase uses the default locale.
		holder.header.setText(header.toUpperCase());

		// The text is cleared for NO_GLUTTEN so a recycled view does not keep the previous
		// header's gluten message.
		if (glutenStatus != Constants.NO_GLUTTEN) {
			holder.gluten.setTextColor(Constants.LABEL_COLOR_BAR[glutenStatus]);
			holder.gluten.setText(Constants.Label_GLUTEN_MESS[glutenStatus]);
		} else {
			holder.gluten.setText("");
		}

		return convertView;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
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
		return isExtended;
	}

	@Override
	public void changeExtendedStatus() {
		isExtended = !isExtended;
	}

	public int getGlutenStatus() {
		return glutenStatus;
	}

}
