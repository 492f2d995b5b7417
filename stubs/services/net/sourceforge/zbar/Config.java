package net.sourceforge.zbar;

/**
 * Stand-in for the native zbar decoder's config keys (not loadable on the JVM), with zbar's
 * numbers. Only ENABLE has an effect on the ZXing-backed ImageScanner.
 */
public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
