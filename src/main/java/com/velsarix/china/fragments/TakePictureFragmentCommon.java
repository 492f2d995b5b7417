/*
 * Opens the device camera when the view is created, turns the flash off and, where supported, sets
 * continuous picture focus, then shows a live preview in the fm_camera frame. takePhoto captures a
 * frame through PhotoCallBack, keeps the resulting Bitmap for getTakedPhoto and notifies the
 * caller's listener. The preview and capture methods share mCamera. It is null when no camera
 * could be opened and is released and set to null in onDestroyView, so methods that skip the null
 * check need an open camera.
 */
package com.velsarix.china.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsarix.china.R;
import com.velsarix.china.activity.SendNewActivity;
import com.velsarix.china.camera.CameraPreviewTest;
import com.velsarix.china.camera.PhotoCallBack;
import com.velsarix.china.camera.TakePhotoInterface;
import com.velsarix.china.interfaces.CameraAvailableOperationListener;

import java.util.List;

public class TakePictureFragmentCommon extends BaseFragment 
implements CameraAvailableOperationListener{
	private String TAG = "TakePictureFragment";

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	CameraPreviewTest mPreview;
	private FrameLayout fm_camera;
	private String mParam1;
	private String mParam2;
	private Bitmap photo;

	/**
	 * A single shared instance, separate from fragments built by newInstance or the constructor.
	 */
	public static final TakePictureFragmentCommon instance = new TakePictureFragmentCommon();

	private byte[] tempPhoto;
	
	/**
	 * The parameters go into the arguments bundle, which onCreate reads back when the fragment is
	 * created or recreated.
	 */
	public static TakePictureFragmentCommon newInstance(String param1,
			String param2) {
		TakePictureFragmentCommon fragment = new TakePictureFragmentCommon();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public TakePictureFragmentCommon() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment was made with the plain constructor, and then both
		// parameters stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_take_picture,
				container, false);
		fm_camera = (FrameLayout) rootView.findViewById(R.id.fm_camera);
		// getCameraInstance returns null when the camera is busy or missing; the screen then shows
		// no preview.
		if (checkCameraHardware(getActivity())) {
			// Create an instance of Camera
			mCamera = getCameraInstance();
			if (null == mCamera) {
				return rootView;
			}
			// Flash and focus settings are applied only inside this branch, so a device without a
			// flash keeps its default focus mode.
			if (isFlashModeSupported(Camera.Parameters.FLASH_MODE_OFF)) {
				Camera.Parameters params = mCamera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				// Continuous picture focus is set only when listed, since an unsupported value can
				// make setParameters fail.
				if (isSupportFocus()) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				mCamera.setParameters(params);
			}
			// The preview view draws frames from mCamera inside the frame layout.
			mPreview = new CameraPreviewTest(getActivity(), mCamera);
			fm_camera.addView(mPreview);
		}
		return rootView;
	}

	Camera mCamera;

	/**
	 * Returns false for a null mode, and also returns false on any device lacking the flash
	 * feature, even for the off mode.
	 */
	private boolean isFlashModeSupported(String flashMode) {
		if (flashMode == null) {
			return false;
		} else {
			PackageManager pm = getActivity().getPackageManager();
			if (pm
					.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				List<String> supportedFlashModes = mCamera
						.getParameters().getSupportedFlashModes();
				for (String mode : supportedFlashModes) {
					// The match uses contains rather than equals, so any listed flash mode
					// that has flashMode inside its name counts as supported.
					if (mode.contains(flashMode)) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
	}

	private boolean isSupportFocus() {
		List<String> supportedFocusModes = mCamera
				.getParameters().getSupportedFocusModes();
		// A null list of focus modes counts as unsupported.
		return (supportedFocusModes != null)
				&& supportedFocusModes
						.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	}

	@Override
	public void onDestroyView() {
		// The camera is released before the view goes, so other apps can open it.
		releaseCamera();
		super.onDestroyView();
	}

	public void releaseCamera() {
		if (null != mCamera) {
			// The preview is stopped and the callback detached before release. Setting the field
			// to null lets takePhoto and later release calls see that there is no camera.
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release(); // release the camera for other applications
			mCamera = null;
			System.gc();
		}
	}

	private boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// Camera.open() with no argument opens the first back-facing camera, and any failure
			// leaves c null.
			c = Camera.open(); // attempt to get a Camera instance， 尝试采用防备方式来操作摄像头
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable, 倘或摄像头被禁用获取异常，则返回空
	}

	@Override
	public void takePhoto(final SendNewActivity.OnPhotoTakedListener listener) {
		// Without a camera there is nothing to shoot.
		if (null == mCamera) {
			return;
		}
		// The preview must be running for takePicture, and a previous capture stops it.
		mCamera.startPreview();
		mCamera.takePicture(null, null, new PhotoCallBack(getActivity(), new TakePhotoInterface() {

			@Override
			public void onSuccess(Bitmap takedPhoto) {
				// A null bitmap is dropped, and the listener is told only when a photo was stored.
				if(takedPhoto!=null){
					setTakedPhoto(takedPhoto);
					if (null != listener) {
						listener.photoTaked();
					}
				}
				
			}

		
		}));
	}

	@Override
	public void retake() {
		// Restarts the preview after a capture. It needs a camera that is still open.
		mCamera.startPreview();
	}

	@Override
	public void close() {
		
		
	}

	public Bitmap getTakedPhoto() {
		return photo;
	}

	
	public void setTakedPhoto(Bitmap takedPhoto) {
		this.photo = takedPhoto;
	}

	public void stopCamera() {
		// Needs an open camera, as with startCameraPreview below.
		mCamera.stopPreview();
		
	}

	public void startCameraPreview(){
		mCamera.startPreview();
		
	}
	
	

}
