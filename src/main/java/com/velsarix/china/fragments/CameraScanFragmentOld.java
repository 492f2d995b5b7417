/*
 * Scans barcodes from the camera preview and routes each decoded code to a product lookup.
 * onResume opens the camera (with one delayed retry), builds a ZBar ImageScanner and starts the
 * preview; each preview frame goes to ProcessPreviewDataTask, with at most one task running at a
 * time. A decoded code reaches scanFinished on the UI thread, which beeps if sound is on, looks
 * the code up in the host activity's cached database and stops the preview. It then opens the
 * label, shows a message, or asks the user to send the product. The dialog handlers restart
 * scanning through onResumeSkip or onResume, and onPause releases the camera.
 */
package com.velsarix.china.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velsarix.china.R;
import com.velsarix.china.activity.ScannedLabelDetailsActivity;
import com.velsarix.china.activity.SendNewActivity;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.camera.CameraPreview;
import com.velsarix.china.interfaces.OnScannedBarcodeListener;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.SessionManager;
import com.velsarix.china.util.Utils;

import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/** 
 * Older barcode scanning fragment based on the ZBar scanner.
 * */
@SuppressWarnings("deprecation")
public class CameraScanFragmentOld extends BaseFragment {
	private static String TAG = "com.george.foodlabeltrial.fragments.CameraScanFragment";

	FrameLayout cameraPreview;
	static {
		System.loadLibrary("iconv");
	}
	
	private SessionManager sessionManager;

	/**
	 * Static, so it is shared by every instance; only showDialogYesSkip assigns it, and
	 * onClickListener cancels it.
	 */
	private static Dialog dialog;
	/**
	 * Set before a prompt is shown and cleared by each dialog button handler; while it is true,
	 * scanFinished neither opens a label nor shows another prompt.
	 */
	private boolean isShownDialog = false;
	/**
	 * Holds the barcode from the last addProductsRoutines call; the Yes handlers send it only when
	 * it is non-empty.
	 */
	private String vBarcode = "";

	ImageScanner scanner;

	private boolean barcodeScanned = false;
	/**
	 * Gates doAutoFocus. It is cleared before the preview stops, so a queued focus run does not
	 * touch a stopped camera.
	 */
	private boolean previewing = true;

	private Camera mCamera;

	private CameraPreview mPreview;
	private Handler autoFocusHandler;

	/**
	 * Created lazily by the first task from the cached frame size, then reused for every later
	 * frame.
	 */
	Image barcode = null;

	/**
	 * Both stay zero until the first preview frame reads the preview size; after that they are not
	 * reset, even when the camera is released.
	 */
	int cameraWidth = 0;
	int cameraHeight = 0;

	/**
	 * Lets only one ProcessPreviewDataTask be in flight. It is cleared when a task starts and set
	 * again in onPostExecute, and frames that arrive in between are skipped.
	 */
	boolean canRunNextTask = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Requires the host to be a HostActivity; any other activity makes this cast throw.
		sessionManager = ((HostActivity) getActivity()).getUserSessionManager();

		View viewRoot = inflater.inflate(R.layout.fragment_scan, container, false);
		initUiElements(viewRoot);

