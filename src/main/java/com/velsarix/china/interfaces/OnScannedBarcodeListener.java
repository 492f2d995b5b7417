/*
 * Callback receiving the barcode string once a scan has finished.
 */
package com.velsarix.china.interfaces;

public interface OnScannedBarcodeListener {
    void scanFinished(final String barcode);
}
