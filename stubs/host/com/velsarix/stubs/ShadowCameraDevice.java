package com.velsarix.stubs;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera device, which the host does not have: a shadow of android.hardware.Camera
 * that "sees" one image, read from the file named by the system property velsarix.camera.image (a
 * plain grey 640x480 frame without it) when the camera is first used.
 * <p>
 * One back camera. The preview size is the image's size. While previewing with a preview callback
 * set, one NV21 frame of the image is posted to the main looper one frame time after each arming
 * (setting a callback or startPreview); a one-shot callback is cleared after its frame, a
 * repeating one is armed again. takePicture hands the image as JPEG to the jpeg callback. While the
 * system property velsarix.camera.busy is set, another app holds the camera and open fails.
 */
@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
    public static final String IMAGE_PROPERTY = "velsarix.camera.image";
    /** One frame time, in ms of the looper's clock. */
    private static final long FRAME_MS = 100;

    @RealObject
    private Camera realCamera;
    private BufferedImage mImage;
    private byte[] mFrame;
    private boolean mSized;
    private Camera.PreviewCallback mPreviewCallback;
    private boolean mOneShot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDeliverFrame = new Runnable() {
        @Override
        public void run() {
            Camera.PreviewCallback callback = mPreviewCallback;
            if (!isPreviewing() || isReleased() || callback == null) {
                return;
            }
            if (mOneShot) {
                mPreviewCallback = null;
            } else {
                arm();
            }
            callback.onPreviewFrame(frame(), realCamera);
        }
    };

    public static final String BUSY_PROPERTY = "velsarix.camera.busy";

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    /** As on a device, open throws while another app holds the camera. */
    @Implementation
    protected static Camera open(int cameraId) {
        if (System.getProperty(BUSY_PROPERTY) != null) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(cameraId);
    }

    /** ShadowCamera has no camera until a test adds one; this device always has its one. */
    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    /** A back camera mounted at 90 degrees, as on phones. */
    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        cameraInfo.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraInfo.orientation = 90;
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (!mSized) {
            mSized = true;
            // The parameters outlive the camera (ShadowCamera keeps them per camera id), so the
            // size of this camera's image is set on them here.
            BufferedImage image = image();
            Shadows.shadowOf(parameters).initSupportedPreviewSizes();
            Shadows.shadowOf(parameters).addSupportedPreviewSize(image.getWidth(), image.getHeight());
            parameters.setPreviewSize(image.getWidth(), image.getHeight());
        }
        return parameters;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        arm();
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        super.setPreviewCallback(callback);
        setCallback(callback, false);
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        setCallback(callback, true);
    }

    @Implementation
    @Override
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        super.setPreviewCallbackWithBuffer(callback);
        setCallback(callback, false);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            BufferedImage image = image();
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.setRGB(0, 0, image.getWidth(), image.getHeight(),
                    image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()), 0, image.getWidth());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(rgb, "jpg", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), realCamera);
        }
    }

    private void setCallback(Camera.PreviewCallback callback, boolean oneShot) {
        mPreviewCallback = callback;
        mOneShot = oneShot;
        if (callback != null) {
            arm();
        }
    }

    /** The next frame comes one frame time from now; an earlier pending one is dropped. */
    private void arm() {
        mHandler.removeCallbacks(mDeliverFrame);
        mHandler.postDelayed(mDeliverFrame, FRAME_MS);
    }

    private BufferedImage image() {
        if (mImage == null) {
            String path = System.getProperty(IMAGE_PROPERTY);
            if (path == null) {
                mImage = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
                int[] grey = new int[640 * 480];
                Arrays.fill(grey, 0x808080);
                mImage.setRGB(0, 0, 640, 480, grey, 0, 640);
            } else {
                try {
                    mImage = ImageIO.read(new File(path));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return mImage;
    }

    /** NV21: the image's luminance, one byte a pixel, then interleaved V and U at 128. */
    private byte[] frame() {
        if (mFrame == null) {
            BufferedImage image = image();
            int width = image.getWidth();
            int height = image.getHeight();
            int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
            mFrame = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
            for (int i = 0; i < rgb.length; i++) {
                int r = (rgb[i] >> 16) & 0xff;
                int g = (rgb[i] >> 8) & 0xff;
                int b = rgb[i] & 0xff;
                mFrame[i] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
            }
            Arrays.fill(mFrame, width * height, mFrame.length, (byte) 128);
        }
        return mFrame;
    }
}
