package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native zbar decoder's scanner (not loadable on the JVM): decodes the Y800 bytes
 * of an Image with ZXing, keeping to the symbologies that setConfig enables.
 */
public class ImageScanner {
    /** zbar type number of each ZXing format that zbar also reads. */
    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);
    static {
        TYPES.put(BarcodeFormat.EAN_13, Symbol.EAN13);
        TYPES.put(BarcodeFormat.EAN_8, Symbol.EAN8);
        TYPES.put(BarcodeFormat.UPC_A, Symbol.UPCA);
        TYPES.put(BarcodeFormat.UPC_E, Symbol.UPCE);
        TYPES.put(BarcodeFormat.CODE_128, Symbol.CODE128);
        TYPES.put(BarcodeFormat.CODE_39, Symbol.CODE39);
        TYPES.put(BarcodeFormat.CODE_93, Symbol.CODE93);
        TYPES.put(BarcodeFormat.ITF, Symbol.I25);
        TYPES.put(BarcodeFormat.CODABAR, Symbol.CODABAR);
        TYPES.put(BarcodeFormat.QR_CODE, Symbol.QRCODE);
        TYPES.put(BarcodeFormat.PDF_417, Symbol.PDF417);
        TYPES.put(BarcodeFormat.RSS_14, Symbol.DATABAR);
        TYPES.put(BarcodeFormat.RSS_EXPANDED, Symbol.DATABAR_EXP);
    }

    private final Set<Integer> mEnabled = new HashSet<>(TYPES.values());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private SymbolSet mResults = new SymbolSet(Collections.<Symbol>emptyList());

    public ImageScanner() {
        // As in zbar, UPC-A is off by default, so such codes come out as EAN-13.
        mEnabled.remove(Symbol.UPCA);
    }

    /**
     * Symbology NONE (0) applies the setting to all of them. Only Config.ENABLE is kept.
     */
    public void setConfig(int symbology, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        // A type ZXing cannot read may be enabled but is never found.
        Set<Integer> types = symbology == Symbol.NONE ? new HashSet<>(TYPES.values()) : Collections.singleton(symbology);
        if (value != 0) {
            mEnabled.addAll(types);
        } else {
            mEnabled.removeAll(types);
        }
    }

    /**
     * Returns the number of symbols found (0 or 1), which getResults() then holds.
     */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Map.Entry<BarcodeFormat, Integer> type : TYPES.entrySet()) {
            if (mEnabled.contains(type.getValue())) {
                formats.add(type.getKey());
            }
        }
        // ZXing reads every format when given none, so nothing enabled means nothing to find.
        if (!formats.isEmpty()) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                    0, 0, image.width, image.height, false);
            try {
                // ZXing gives one code per decode, so unlike zbar only one barcode per frame is
                // found.
                com.google.zxing.Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                found.add(new Symbol(TYPES.get(result.getBarcodeFormat()), result.getText()));
            } catch (ReaderException e) {
                // no symbol in this image
            }
        }
        mResults = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return mResults;
    }
}
