/*
 * Turns the rows of a database cursor into a list of TemplateProducts beans, one per row, reading
 * columns by position. buildFromCursor fills and returns its own local list, while the static list
 * of the same name is only cleared by the constructor.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import com.velsarix.china.beans.TemplateProducts;
import com.velsarix.china.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TemplateProductList {
	
	private static List<TemplateProducts> templateProductsList = new ArrayList<TemplateProducts>();
	
	public TemplateProductList(){
		templateProductsList.clear();
	}
	
	/**
	 * The cursor is not closed here, so the caller keeps ownership of it. On an empty cursor
	 * moveToFirst returns false and isAfterLast is true, so the result is an empty list.
	 */
	public static List<TemplateProducts> buildFromCursor(Cursor c){
		List<TemplateProducts> templateProductsList = new ArrayList<TemplateProducts>();
		
		Log.e("TAG", "::buildFromCursor fafa " + c.getColumnName(1));
		Log.e("TAG", "::buildFromCursor 1231231 " + c.getCount());

		for(c.moveToFirst();!c.isAfterLast();c.moveToNext()) {
			TemplateProducts templateProducts = new TemplateProducts();
			
			Log.e("TAG", "::buildFromCursor dfsdf  " + c.getColumnName(1));
			Log.e("TAG", "::buildFromCursor fdsfsd " + c.getCount());
			
			// Columns 0 to 8 must come in this order. A NULL column becomes 0, 0L or an empty
			// string, so no field is set to null.
			templateProducts.setId_category( c.isNull(0) ? 0 : c.getInt(0) );
			templateProducts.setId_product( c.isNull(1) ? 0 : c.getInt(1) );
			templateProducts.setId_template_list( c.isNull(2) ? 0 : c.getInt(2) );
			templateProducts.setBarcode( c.isNull(3) ? "" : c.getString(3) );
			templateProducts.setName( c.isNull(4) ? "" : c.getString(4) );
			templateProducts.setQuantity( c.isNull(5) ? 0 : c.getInt(5) );
			templateProducts.setDate( c.isNull(6) ? 0 : c.getLong(6) );
			templateProducts.setStatus( c.isNull(7) ? 0 : c.getInt(7) );
			templateProducts.setCategory_name( c.isNull(8) ? "" : c.getString(8) );
			
			templateProductsList.add(templateProducts);
			
		}
		
		return templateProductsList;
		
	}
	
	

}
