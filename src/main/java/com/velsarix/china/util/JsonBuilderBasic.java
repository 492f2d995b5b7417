/*
 * Helpers that put a value into a JSONObject, printing the stack trace of any JSONException, and
 * copy a list's elements in order into a new JSONArray.
 */
package com.velsarix.china.util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilderBasic {

	public void putValue(JSONObject object, String key, Object value) {

		try {
			object.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONArray genJSONArray(List<?> list) {
		JSONArray tempJsonArray = new JSONArray();
		for (Object o : list) {
			tempJsonArray.put(o);
		}
		return tempJsonArray;
	}

}
