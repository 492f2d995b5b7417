/*
 * Decodes barcodes from camera preview frames with the zbar library and passes each hit to a
 * registered handler. Only one background task runs at a time, guarded by canRunNextTask, and
 * frames that arrive while it runs are dropped. The task wraps the raw bytes as a greyscale Y800
 * image, scans it and returns the first symbol with non-empty text. Back on the main thread,
 * onPostExecute reports the result, asks the camera for one more preview frame and then clears the
 * flag.
 */
package com.velsarix.china.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.velsarix.china.app.HostActivity;
import com.velsarix.china.util.Log;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ZBarScannerView extends ScannerView {
    private ImageScanner mScanner;
    private ResultHandler mResultHandler;
    private Image mBarcode = null;
    private ProcessPreviewDataTask processPreviewDataTask;
    private int cameraWidth = -1;
    private int cameraHeight = -1;
    /**
     * True when no decode task is running; set false when a task starts and true again only at the
     * end of onPostExecute.
     */
    boolean canRunNextTask = true;
    private Context mContext;
    
    static {
        // Loads the native iconv library when the class is initialised, before any scanner is
        // created.
        System.loadLibrary("iconv");
    }
    
    public interface ResultHandler {
        public void handleResult(Result rawResult);
    }
    
    public ZBarScannerView(Context context) {
        super(context);
        mContext = context;
        setupScanner(null);
    }
    
    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        setupScanner(null);
    }
    
    /**
     * Replaces the scanner with a new one limited to the given symbol types; the earlier
     * configuration is discarded.
     */
    public void setCodeTypes(int[] codeTypes) {
        setupScanner(codeTypes);
    }
    
    private void setupScanner(int[] codeTypes) {
        mScanner = new ImageScanner();
        // Density 1 on both axes makes zbar scan every pixel column and row.
        mScanner.setConfig(Symbol.NONE, Config.X_DENSITY, 1);
        mScanner.setConfig(Symbol.NONE, Config.Y_DENSITY, 1);
        
        if(codeTypes != null) {
            // With a list given, every type is disabled first and then only the listed ones are
            // enabled; null keeps zbar's default set.
            mScanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
            
            for (int codeType : codeTypes) {
                mScanner.setConfig(codeType, Config.ENABLE, 1);
            }
        }
    }
    
    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        
        // The preview size is read on every frame; the image is created once and takes the size of
        // each frame it decodes.
        cameraWidth = size.width;
        cameraHeight = size.height;

        // Frames that arrive while a task is running are skipped rather than queued.
        if (canRunNextTask) {
            processPreviewDataTask = new ProcessPreviewDataTask();
            processPreviewDataTask.execute(data);
            canRunNextTask = false;
        }
    }
    
    private class ProcessPreviewDataTask extends AsyncTask<byte[], Void, Result> {
            
            @Override
            protected Result doInBackground(byte[]... params) {
                Result result = null;
                // Only the first parameter is used; each task handles one frame.
                final byte[] data = params[0];
                // process with zbar
                if (null == mBarcode)
                    mBarcode = new Image(cameraWidth, cameraHeight, "Y800");
                mBarcode.setSize(cameraWidth, cameraHeight);
                mBarcode.setData(data);
                if  (null != mScanner) {
                    int res = mScanner.scanImage(mBarcode);

                    // A non-zero count means zbar found symbols; the result is created before the
                    // search, so if no symbol carries text it still comes back with null content
                    // and type 0.
                    if (res != 0) {
                        SymbolSet syms = mScanner.getResults();
                        result = new Result();
                        if (null != syms) {
                            for (Symbol sym : syms) {
                                String symData = sym.getData();
                                if (!TextUtils.isEmpty(symData)) {
                                    result.setContent(symData);

                                    result.setCodeType(sym.getType());
                                    // Stops at the first symbol with text, so further codes in the
                                    // same frame are ignored.
                                    break;
                                }
                            }
                        }
                    }
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(Result result) {
                
                if(null != result) {
                    Log.e("TAG", "((HostActivity)mContext).getCurrentPagePosition()" + ((HostActivity)mContext).getCurrentPage());
                    // Requires the context to be a HostActivity; the camera is stopped only when
                    // the host's current page is 0.
                    if (((HostActivity)mContext).getCurrentPage() == 0)
                        stopCamera();
                    Log.e("TAG", "onPostExecute(Result result) ");
                    if (mResultHandler != null) {
                        Log.e("TAG", "mResultHandler.handleResult(result);");
                        mResultHandler.handleResult(result);
                    } else {
                        Log.e("TAG", "null handler");
                    }
                }
                // A one-shot callback delivers a single further frame, so each finished task asks
                // for the next one, whether or not a code was found.
                if (null != mCamera) {
                    mCamera.setOneShotPreviewCallback(ZBarScannerView.this);
                }
                // Set last so a new task starts only after this result has been handled.
                canRunNextTask = true;
            }
        }

}
