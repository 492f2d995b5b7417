/*
 * Guides the user through three product photos in turn (front of package, nutrition panel,
 * ingredient list) using the camera fragment declared in the layout. The phase counter indexes
 * both the title and instruction arrays and is the key each accepted photo is stored under. The
 * shutter hides itself and asks the fragment for a photo; the photo callback stops the preview and
 * shows Use, Retake and Cancel. Use saves the photo and either moves to the next phase or, after
 * the last, opens OptionalNoteActivity with the same barcode and status. isBtnRetake decides
 * whether Retake restarts the preview or leaves the screen.
 */
package com.velsarix.china.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.velsarix.china.R;
import com.velsarix.china.fragments.TakePictureFragmentCommon;
import com.velsarix.china.util.Utils;
import com.velsarix.china.util.ui.CustomTextViewRobotoRegular;

public class SendNewActivity extends BaseActionBar {

	private static final String TAG = "CameraSendNewActivity";
	String barcode;
	int status;
	ImageButton btnCameraShot, btnCameraRetake, btnCameraCancel, btnCameraUse;
	/**
	 * Ranges over 0 to 2; being static, it is shared by every instance of this activity and is
	 * reset to 0 in each onCreate.
	 */
	private static int phase;
	private String ACTION_BAR_TITLE_FRONT_PACKAGE,
			ACTION_BAR_TITLE_NUTRITION_PANEL, ACTION_BAR_TITLE_INGREDIENT_LIST;

	/**
	 * This initializer runs while the three title fields are still null, so onCreate replaces the
	 * array once the strings have been loaded.
	 */
	private String[] ACTION_BAR_TITLE = { ACTION_BAR_TITLE_FRONT_PACKAGE,
			ACTION_BAR_TITLE_NUTRITION_PANEL, ACTION_BAR_TITLE_INGREDIENT_LIST };
	private String INSTRUCTION_FRONT_PACKAGE, INSTRUCTION_NUTRITION_PANEL,
			INSTRUCTION_INGREDIENT_LIST;
	private String[] INSTRUCTION;
	private String CONFIRM_PHOTO;
	CustomTextViewRobotoRegular txtInstructionCameraSendNew;
	TakePictureFragmentCommon takePictureFragmentCommon;

	/**
	 * True while a taken photo waits for a decision, and also set after Use advances a phase;
	 * false makes Retake act as Back.
	 */
	boolean isBtnRetake;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		Log.d(TAG, "on create");
		phase = 0;
		INSTRUCTION_FRONT_PACKAGE = getString(R.string.txt_photo_front_package);
		INSTRUCTION_NUTRITION_PANEL = getString(R.string.txt_photo_nutri);
		INSTRUCTION_INGREDIENT_LIST = getString(R.string.txt_photo_back_package);

		INSTRUCTION = new String[] { INSTRUCTION_FRONT_PACKAGE,
				INSTRUCTION_NUTRITION_PANEL, INSTRUCTION_INGREDIENT_LIST };

		ACTION_BAR_TITLE_FRONT_PACKAGE = getString(R.string.bar_front_package);
		ACTION_BAR_TITLE_NUTRITION_PANEL = getString(R.string.bar_nutri_panel);
		ACTION_BAR_TITLE_INGREDIENT_LIST = getString(R.string.bar_ingredient_list);
		// Built only after the strings are read, because an array copies the field values at the
		// moment it is created.
		ACTION_BAR_TITLE = new String[] { ACTION_BAR_TITLE_FRONT_PACKAGE,
				ACTION_BAR_TITLE_NUTRITION_PANEL, ACTION_BAR_TITLE_INGREDIENT_LIST };

		// Replaces the phase instruction while a photo waits for Use, Retake or Cancel.
		CONFIRM_PHOTO = getString(R.string.txt_please_confirm_photo) + "\n";

