package me.dm7.barcodescanner.zbar;

/**
 * Stand-in for the zbar scanner library's barcode format, which is not served here: the type only,
 * as the copied Result names it.
 */
public class BarcodeFormat {
}
