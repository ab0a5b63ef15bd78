package app.base;

import com.lorrito.qszp.R;

/** Raw resource ids. */
public final class ResourceIdsOne {
        /**
         * Set in the static block, so these are not inlined as compile-time constants.
         */
        public static final int resourceId1;
        public static final int resourceId2;
        public static final int resourceId3;

        static {
                resourceId1 = 2131820777;
                resourceId2 = 2131820789;
                resourceId3 = 2131821246;
        }

        // Names the callers read, each the generated R field of the resource it names.
        public static final int bottom_dialog = R.style.BottomDialog;
        public static final int bottomDialog = R.style.BottomDialog;
        public static final int DIALOG_STYLE = R.style.DialogStyle;
        public static final int dialogStyle = R.style.DialogStyle;
        public static final int DialogStyle = R.style.DialogStyle;
        public static final int dialogTheme = R.style.DialogTheme;
}