		return viewRoot;
	}

	@Override
	public void initActionBar() {
		getActivity().getActionBar().setTitle(" Scan");
		getActivity().getActionBar().setIcon(R.drawable.img__barcode_icon_nav);
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Invalidating the menu makes the activity call onCreateOptionsMenu again, which rebuilds
		// it for this screen.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items from other screens, so only the scan menu and the common menu
		// remain, in that order.
		menu.clear();

		inflater.inflate(R.menu.scan_menu, menu);
		inflater.inflate(R.menu.common_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void initUiElements(View viewRoot) {
		cameraPreview = (FrameLayout) viewRoot.findViewById(R.id.cameraPreview);
	}


	@Override
	public void onPause() {
		super.onPause();
		// Releasing here frees the camera and removes the preview view whenever the screen leaves
		// the foreground.
		releaseCamera();
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.e(TAG, "onResume(): CameraScanFragment");

		// Releasing first means a camera still held from an earlier open is not opened twice. A
		// second Camera.open would throw, which getCameraInstance turns into null.
		releaseCamera();
		// Created on the UI thread, so autoFocusCB posts doAutoFocus back to this thread.
		autoFocusHandler = new Handler();
		mCamera = getCameraInstance();

		if (null == mCamera) {
			Utils.showAlertNoButtons(this.getActivity(), "Camera error",
					"Camera is not available. \n try to reboot device");

			// trying another time after 1 sec
			Handler handler = new Handler();

			// One retry after 1000 ms, unless the screen has paused since. If the camera is still
			// unavailable, an alert is shown and no further attempt is made. This path does not set
			// the focus mode.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isResumed()) {
						return;
					}
					mCamera = getCameraInstance();

					if (null == mCamera) {
						Utils.showAlertNoButtons(getActivity(), "Camera error",
								"Camera is not available. \n Try to reboot device.");
						return;
					}
					else {
						/* Instance barcode scanner */
						scanner = new ImageScanner();
						// Disables QR decoding. Symbol 0 applies the density settings to every
						// symbol type, and a density of 1 makes ZBar scan every row and column.
						scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 0);
						scanner.setConfig(0, Config.X_DENSITY, 1);
						scanner.setConfig(0, Config.Y_DENSITY, 1);

						mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);
						cameraPreview.addView(mPreview);
						mCamera.setPreviewCallback(previewCb);
						mCamera.startPreview();
						previewing = true;
					}
				}
			}, 1000);
		}
		else {
			/* check supported focus modes */
			Camera.Parameters mParams = mCamera.getParameters();
			// Continuous focus is set only when the device lists it; otherwise the focus mode is
			// left as it is.
			List<String> supportedFocusModes = mParams.getSupportedFocusModes();

			if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
				// Enabling continuous focus
				mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(mParams);
			}

			/* Instance barcode scanner */
			scanner = new ImageScanner();
			scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 0);
			scanner.setConfig(0, Config.X_DENSITY, 1);
			scanner.setConfig(0, Config.Y_DENSITY, 1);

			mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);
			cameraPreview.addView(mPreview);

			mCamera.setPreviewCallback(previewCb);
			mCamera.startPreview();
			previewing = true;
		}
	}

	// this is a fake resume
	// don't set new object Camera, like mCamera = getCameraInstance();

	private void onResumeSkip() {
		// Used after a dialog closes. scanFinished stopped the preview but kept the camera open,
		// so this only makes a new scanner and restarts the preview on the same camera and preview
		// view. It falls back to a full onResume if the camera was released.
		if (null == mCamera) {
			onResume();
		}
		else {
			/* Instance barcode scanner */
			scanner = new ImageScanner();
			scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 0);
			scanner.setConfig(0, Config.X_DENSITY, 1);
			scanner.setConfig(0, Config.Y_DENSITY, 1);

			mCamera.setPreviewCallback(previewCb);
			mCamera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Returns null instead of throwing when the camera is in use or absent, so every caller checks
	 * for null.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		}
		catch (Exception e) {
			e.printStackTrace();
			// Camera is not available (in use or does not exist)
		}
		return c;
	}

	/**
	 * Order matters: the preview stops and its callback is removed before release, so no frame
	 * arrives for a released camera. Clearing scanner makes a running task skip its scan.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			Log.d(TAG, "camera wa not null");

			previewing = false;
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();

			mCamera = null;
			mPreview = null;
			autoFocusHandler = null;
			scanner = null;
			cameraPreview.removeAllViews();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		getArguments();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	private Runnable doAutoFocus = new Runnable() {
		// Tries to focus only while previewing with a live camera; an exception from autoFocus is
		// caught so the repeating focus chain cannot crash the screen.
		public void run() {
			if (previewing)
				if(null != mCamera && null != autoFocusCB)
					try {
					mCamera.autoFocus(autoFocusCB);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	};

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Both zero means the size has not been read yet; it is read once from the first
			// frame.
			if (cameraHeight == 0 && cameraWidth == 0) {
				Camera.Parameters parameters = camera.getParameters();
				Camera.Size size = parameters.getPreviewSize();
				cameraHeight = size.height;
				cameraWidth = size.width;
			}

			if (canRunNextTask) {
				// The task receives the frame array as delivered, and the flag is cleared right
				// after the task is started.
				new ProcessPreviewDataTask().execute(data);
				canRunNextTask = false;
			}
		}
	};

	/**
	 * Decodes one frame on a background thread and returns the first symbol's text, or an empty
	 * string when nothing is found or the scanner has been cleared.
	 */
	private class ProcessPreviewDataTask extends AsyncTask<byte[], Void, String> {
		@Override
		protected String doInBackground(byte[]... data) {
			if (null == barcode) {
				// Y800 is 8-bit grayscale, so ZBar reads the first width×height bytes of the frame
				// as luminance; for example, 640×480 uses 307,200 bytes.
				barcode = new Image(cameraWidth, cameraHeight, "Y800");
			}

			barcode.setData(data[0]);

			// Read once: releaseCamera may clear the field on the UI thread meanwhile.
			ImageScanner scanner = CameraScanFragmentOld.this.scanner;
			if (null != scanner) {
				// scanImage returns the number of symbols found, and zero means no barcode in this
				// frame.
				int result = scanner.scanImage(barcode);
				if (result != 0) {
					SymbolSet syms = scanner.getResults();
					if (null != syms) {
						// Returns inside the loop, so only the first symbol of a frame is
						// reported.
						for (Symbol sym : syms) {
							barcodeScanned = true;
							return sym.getData();
						}
					}
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// A result that arrives after the screen has paused is dropped.
			if (result.length() > 0 && isResumed()) {
				onScannedBarcodeListener.scanFinished(result);
			}
			// Reset even when the result is empty or dropped, so the next preview frame gets
			// scanned.
			canRunNextTask = true;
		}
	}

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		// Schedules the next focus one second after each focus attempt, whether it succeeded or
		// not. This repeats for as long as doAutoFocus keeps calling autoFocus.
		public void onAutoFocus(boolean success, Camera camera) {
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	private OnScannedBarcodeListener onScannedBarcodeListener = new OnScannedBarcodeListener() {			
		public void scanFinished(String barcode) {			
			// An android.resource URI built from the package name and resource id addresses the
			// raw beep sound.
			Uri path = Uri.parse("android.resource://" + getActivity().getApplicationContext().getPackageName() + "/" + R.raw.beep);
			Ringtone r = RingtoneManager.getRingtone(getActivity().getApplicationContext(), path);

			if (sessionManager.getSoundOnOff()) {
				r.play();
			}

			Log.d(TAG, "findProductsForBarcode" + barcode);
			sendBarcodeToGATracker(barcode);

			// A null result means the barcode is not in the cached database.
			ProductItem productItem = ((HostActivity) getActivity()).getDatabaseHelperCached().findProductsForBarcode(barcode);

			Log.d(TAG, "release camera ");
			// Stops the preview without releasing the camera, so onResumeSkip can restart it after
			// a dialog; the preview view stays in cameraPreview.
			if (null != mCamera) {
				previewing = false;
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mPreview = null;
			}

			if (null != productItem) {
				Log.d(TAG, "ScannedLabelDetails ");
				if (!isShownDialog) {
					updateScannedLabelView(productItem);
				}
			}
			else {
				if (!isShownDialog) {
					isShownDialog = true;
					Log.i(TAG, "product doesn't exist in cached ");
					addProductsRoutines(barcode);
				}
			}
		}
	};

	//-------------------------------------------------------------------------------------------------------------------------
	//
	//   Adding New Product Routines
	//
	//-------------------------------------------------------------------------------------------------------------------------

	public void updateScannedLabelView(ProductItem productItem) {
		// Only status 3 with nip type 0, 1 or 5 and all four nutrient values present opens the
		// label. Status 7 is reported as non-food. Status 3 with another nip type shows the message
		// for that nip type; every other case asks the user to send the product.
		if (productItem.getStatus() == 3) {
			Log.d(TAG, "is status = 3");
			if ((productItem.getNip_type() == 1) || (productItem.getNip_type() == 5) || (productItem.getNip_type() == 0)) {
				Log.d(TAG, "yes (productItem.getNip_type()==1)||(productItem.getNip_type()==5)" );
				// Opens the label only when all four per-100 values are present; otherwise it asks
				// the user to send the product.
				if (checkAllNips(productItem)) {
					Log.d(TAG, "yes all nips are");
					showLabel(productItem.getBarcode());
				}
				else {
					Log.d(TAG, "!!! NO some nips are not present");
					isShownDialog=true;
					addProductsRoutines(productItem.getBarcode());
				}
			}
			else {
				Log.d(TAG, "!!! NO  (productItem.getNip_type()==1)||(productItem.getNip_type()==5)");

				Utils.showAlertOk(getActivity(), "Message", getNipSpecificMessage(productItem.getNip_type()), dialogOnClickListenerOk);
			}
		}
		else {
			Log.d(TAG, "!!! NO  status == 3");

			if (productItem.getStatus() == 7) {
				Utils.showAlertOk(getActivity(), "Message", Constants.MESSAGE_NON_FOOD_ITEM, dialogOnClickListenerOk);
			}
			else {
				isShownDialog = true;
				// Add New Product Routine
				addProductsRoutines(productItem.getBarcode());
			}
		}
	}

	/**
	 * A value counts as present when it is zero or more; for example, a salt value of -1 makes the
	 * whole check false, while 0 passes.
	 */
	private boolean checkAllNips(ProductItem productItem) {
		boolean statusSugars = productItem.getSugars_100() >= 0;
		boolean statusSalt = productItem.getSalt_100() >= 0;
		boolean statusSatFat = productItem.getSat_fat_100() >= 0;
		boolean statusFat = productItem.getFat_100() >= 0;

		return (statusSugars && statusSalt && statusSatFat && statusFat);
	}

	/**
	 * Puts the barcode and a parent value of 0 in the extras for the details activity.
	 */
	private void showLabel(String barcode) {
		Intent showProductDetails = new Intent(getActivity(), ScannedLabelDetailsActivity.class);
		Bundle b = new Bundle();
		b.putString("barcode", barcode);
		b.putInt("parent", 0);
		showProductDetails.putExtras(b);
		startActivity(showProductDetails);
	}

	/**
	 * Picks the message by label type and nip type. For example, Health Star Rating with nip type
	 * 3 gives the HSR3 message, and any type other than 2, 3 or 4 gets the default text.
	 */
	private String getNipSpecificMessage(int nip_type) {
		if (sessionManager.getLabelType()==Constants.LABEL_HEALTH_STAR_RATING) {
			if (nip_type == 2 || nip_type == 4)
				return Constants.MESSAGE_SPECIFIC_NIP_TYPE_HSR24;
			else if (nip_type == 3)
				return Constants.MESSAGE_SPECIFIC_NIP_TYPE_HSR3;
		} 

		else {
			if (nip_type == 2 || nip_type == 4)
				return Constants.MESSAGE_SPECIFIC_NIP_TYPE_TLL24;
			else if (nip_type == 3)
				return Constants.MESSAGE_SPECIFIC_NIP_TYPE_TLL3;
		}

		// Default message
		return "We are unable to provide traffic light labels for variety packs.";
	}

	// Ask the user to send a product that is missing or incomplete
	private void addProductsRoutines(String barcode) {
		// Stored so the Yes handler, which runs later, knows which barcode to send.
		vBarcode = barcode;

		showAlertYesSkip("Help Us Out?", Constants.MESSAGE_BARCODE_NOT_FOUND);
	}

	/**
	 * Releases the camera before starting SendNewActivity and passes the barcode with the
	 * new-product status.
	 */
	private void startNewSendIntent(String barcode) {				
		Log.d(TAG, "intent SendNewActivity");
		releaseCamera();
		Intent send = new Intent(getActivity(), SendNewActivity.class);
		Log.d(TAG, "put extra");
		send.putExtra("data", barcode);
		send.putExtra("status", Constants.SEND_NEW_PRODUCT);
		Log.d(TAG, "start activity");
		getActivity().startActivity(send);
	}

	//-------------------------------------------------------------------------------------------------------------------------
	//
	//   Dialogs To Start Sending Activity
	//
	//-------------------------------------------------------------------------------------------------------------------------

	DialogInterface.OnClickListener dialogOnClickListenerOk = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Clears the guard and resumes scanning on the camera that is still open.
			dialog.dismiss();
			isShownDialog=false;			
			onResumeSkip();
		}
	};

	DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Skip resumes scanning on the open camera. Yes sends the stored barcode when there is
			// one, then releases the camera; releaseCamera does nothing if startNewSendIntent has
			// already released it.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
				isShownDialog  = false;
				onResumeSkip();
			}

			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (!vBarcode.equalsIgnoreCase("")) {
					startNewSendIntent(vBarcode);
				}
				isShownDialog = false;
				releaseCamera();
				dialog.cancel();
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unlike the other handlers, Skip here runs the full onResume, which releases the
			// camera and opens it again.
			if (v.getId() == R.id.btnDialogSkip) {
				dialog.cancel();
				isShownDialog = false;
				onResume();
			}

			if (v.getId() == R.id.btnDialogYes) {
				if (!vBarcode.equalsIgnoreCase("")) {
					startNewSendIntent(vBarcode);
				}
				isShownDialog=false;
				dialog.cancel();				
			}
		}
	};

	// Show custom alert
	private void showAlertYesSkip(String title, String message) {
		// The same blue is applied to both buttons; this happens after show so that getButton can
		// find them.
		int color = Color.rgb(0, 122, 255);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so the back key cannot close the prompt and isShownDialog is cleared
		// only by one of the two buttons.
		builder.setCancelable(false).setPositiveButton("Yes", dialogOnClickListener).setNegativeButton("Skip", dialogOnClickListener);
		AlertDialog alert = builder.create();
		alert.show();

		Button bCancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (bCancel != null) {
			bCancel.setTextColor(color);
		}

		Button bOk = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		if (bOk != null) {
			bOk.setTextColor(color);
		}
	}

	private void showDialogYesSkip() {
		// Stored in the static field so onClickListener can cancel this dialog from either button.
		dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialog_yes_skip);

		dialog.setCanceledOnTouchOutside( false );
		Button btnDialogYes = (Button) dialog.findViewById(R.id.btnDialogYes);
		btnDialogYes.setOnClickListener(onClickListener);
		Button btnDialogSkip = (Button) dialog.findViewById(R.id.btnDialogSkip);
		btnDialogSkip.setOnClickListener(onClickListener);

		dialog.show();
	}
	
	private void sendBarcodeToGATracker( String barcode ) {
	 }
}
