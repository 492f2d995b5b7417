/*
 * Builds the JSON body for reporting a new product, with status, comment, date, barcode and an
 * images array. It wraps the text in a UTF-8 StringEntity for ApiClient to post.
 */
package com.velsarix.china.net;

import com.velsarix.china.models.Image;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONBuilder {

	private final static String TAG = "json_builder";

	public static StringEntity getSendNewEntity(int status, String gtin, 
			String comment, List<Image> images, String date){
		JSONObject fullObject = new JSONObject();
		try{
			JSONArray imagesArray = new JSONArray();
			// images must not be null, and an empty list gives an empty array. Each image's type
			// is its 1-based position, so the second image gets 2.
			for(int i=0; i< images.size();i++){
				JSONObject image = new JSONObject();
				image.put(ApiConstants.TAG_URL, images.get(i).getImage());
				image.put(ApiConstants.TAG_TYPE, i+1);
				imagesArray.put(image);
			}

			fullObject.put(ApiConstants.TAG_STATUS, status);
			fullObject.put(ApiConstants.TAG_COMMENT, comment);
			fullObject.put(ApiConstants.TAG_DATE, date);
			fullObject.put(ApiConstants.TAG_BAR_CODE, gtin);
			fullObject.put(ApiConstants.TAG_IMAGES, imagesArray);
		}
		catch(JSONException exc)
		{
			exc.printStackTrace();
		}

		// On a JSONException, the object as filled so far is still wrapped and returned.
		return getEntityFromJson(fullObject);
	}

	public static StringEntity getEntityFromJson(JSONObject data)
	{
		StringEntity entity = null;
		try{
			// UTF-8 is a charset every Java platform must support, so the null return from the
			// catch is not expected.
			entity = new StringEntity(data.toString(), "UTF-8");
		}catch(UnsupportedEncodingException ex){
			ex.printStackTrace();
		}
		return entity;
	}

}
