package net.sourceforge.zbar;

/**
 * Stand-in for the native zbar decoder's image (not loadable on the JVM). Only the "Y800" format
 * is used: one grey byte per pixel, row by row, which is also the start of an NV21 preview frame.
 */
public class Image {
    int width;
    int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
