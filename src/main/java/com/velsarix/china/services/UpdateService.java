/*
 * Downloads group, product and switch updates page by page on the IntentService worker thread and
 * writes them to the cached database. onHandleIntent reads the three counts from the extras, loads
 * each stored update date from SessionManager, runs the group, product and switch passes in that
 * order, and then broadcasts a status. Each pass fetches count/50 + 1 pages since its stored date
 * and advances that date only when every page was stored. The broadcast status is 1 whether or not
 * any page failed.
 */
package com.velsarix.china.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.models.ProductGroupItem;
import com.velsarix.china.models.ProductGroupSwitchItem;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.net.ApiConstants;
import com.velsarix.china.net.JSONDecode;
import com.velsarix.china.net.UpdateClient;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.SessionManager;

import java.util.ArrayList;

public class UpdateService extends IntentService{
	
	public static final String DOWNLOAD_STATUS="status";
    /**
     * Page size for every request, and the divisor that sets how many pages each pass fetches.
     */
    private final static int limit_count=50;
    /**
     * Counts from the starting intent; a pass runs only when its count is above zero.
     */
    private int productCount = 0,groupCount = 0, switchCount = 0;
    private String lastUpdateDateProduct;
    private String lastUpdateDateGroup;
    private String lastUpdateDateSwitch;
    private static final String TAG = "UpdateService";
    private DatabaseHelperCached databaseHelperCached;
    SessionManager sessionManager;
	
	public UpdateService() {
		super("UpdateService");
	}
	
	private void initDatabase(){
		databaseHelperCached = DatabaseHelperCached.getHelperCachedInstance(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			productCount=bundle.getInt(Constants.TAG_PRODUCTS, 0);
			groupCount=bundle.getInt(Constants.TAG_GROUP, 0);
			switchCount=bundle.getInt(Constants.TAG_SWITCH, 0);
		}

	    initDatabase();
		sessionManager = new SessionManager(this);
		// The dates are read once per intent, so all pages of a pass send the same date even after
		// the pass saves a new one.
		lastUpdateDateProduct=sessionManager.getUpdateProductData();
		lastUpdateDateGroup=sessionManager.getUpdateGroupData();
		lastUpdateDateSwitch=sessionManager.getUpdateSwitchData();
		int resultStatus=downloadUpdate();
		sendBroadcast(resultStatus);
	}
	
	private int downloadUpdate(){
		
		if(groupCount>0) downloadAndUpdateGroup();			
		if(productCount>0) downloadAndUpdateProducts();			
		if(switchCount>0) downloadAndUpdateSwitch();
		
		return 1;
	}

	private void sendBroadcast(int status) {
		Intent intentBroadcast = new Intent(Constants.TAG_STATUS);
		intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// Receivers read the result under DOWNLOAD_STATUS from a broadcast whose action is
		// Constants.TAG_STATUS.
		intentBroadcast.putExtra(DOWNLOAD_STATUS, status);
		sendBroadcast(intentBroadcast);
	}
	
	private void downloadAndUpdateGroup() 
	{
		int sum=0;
		// Runs count/50 + 1 times with the page index starting at 0: 120 groups gives pages 0, 1
		// and 2, and 100 groups also gives three pages.
		for(int i=0; i<=(groupCount/limit_count); i++){
			String response=UpdateClient.getNewProductsSyncron(this, ApiConstants.GROUP_UPDATE_URL ,lastUpdateDateGroup,limit_count,i);
		
			ArrayList<ProductGroupItem> data=JSONDecode.getUpdateGroupItems(response);
			// A page counts only if decoding returned a list and the table update returned true.
			if(null != data && databaseHelperCached.updateGroupProductTable(data)) sum++;
		}
		// The stored group date moves on only when every page succeeded, e.g. 3 of 3 pages for 120
		// groups, so a failed page is fetched again on the next run.
		if(sum>(groupCount/limit_count))sessionManager.setUpdateGroupData();
	}
	
	private void downloadAndUpdateSwitch()
	{
		int sum=0;
		for(int i=0; i<=(switchCount/limit_count); i++){
			String response=UpdateClient.getNewProductsSyncron(this, ApiConstants.SWITCH_UPDATE_URL,lastUpdateDateSwitch, limit_count,i);
			
			ArrayList<ProductGroupSwitchItem> data=JSONDecode.getUpdateProductGroupSwitchItem(response);
			if(null != data && databaseHelperCached.updateProductGroupSwitchTable(data)) sum++;
		}
		Log.d(TAG, " downloadAndUpdateSwitch sum-"+sum);		
		// Same page rule as groups: one failed page keeps the old switch date.
		if(sum>(switchCount/limit_count))sessionManager.setUpdateSwitchData();		
	}
	
	private void downloadAndUpdateProducts(){
		int sum=0;
		// Same paging as groups; 49 products gives the single page 0.
		for(int i=0;i<=(productCount/limit_count);i++){
			 String response=UpdateClient.getNewProductsSyncron(this, ApiConstants.PRODUCT_UPDATE_URL,lastUpdateDateProduct,limit_count,i);
			 
			 ArrayList<ProductItem> data=JSONDecode.getUpdateProductItem(response);
			 if(null != data && databaseHelperCached.updateProductTable(data)) {
				 sum++;
			 }		
		}
		if(sum>(productCount/limit_count))sessionManager.setUpdateProductData();
	}
}
