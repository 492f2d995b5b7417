/*
 * Runs the same paged group, product and switch download as a started Service on its own thread
 * and shows progress in a notification. onStartCommand stores the counts in static fields, posts
 * the start notification and starts an UpdateTask. The task reads the stored dates, runs the
 * passes, sets the notification text from how many passes succeeded, calls disableWALMode on the
 * cached database and stops the service. The counts, the builder and the notification manager are
 * static, shared by the service and every task it starts.
 */
package com.velsarix.china.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.velsarix.china.R;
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

public class UpdateServices extends Service {

	private static final String TAG = "UpdateServices";
    private final static int limit_count=50;
    private static int productCount = 0,groupCount = 0, switchCount = 0;
    /**
     * One fixed id, so each update replaces the start notification and cancelNotification removes
     * it.
     */
    private static final int NOTIFICATION_ID = 762;
    /**
     * Set by initNotificationBuilder and used unchecked by updateNotification and
     * cancelNotification, so those need an earlier onStartCommand.
     */
    static NotificationManager mNotificationManager;
    static NotificationCompat.Builder mBuilder;
	
    public UpdateServices() {
	}
    
    @Override
	public void onDestroy() {
		Log.d(TAG, "on Destroy UploadServices");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding throws; this service works only when started.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
    public int onStartCommand(final Intent intent, int flags, int startId) {  
		Log.d(TAG, "onStartCommand services UploadServices"); 
		
		// Without extras the counts keep their old static values; a count missing from the
		// extras becomes 0.
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			productCount=bundle.getInt(Constants.TAG_PRODUCTS, 0);
			groupCount=bundle.getInt(Constants.TAG_GROUP, 0);
			switchCount=bundle.getInt(Constants.TAG_SWITCH, 0);
		}

		initNotificationBuilder();
		UpdateTask t=new UpdateTask(UpdateServices.this);
		// The passes run off the main thread, which is where onStartCommand is called.
		new Thread(t).start();

    	// If the process is killed, the system does not restart the service until a new start
    	// request arrives.
    	return START_NOT_STICKY;
    }	
	
		
	private void initNotificationBuilder(){
		    mBuilder = new NotificationCompat.Builder(this);
		    mBuilder.setSmallIcon(R.drawable.velsarix_vanilla_app_icon);
		    mBuilder.setContentTitle("Velsarix update");
		    mBuilder.setContentText("Update started in background");
		    mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);	
		    mNotificationManager.notify(NOTIFICATION_ID,  mBuilder.build());
	}
    
	private static void updateNotification(String value){
        mBuilder.setContentText(value);
        mNotificationManager.notify(NOTIFICATION_ID,  mBuilder.build());
	}
	
	public static void cancelNotification(){
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
	
	/**
	 * An inner class, not a static one, so run can call stopSelf on the service that created it.
	 */
	private class UpdateTask implements Runnable {

		Context mContext;
	    private String lastUpdateDateProduct;
	    private String lastUpdateDateGroup;
	    private String lastUpdateDateSwitch;
	    /**
	     * Counts the passes that were skipped or stored every page; 3 means all three did.
	     */
	    private int statusSuccessUpdate;
	    private DatabaseHelperCached databaseHelperCached;
	    SessionManager sessionManager;
		
		
		public UpdateTask(Context mContext)
		{
			this.mContext = mContext;
		}

		@Override
		public void run() {
			initDatabase();
			sessionManager = new SessionManager(mContext);
			lastUpdateDateProduct=sessionManager.getUpdateProductData();
			lastUpdateDateGroup=sessionManager.getUpdateGroupData();
			lastUpdateDateSwitch=sessionManager.getUpdateSwitchData();
			int resultStatus=downloadUpdate();
			// For example, groups skipped (1), products fully stored (2) and switches with one
			// failed page (still 2) gives the failure text.
			if(resultStatus==3){
				updateNotification("Updated successfully");
			}
			else{
				updateNotification("Update was not successfully");
			}
			// Called whatever the result, before the service stops.
			databaseHelperCached.disableWALMode();
			UpdateServices.this.stopSelf();
		}
		
	    private void initDatabase(){
			databaseHelperCached = DatabaseHelperCached.getHelperCachedInstance(mContext);
		}
		
		private int downloadUpdate(){
			// Reset on each run; a skipped pass adds one here and a fully stored pass adds one in
			// its own method.
			statusSuccessUpdate=0;			
			if(groupCount>0) downloadAndUpdateGroup();
			else statusSuccessUpdate++;
			if(productCount>0) downloadAndUpdateProducts();
			else statusSuccessUpdate++;
			if(switchCount>0) downloadAndUpdateSwitch();
			else statusSuccessUpdate++;
			return statusSuccessUpdate;
		}
		
		private void downloadAndUpdateGroup() 
		{
			int sum=0;
			// Fetches count/50 + 1 pages from index 0: 120 groups gives pages 0, 1 and 2.
			for(int i=0; i<=(groupCount/limit_count); i++){
				String response=UpdateClient.getNewProductsSyncron(mContext, ApiConstants.GROUP_UPDATE_URL ,lastUpdateDateGroup,limit_count,i);						
				ArrayList<ProductGroupItem> data=JSONDecode.getUpdateGroupItems(response);
				if(null != data && databaseHelperCached.updateGroupProductTable(data)) sum++;
			}
			// A group pass counts as successful only if every page, count/50 + 1 of them, stored its
			// data.
			if(sum>(groupCount/limit_count)){
				sessionManager.setUpdateGroupData();
				statusSuccessUpdate++;
			}
		}
		
		private void downloadAndUpdateSwitch()
		{
			int sum=0;
			for(int i=0; i<=(switchCount/limit_count); i++){
				String response=UpdateClient.getNewProductsSyncron(mContext, ApiConstants.SWITCH_UPDATE_URL,lastUpdateDateSwitch, limit_count,i);				
				ArrayList<ProductGroupSwitchItem> data=JSONDecode.getUpdateProductGroupSwitchItem(response);
				if(null != data && databaseHelperCached.updateProductGroupSwitchTable(data)) sum++;
			}
			// Same threshold as groups, so a failed page keeps the old switch date.
			if(sum>(switchCount/limit_count)){
				sessionManager.setUpdateSwitchData();
				statusSuccessUpdate++;
			}
		}
		
		private void downloadAndUpdateProducts(){
			int sum=0;
			for(int i=0;i<=(productCount/limit_count);i++){
				 String response=UpdateClient.getNewProductsSyncron(mContext, ApiConstants.PRODUCT_UPDATE_URL,lastUpdateDateProduct,limit_count,i);				
				 ArrayList<ProductItem> data=JSONDecode.getUpdateProductItem(response);
				 // A page counts only if it decoded to a list and the product table update
				 // returned true.
				 if(null != data && databaseHelperCached.updateProductTable(data)) sum++;		
			}
			// The product date and the success count move on only if all pages were stored, for
			// example 2 of 2 pages for 60 products.
			if(sum>(productCount/limit_count)){
				sessionManager.setUpdateProductData();
				statusSuccessUpdate++;
			}
		}		
	}//Update task
}
