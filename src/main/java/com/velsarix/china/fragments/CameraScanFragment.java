package com.velsarix.china.fragments;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.R;
import com.velsarix.china.activity.ScannedLabelDetailsActivity;
import com.velsarix.china.activity.SendNewActivity;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.Utils;
import com.velsarix.china.zbar.Result;
import com.velsarix.china.zbar.ZBarScannerView;

/**
 * Scan page (page 0 of the host screen). The zbar view decodes the camera preview; a barcode in
 * the catalogue opens its label, an unknown one asks the user to send photos of it.
 */
public class CameraScanFragment extends BaseFragment implements ZBarScannerView.ResultHandler {
	private static String TAG = "CameraScanFragment";

	private ZBarScannerView mScannerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new scanner for each view. Until onCreateView runs it is null, which the listener
		// setters check for.
		mScannerView = new ZBarScannerView(getActivity());
		return mScannerView;
	}

	@Override
	public void initActionBar() {
		getActivity().getActionBar().setTitle(" Scan");
		getActivity().getActionBar().setIcon(R.drawable.img__barcode_icon_nav);
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Rebuilds the options menu so that this page's onCreateOptionsMenu runs now.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items from the activity and other pages. common_menu is inflated again here, and
		// BaseActionBar.onPrepareOptionsMenu still finds its Sound item.
		menu.clear();

		inflater.inflate(R.menu.scan_menu, menu);
		inflater.inflate(R.menu.common_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Starts the camera again, also after a result stopped it; the host sets and clears the
	 * handler when the page changes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Set again on resume because the host may have cleared it with removeOnResultListener.
		mScannerView.setResultHandler(this);
		mScannerView.startCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The camera is stopped on every pause; onResume opens it again.
		mScannerView.stopCamera();
	}

	public void setOnResultListener() {
		// The view is null before onCreateView, and then this does nothing.
		if (null != mScannerView) {
			mScannerView.setResultHandler(this);
		}
	}

	public void removeOnResultListener() {
		if (null != mScannerView) {
			// Called by the host when this page is left.
			mScannerView.setResultHandler(null);
		}
	}

	/**
	 * The scanner has stopped the camera before this is called (page 0), so every path either
	 * leaves the screen (onResume then starts the camera again) or starts it here.
	 */
	@Override
	public void handleResult(Result rawResult) {
		final String barcode = rawResult.getContent();
		// A symbol with no text gives a result with no content: scanning just goes on.
		if (TextUtils.isEmpty(barcode)) {
			mScannerView.startCamera();
			return;
		}

		// This cast holds only while HostActivity hosts this fragment.
		HostActivity activity = (HostActivity) getActivity();
		// The beep follows the Sound item's saved value.
		if (activity.getUserSessionManager().getSoundOnOff()) {
			// create gives null when the sound cannot be loaded; the scan goes on without it.
			MediaPlayer beep = MediaPlayer.create(activity, R.raw.beep);
			if (null != beep) {
				beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Each player releases itself when its beep ends, so repeated scans do not
						// keep players alive.
						mp.release();
					}
				});
				beep.start();
			}
		}

		Log.d(TAG, "findProductsForBarcode" + barcode);
		// Looked up in the cached database. Null means the barcode is not in the catalogue.
		ProductItem productItem = activity.getDatabaseHelperCached().findProductsForBarcode(barcode);

		if (null != productItem) {
			Intent showProductDetails = new Intent(activity, ScannedLabelDetailsActivity.class);
			// The label screen reads the barcode from this extra. Returning from it resumes this
			// page, which restarts the camera.
			showProductDetails.putExtra("barcode", barcode);
			showProductDetails.putExtra("parent", 0);
			startActivity(showProductDetails);
		} else {
			Utils.showAlertYesSkip(activity, "Help us out?", Constants.MESSAGE_BARCODE_NOT_FOUND,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent send = new Intent(getActivity(), SendNewActivity.class);
							// SendNewActivity gets the barcode as "data", with SEND_NEW_PRODUCT as
							// the status.
							send.putExtra("data", barcode);
							send.putExtra("status", Constants.SEND_NEW_PRODUCT);
							startActivity(send);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Skip is the path that stays on this page, so the camera must be
							// restarted here or scanning stops.
							mScannerView.startCamera();
						}
					});
		}
	}
}