		// The fragment comes from the layout, so it must already exist here for the click handlers
		// and releaseCamera to use it.
		takePictureFragmentCommon = (TakePictureFragmentCommon) getSupportFragmentManager().findFragmentById(R.id.cameraSendNew);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			barcode = extras.getString("data");
			status = extras.getInt("status");
		}
		Log.d(TAG, "Barcode =" + barcode);
		Log.d(TAG, "status =" + status);
		isBtnRetake = false;
		btnCameraUse = (ImageButton) findViewById(R.id.btnCameraUse);
		btnCameraShot = (ImageButton) findViewById(R.id.btnCameraShot);
		btnCameraRetake = (ImageButton) findViewById(R.id.btnCameraRetake);
		btnCameraCancel = (ImageButton) findViewById(R.id.btnCameraCancel);
		txtInstructionCameraSendNew = (CustomTextViewRobotoRegular) findViewById(R.id.txtInstructionCameraSendNew);
		// At start only the shutter is visible; the other three buttons appear once the photo
		// callback runs.
		btnCameraUse.setVisibility(View.GONE);
		btnCameraRetake.setVisibility(View.GONE);
		btnCameraCancel.setVisibility(View.GONE);

		btnCameraShot.setOnClickListener(onClickListener);
		btnCameraRetake.setOnClickListener(onClickListener);
		btnCameraUse.setOnClickListener(onClickListener);
		btnCameraCancel.setOnClickListener(onClickListener);
		setViewText(phase);
	}

	private void setViewText(int phase) {
		// phase must stay within 0 to 2, the length of both arrays, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		getActionBar().setTitle(ACTION_BAR_TITLE[phase]);
		txtInstructionCameraSendNew.setText(INSTRUCTION[phase]);
	}

	@Override
	protected void onResume () {

		Log.e("TAG", TAG + " protected void onResume() ");
		super.onResume();

	}

	@Override
	protected void onPause () {

		Log.e("TAG", TAG + " protected void onPause()");
		super.onPause();

	}

	@Override
	protected void onDestroy () {

		Log.e("TAG", "protected void onDestroy() ");
		super.onDestroy();

	}

	@Override
	public void onBackPressed () {
		// The camera is released before the activity leaves, whether Back comes from the system
		// key or from Cancel and Retake, which call this method.
		releaseCamera();
		super.onBackPressed();
	}

	public void releaseCamera() {
		takePictureFragmentCommon.releaseCamera();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCameraShot:
				// Hidden at once so a second tap can't reach takePhoto until Retake or Use shows
				// the shutter again.
				btnCameraShot.setVisibility(View.GONE);
				takePictureFragmentCommon.takePhoto(new OnPhotoTakedListener() {
					
					@Override
					public void photoTaked() {
						Log.e("TAG", "photoTaked()");
						Utils.shootSound(SendNewActivity.this);
						txtInstructionCameraSendNew.setText(CONFIRM_PHOTO);
						btnCameraUse.setVisibility(View.VISIBLE);
						btnCameraRetake.setVisibility(View.VISIBLE);
						btnCameraCancel.setVisibility(View.VISIBLE);
						// The preview stays stopped while the user decides; Retake and Use both
						// restart it with startCameraPreview.
						takePictureFragmentCommon.stopCamera();
						isBtnRetake = true;
					}
				});

				break;
			case R.id.btnCameraRetake:
				if (isBtnRetake) {
					takePictureFragmentCommon.startCameraPreview();
					btnCameraUse.setVisibility(View.GONE);
					btnCameraRetake.setVisibility(View.GONE);
					btnCameraCancel.setVisibility(View.GONE);
					setViewText(phase);
					btnCameraShot.setVisibility(View.VISIBLE);
					isBtnRetake = false;
				} else {
					// With no photo pending, Retake behaves like Back, including releasing the
					// camera.
					onBackPressed();
				}
				break;
			case R.id.btnCameraCancel:
				onBackPressed();
				break;
			case R.id.btnCameraUse:
				takePictureFragmentCommon.startCameraPreview();
				btnCameraUse.setVisibility(View.GONE);
				btnCameraRetake.setVisibility(View.GONE);
				btnCameraCancel.setVisibility(View.GONE);
				// Stored under the current phase before it is incremented, so the three photos
				// land under keys 0, 1 and 2.
				getDatabaseHelperLocal(SendNewActivity.this).insertNewProductImage(phase, Utils.bitMapToString(takePictureFragmentCommon.getTakedPhoto()));
				// Phase 2 is the last photo: for example, Use at phase 1 stores the nutrition
				// panel and moves to phase 2, and Use at phase 2 stores the ingredient list and
				// opens the note screen.
				if (phase == 2) {
					Intent i = new Intent(SendNewActivity.this,
							OptionalNoteActivity.class);
					i.putExtra("data", barcode);
					i.putExtra("status", status);
					SendNewActivity.this.startActivity(i);
					// finish() does not pass through onBackPressed, so the camera has to be
					// released here explicitly.
					releaseCamera();
					SendNewActivity.this.finish();
				} else {
					btnCameraShot.setVisibility(View.VISIBLE);
					phase++;
					setViewText(phase);
					isBtnRetake = true;
				}

				break;
			}

		}
	};

	/**
	 * Passed to TakePictureFragmentCommon.takePhoto; its single method switches the screen into
	 * confirmation mode once the fragment reports the photo.
	 */
	public interface OnPhotoTakedListener {
		public void photoTaked();
	}

}
