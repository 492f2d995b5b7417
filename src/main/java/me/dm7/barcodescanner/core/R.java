package me.dm7.barcodescanner.core;

/**
 * Stripped down version of the R class generated when building the project.
 */
public final class R {
    /**
     * Required layout resource.
     */
    public static final class layout {
        /**
         * This must match the resource in the module project.
         */
        public static final int merge_camera_preview_view_finder = 0x7f030054;
    }

    /**
     * Required integer resources.
     */
    public static final class integer {
        /**
         * These must match the resource in the module project.
         */
        public static final int viewfinder_border_length = 0x7f0b0002;
        public static final int viewfinder_border_width = 0x7f0b0003;
    }

    /**
     * View IDs.
     */
    public static final class id {
        /**
         * These must match the resource in the module project.
         */
        public static final int camera_preview = 0x7f0900df;
        public static final int view_finder_view = 0x7f0900e0;
    }

    public static final class color {
        /**
         * These must match the resource in the module project.
         */
        public static final int viewfinder_border = 0x7f08002d;
        public static final int viewfinder_laser = 0x7f08002e;
        public static final int viewfinder_mask = 0x7f08002f;
    }
}
