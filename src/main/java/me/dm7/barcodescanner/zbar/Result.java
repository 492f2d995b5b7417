/*
 * Holds one scan's decoded text and barcode format, filled through the setters and read back
 * unchanged by the getters; unset fields stay null.
 */
package me.dm7.barcodescanner.zbar;

public class Result {
    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    public void setContents(String contents) {
        mContents = contents;
    }

    public void setBarcodeFormat(BarcodeFormat format) {
        mBarcodeFormat = format;
    }

    public BarcodeFormat getBarcodeFormat() {
        return mBarcodeFormat;
    }

    public String getContents() {
        return mContents;
    }
}
