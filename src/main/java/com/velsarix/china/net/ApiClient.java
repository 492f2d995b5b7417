/*
 * Sends HTTP requests through one static AsyncHttpClient shared by all callers. init must run
 * before get, put or postJSON, since the client starts null; postNewProduct calls init itself.
 * postNewProduct builds the JSON body through JSONBuilder and derives a checksum from the same
 * timestamp, status and barcode. It hands both to postJSON, which sets the checksum header and
 * posts.
 */
package com.velsarix.china.net;

import android.content.Context;

import com.velsarix.china.models.Image;
import com.velsarix.china.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.entity.StringEntity;

public class ApiClient {
	private static final String TAG = "ApiClient";
    private static AsyncHttpClient client = null;

    
    /**
     * As in every wrapper here, any exception is printed and swallowed, including the
     * NullPointerException from a client that init has not made yet. The request is then not sent
     * and the caller is not told.
     */
    public static void postJSON(Context context, String chKey, String url, StringEntity entity, AsyncHttpResponseHandler responseHandler) {
    	try{
    		updateHeaders(chKey);
    		client.post(context, url, entity, "application/json", responseHandler);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    public static void get(Context context, String url, ResponseHandlerInterface responseHandler) {
    	try{
    		client.get(context, url, responseHandler);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	try{
    		client.get(context, url, params, responseHandler);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    public static void get(Context context, String chKey, String url, AsyncHttpResponseHandler responseHandler){
    	try{
    		updateHeaders(chKey);
    		client.get(context, url, responseHandler);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    public static void put(Context context, StringEntity entity, String url, AsyncHttpResponseHandler responseHandler){
    	try{
    		client.put(context, url, entity, "application/json", responseHandler);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
	public static void init(){
		if (null == client){
			client = new AsyncHttpClient();
		}
	}
	
    /**
     * AsyncHttpClient keeps a header added this way for every later request it makes, so get and
     * put calls that pass no key still carry the last checksum set.
     */
    private static void updateHeaders(String chKey){
    	if (null != client ) {
    		client.addHeader("X_TGI_FOOD_SWITCH_CHECKSUM", chKey);
    	}
    }
    
    protected static String getAbsolutURL(String relativeURL){
    	return ApiConstants.BASE_URL + relativeURL;
    }

    public static void postNewProduct(Context context, String comment, int status, String gtin, List<Image> images, AsyncHttpResponseHandler responseHandler){
    	
    	init();
    	
		// One timestamp string feeds both the body's date field and the checksum, so the two stay
		// equal.
		String date = Long.toString(Utils.getCurrentTimestamp());
		
		StringEntity entity =  JSONBuilder.getSendNewEntity(status, gtin,  comment, images, date);
		// checksum header: md5 of timestamp, status, barcode and salt
		String checkSumStr = date + status + gtin + ApiConstants.API_SALT;
		postJSON(context, Utils.md5(checkSumStr), getAbsolutURL(ApiConstants.ADD_NEW_PRODUCT), entity, responseHandler);
    }
}
