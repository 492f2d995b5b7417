package com.velsarix.china.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsarix.china.R;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.net.type.NetWorkCheck;
import com.velsarix.china.services.UpdateService;
import com.velsarix.china.services.UpdateServices;
import com.velsarix.china.util.Constants;

/**
 * Opened by Splash when the backend reports updates. On Wi-Fi it downloads them with UpdateService
 * and opens HostActivity when the service's status broadcast arrives. Otherwise it asks first: Yes
 * downloads them in the background with UpdateServices, and either answer opens HostActivity.
 */
public class DownloadActivity extends BaseActionBar {
	/**
	 * Only the Wi-Fi message uses sum; it is not passed to either service. All four counts stay 0
	 * when the intent has no extras.
	 */
	private int sum;
	private int productCount;
	private int groupCount;
	private int switchCount;
	TextView txtDownload;
	ProgressBar prBarDownload;

	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's content is not read: any broadcast with the status action moves on to
			// HostActivity.
			startHostActivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sum = extras.getInt(Constants.TAG_SUM);
			productCount = extras.getInt(Constants.TAG_PRODUCTS);
			groupCount = extras.getInt(Constants.TAG_GROUP);
			switchCount = extras.getInt(Constants.TAG_SWITCH);
		}
		txtDownload = (TextView) findViewById(R.id.txtDownload);
		prBarDownload = (ProgressBar) findViewById(R.id.prBarDownload);

		// UpdateService sends its status with this action and the default category.
		IntentFilter filter = new IntentFilter(Constants.TAG_STATUS);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registered before either service starts, so an early status broadcast is not missed.
		// onDestroy unregisters it.
		registerReceiver(statusReceiver, filter);

		if (NetWorkCheck.stateWifiConnection()) {
			txtDownload.setText(Constants.splash_mess_dwl);
			startUpdate(UpdateService.class);
		} else {
			prBarDownload.setVisibility(View.GONE);
			// The message asks a question, so the answers are Yes and No; # is the size in MB.
			new AlertDialog.Builder(this)
					.setMessage(Constants.splash_mess_wifi.replace("#", Integer.toString(sum)))
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// HostActivity opens at once; this path does not wait for a status
							// broadcast.
							startUpdate(UpdateServices.class);
							startHostActivity();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startHostActivity();
						}
					})
					.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyTracker(DownloadActivity.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in onCreate. Every path ends in finish, so this always
		// runs.
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	/**
	 * Starts the given update service with the three counts under the keys both services read.
	 */
	private void startUpdate(Class<?> service) {
		// Only the three counts are sent; sum stays here.
		Intent intent = new Intent(this, service);
		intent.putExtra(Constants.TAG_PRODUCTS, productCount);
		intent.putExtra(Constants.TAG_GROUP, groupCount);
		intent.putExtra(Constants.TAG_SWITCH, switchCount);
		startService(intent);
	}

	private void startHostActivity() {
		Intent intent = new Intent(this, HostActivity.class);
		intent.putExtra("parent", 0);
		startActivity(intent);
		// Finished so that Back from HostActivity does not come back to this screen.
		finish();
	}
}
