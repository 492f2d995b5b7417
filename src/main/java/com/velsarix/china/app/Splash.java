/*
 * Shows a splash screen and decides which screen comes next. A Task reads the session: on first
 * start it opens the terms of use. Otherwise, if all three stored update times are older than the
 * 24-hour window and the network is up, it asks the server for three update counts in parallel; in
 * every other case it opens HostActivity. Each server response fills one of three PointXY flags
 * and calls checkUpdateSum, which acts once all three are in. It opens DownloadActivity when there
 * is something to download and no request failed, and HostActivity otherwise.
 */
package com.velsarix.china.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.velsarix.china.R;
import com.velsarix.china.activity.DownloadActivity;
import com.velsarix.china.activity.TermsOfUseActivity;
import com.velsarix.china.beans.PointXY;
import com.velsarix.china.net.ApiConstants;
import com.velsarix.china.net.JSONDecode;
import com.velsarix.china.net.UpdateClient;
import com.velsarix.china.net.type.NetWorkCheck;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.SessionManager;
import com.velsarix.china.util.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class Splash extends Activity {
	private final String TAG = getClass().getSimpleName();

	/**
	 * Subtracted from Utils.getCurrentTimestamp(), so it must be in that timestamp's unit; 86400
	 * is one day counted in seconds.
	 */
	private static final long date24H = 86400; // 86400 -> 24h

	/**
	 * One result per update request; written by the HTTP callbacks and read together by
	 * checkUpdateSum.
	 */
	private PointXY flagProduct;
	private PointXY flagProductsGroup;
	private PointXY flagGroupSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		new Task().execute();

        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be called on the main
        // thread, so it runs on its own thread.
        Runnable fetchAdId = new Runnable() {
            @Override
            public void run() {
                getIdThread();
            }
        };
        new Thread(fetchAdId).start();
	}

    public void getIdThread() {
        // Unavailable Play Services and I/O errors are dropped silently; the other failures are
        // only printed.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            adInfo.getId();
            adInfo.isLimitAdTrackingEnabled();
        } catch (IOException
                |GooglePlayServicesNotAvailableException e
                ) {
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Long.parseLong throws NumberFormatException on null or non-numeric input, so each stored
	 * update time must be a decimal number string.
	 */
	private long stringToLong(String timeString){
		return Long.parseLong(timeString);
	}

	private class Task extends AsyncTask<Void, Void, Boolean> {

		boolean firstTimeStartApp;
		boolean checkNetworkState;
		boolean past24Hour;
		String lastUpdateProductData;
		String lastUpdateGroupData;
		String lastUpdateSwitchData;
		SessionManager sessionManager;
		
		@Override
		protected void onPreExecute() {
			// Flags are reset on the main thread before any request is sent.
			flagProduct = new PointXY(-1, 0);
			flagProductsGroup = new PointXY(-1, 0);
			flagGroupSwitch = new PointXY(-1, 0);

			checkNetworkState = NetWorkCheck.checkNow(Splash.this);
			sessionManager = new SessionManager(Splash.this);

			firstTimeStartApp = sessionManager.isFirstTime();

			lastUpdateProductData = sessionManager.getUpdateProductData();
			lastUpdateGroupData = sessionManager.getUpdateGroupData();
			lastUpdateSwitchData = sessionManager.getUpdateSwitchData();
			// past24Hour needs all three stored times older than the cutoff; e.g. now = 200000
			// gives cutoff 113600, and stored times 100000, 100000 and 150000 give false, so no
			// server check runs.
			long currentTimeMinus24H = Utils.getCurrentTimestamp() - date24H;
			past24Hour = stringToLong(lastUpdateProductData) < currentTimeMinus24H &&
                    stringToLong(lastUpdateGroupData) < currentTimeMinus24H &&
                    stringToLong(lastUpdateSwitchData) < currentTimeMinus24H;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Each branch ends in one navigation that finishes this activity; in the server
			// branch, navigation waits for checkUpdateSum.
			if (firstTimeStartApp) {
				startActivity(TermsOfUseActivity.class);
			} else {
				if (past24Hour) {
					if (checkNetworkState) {
						checkServerUpdate(lastUpdateProductData, lastUpdateGroupData, lastUpdateSwitchData);
					} else {
						startHostActivity();
					}
				} else {
					startHostActivity();
				}
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The 3-second pause runs only when no server check follows (offline, data fresh or
			// first start); when the check runs, the splash stays up for the network replies
			// instead.
			if (!checkNetworkState || !past24Hour || firstTimeStartApp) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}

	/**
	 * Sends the three count requests at once, each with its own stored time; replies may arrive in
	 * any order, and each one calls checkUpdateSum.
	 */
	private void checkServerUpdate(String updateProductLast, String updateGroupLast, String updateSwitchLast) {
		UpdateClient.getCountProductUpdate(this, ApiConstants.PRODUCT_UPDATE_URL, updateProductLast, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = "";
				try {
					str = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The parsed flag replaces the reset one; if UTF-8 decoding failed, an empty
				// string is parsed.
				flagProduct = JSONDecode.checkUpdateExist(str);
				checkUpdateSum();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				// A failed request counts as answered with 0 updates and status code 10, so the
				// summed error code becomes non-zero and the app goes to HostActivity.
				flagProduct.setCount(0);
				flagProduct.setStatusCode(10);
				checkUpdateSum();
			}
		});

		UpdateClient.getCountProductUpdate(this, ApiConstants.GROUP_UPDATE_URL, updateGroupLast, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = "";
				try {
					str = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flagProductsGroup = JSONDecode.checkUpdateExist(str);
				checkUpdateSum();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				flagProductsGroup.setCount(0);
				flagProductsGroup.setStatusCode(10);
				checkUpdateSum();
			}
		});

		UpdateClient.getCountProductUpdate(this, ApiConstants.SWITCH_UPDATE_URL, updateSwitchLast, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = "";
				try {
					str = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				flagGroupSwitch = JSONDecode.checkUpdateExist(str);
				checkUpdateSum();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) { 
				flagGroupSwitch.setCount(0);
				flagGroupSwitch.setStatusCode(10);
				checkUpdateSum();
			}

		});

	}

	private void checkUpdateSum() {
		// Acts only when all three counts are non-negative; earlier calls do nothing.
		if (flagProduct.getCount() >= 0 && flagProductsGroup.getCount() >= 0 && flagGroupSwitch.getCount() >= 0) {
			int sum = flagProduct.getWeight() + flagProductsGroup.getWeight() + flagGroupSwitch.getWeight();
			int errorCode = flagProduct.getStatusCode() + flagProductsGroup.getStatusCode() + flagGroupSwitch.getStatusCode();
			// Any non-zero status code, or a weight total of 0 or less, goes to HostActivity. For
			// example, weights 2, 0 and 1 with all status codes 0 give sum 3 and open
			// DownloadActivity with TAG_SUM 3.
			if (errorCode != 0 || sum <= 0) {
				startHostActivity();
			} else {
				startDownloadActivity(sum);
			}
		}
	}

	/**
	 * Passes the weight total and each of the three counts as extras, then finishes so Back does
	 * not return to the splash.
	 */
	private void startDownloadActivity(int sum) {
		Intent intent = new Intent(this, DownloadActivity.class);
		intent.putExtra(Constants.TAG_SUM, sum);
		intent.putExtra(Constants.TAG_PRODUCTS, flagProduct.getCount());
		intent.putExtra(Constants.TAG_GROUP, flagProductsGroup.getCount());
		intent.putExtra(Constants.TAG_SWITCH, flagGroupSwitch.getCount());
		startActivity(intent);
		finish();
	}
    /**
     * Used for the terms-of-use screen; like the other starters it finishes the splash.
     */
    private void startActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }
	private void startHostActivity() {
		Intent intent = new Intent(this, HostActivity.class);
		// parent 0 makes HostActivity skip the tutorial page and open on tab 0.
		intent.putExtra("parent", 0);
		startActivity(intent);
		finish();
	}
}
