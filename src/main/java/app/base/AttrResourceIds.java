/*
 * Holds integer tables for styled attributes: fixed index constants and id arrays, all set once in
 * the static block, plus named fields that copy the generated R.styleable arrays and their
 * indices. Each index constant picks a slot within an array, the way each generated R.styleable
 * index picks a slot in its own array. The first group is assigned in the static block rather than
 * at declaration, so those fields are not compile-time constants. Callers therefore load them at
 * run time, and they cannot serve as switch case labels.
 */
package app.base;

import com.lorrito.qszp.R;

/** Attribute id arrays and indices into them. */
public final class AttrResourceIds {

        /**
         * Blank finals: each must be assigned exactly once in the static block, or the class fails
         * to compile. Declaration order sorts the names as text, not by number, and has no effect
         * on the values.
         */
        public static final int ATTR_1;
        public static final int ATTR_10;
        public static final int ATTR_11;
        public static final int ATTR_12;
        public static final int ATTR_13;
        public static final int ATTR_14;
        public static final int ATTR_15;
        public static final int ATTR_16;
        public static final int ATTR_17;
        public static final int ATTR_18;
        public static final int ATTR_19;
        public static final int ATTR_2;
        public static final int ATTR_20;
        public static final int ATTR_21;
        public static final int ATTR_22;
        public static final int ATTR_23;
        public static final int ATTR_24;
        public static final int ATTR_25;
        public static final int ATTR_26;
        public static final int ATTR_27;
        public static final int ATTR_28;
        public static final int ATTR_29;
        public static final int ATTR_3;
        public static final int ATTR_30;
        public static final int ATTR_31;
        public static final int ATTR_32;
        public static final int ATTR_33;
        public static final int ATTR_34;
        public static final int ATTR_35;
        public static final int ATTR_36;
        public static final int ATTR_37;
        public static final int ATTR_38;
        public static final int ATTR_39;
        public static final int ATTR_4;
        public static final int ATTR_40;
        public static final int ATTR_41;
        public static final int ATTR_42;
        public static final int ATTR_43;
        public static final int ATTR_44;
        public static final int ATTR_45;
        public static final int ATTR_5;
        public static final int ATTR_6;
        public static final int ATTR_7;
        public static final int ATTR_8;
        public static final int ATTR_9;

        /**
         * Only the array reference is final. Each read of one of these fields yields the same
         * mutable int[] object, so a write into an element is seen by every reader.
         */
        public static final int[] ATTR_ARRAY_1;
        public static final int[] ATTR_ARRAY_2;
        public static final int[] ATTR_ARRAY_3;
        public static final int[] ATTR_ARRAY_4;
        public static final int[] ATTR_ARRAY_5;
        public static final int[] ATTR_ARRAY_6;
        public static final int[] ATTR_ARRAY_7;
        public static final int[] ATTR_ARRAY_8;

        static {
                // ATTR_1 to ATTR_4 take 3 through 6, the only group here that does not start at 0.
                // ATTR_4 = 6 stays in range only for an array of at least seven entries.
                ATTR_1 = 3;
                ATTR_2 = 4;
                ATTR_3 = 5;
                ATTR_4 = 6;
                // ATTR_5 to ATTR_12 count 0 through 7, eight consecutive slots. They stay in range
                // only for an array of eight or more entries.
                ATTR_5 = 0;
                ATTR_6 = 1;
                ATTR_7 = 2;
                ATTR_8 = 3;
                ATTR_9 = 4;
                ATTR_10 = 5;
                ATTR_11 = 6;
                ATTR_12 = 7;
                // ATTR_13 and ATTR_14 restart the count at 0 and 1, so they can address the first
                // two slots of any array with at least two entries.
                ATTR_13 = 0;
                ATTR_14 = 1;
                // ATTR_15 to ATTR_24 run 0 through 9, ten slots. ATTR_24 = 9 is the last valid
                // index of a ten-entry array.
                ATTR_15 = 0;
                ATTR_16 = 1;
                ATTR_17 = 2;
                ATTR_18 = 3;
                ATTR_19 = 4;
                ATTR_20 = 5;
                ATTR_21 = 6;
                ATTR_22 = 7;
                ATTR_23 = 8;
                ATTR_24 = 9;
                // ATTR_25 to ATTR_30 run 0 through 5, a six-slot group.
                ATTR_25 = 0;
                ATTR_26 = 1;
                ATTR_27 = 2;
                ATTR_28 = 3;
                ATTR_29 = 4;
                ATTR_30 = 5;
                // ATTR_31 to ATTR_35 skip values (0, 1, 3, 7, 9), so they address chosen slots
                // rather than a full run. The largest, 9, needs an array of ten entries.
                ATTR_31 = 0;
                ATTR_32 = 1;
                ATTR_33 = 3;
                ATTR_34 = 7;
                ATTR_35 = 9;
                // ATTR_36 and ATTR_37, then ATTR_38 to ATTR_42 (0 to 4), then ATTR_43 to ATTR_45
                // (0 to 2) each begin again at 0.
                ATTR_36 = 0;
                ATTR_37 = 1;
                ATTR_38 = 0;
                ATTR_39 = 1;
                ATTR_40 = 2;
                ATTR_41 = 3;
                ATTR_42 = 4;
                ATTR_43 = 0;
                ATTR_44 = 1;
                ATTR_45 = 2;
                // The eight arrays have 6, 10, 2, 5, 7, 8, 2 and 10 entries, and each lists its
                // values in ascending order. An index read against a shorter array throws
                // ArrayIndexOutOfBoundsException, for example index 6 against the six-entry first
                // array.
                ATTR_ARRAY_1 = new int[]{2130968576, 2130968578, 2130968580, 2130968582, 2130968665, 2130969345};
                ATTR_ARRAY_2 = new int[]{2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681};
                ATTR_ARRAY_3 = new int[]{2130969063, 2130969064};
                ATTR_ARRAY_4 = new int[]{2130969272, 2130969273, 2130969274, 2130969275, 2130969276};
                ATTR_ARRAY_5 = new int[]{2130968692, 2130968696, 2130968697, 2130968698, 2130969046, 2130969050, 2130969369};
                ATTR_ARRAY_6 = new int[]{2130968577, 2130968579, 2130968581, 2130968583, 2130968650, 2130968693, 2130968694, 2130969346};
                ATTR_ARRAY_7 = new int[]{2130969425, 2130969426};
                ATTR_ARRAY_8 = new int[]{2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729};
        }

        // Names the callers read, each the generated R field of the resource it names.
        public static final int[] anyRoundImageView = R.styleable.anyRoundImageView;
        /**
         * These index names drop the underscore of their R counterparts. For example,
         * anyRoundImageViewBorderColor reads R.styleable.anyRoundImageView_borderColor, an index
         * into the anyRoundImageView array declared just above.
         */
        public static final int anyRoundImageViewBorderColor = R.styleable.anyRoundImageView_borderColor;
        public static final int anyRoundImageViewBottomLeftRadius = R.styleable.anyRoundImageView_bottomLeftRadius;
        public static final int anyRoundImageViewBottomRightRadius = R.styleable.anyRoundImageView_bottomRightRadius;
        public static final int anyRoundImageViewCornerRadius = R.styleable.anyRoundImageView_cornerRadius;
        public static final int anyRoundImageViewTopLeftRadius = R.styleable.anyRoundImageView_topLeftRadius;
        public static final int anyRoundImageViewTopRightRadius = R.styleable.anyRoundImageView_topRightRadius;
        /**
         * From here down, each field copies its R counterpart as the class initializes, after the
         * static block has run. An array field shares the generated array object rather than
         * copying its contents.
         */
        public static final int[] RoundImageRadiusView = R.styleable.RoundImageRadiusView;
        public static final int RoundImageRadiusView_backgroundColor = R.styleable.RoundImageRadiusView_backgroundColor;
        public static final int RoundImageRadiusView_borderColor = R.styleable.RoundImageRadiusView_borderColor;
        public static final int RoundImageRadiusView_borderRadius = R.styleable.RoundImageRadiusView_borderRadius;
        public static final int RoundImageRadiusView_borderWidth = R.styleable.RoundImageRadiusView_borderWidth;
        public static final int RoundImageRadiusView_dashedBorder = R.styleable.RoundImageRadiusView_dashedBorder;
        public static final int RoundImageRadiusView_imagePadding = R.styleable.RoundImageRadiusView_imagePadding;
        public static final int RoundImageRadiusView_roundRect = R.styleable.RoundImageRadiusView_roundRect;
        public static final int[] RoundNewTextView = R.styleable.RoundNewTextView;
        public static final int RoundNewTextView_backColor = R.styleable.RoundNewTextView_backColor;
        public static final int RoundNewTextView_borderColor = R.styleable.RoundNewTextView_borderColor;
        public static final int RoundNewTextView_borderWidth = R.styleable.RoundNewTextView_borderWidth;
        public static final int RoundNewTextView_bottomLeftRadius = R.styleable.RoundNewTextView_bottomLeftRadius;
        public static final int RoundNewTextView_bottomRightRadius = R.styleable.RoundNewTextView_bottomRightRadius;
        public static final int RoundNewTextView_radius = R.styleable.RoundNewTextView_radius;
        public static final int RoundNewTextView_topLeftRadius = R.styleable.RoundNewTextView_topLeftRadius;
        public static final int RoundNewTextView_topRightRadius = R.styleable.RoundNewTextView_topRightRadius;
        public static final int[] SignKeyWordTextView = R.styleable.SignKeyWordTextView;
        public static final int SignKeyWordTextView_signColor = R.styleable.SignKeyWordTextView_signColor;
        public static final int SignKeyWordTextView_signRegex = R.styleable.SignKeyWordTextView_signRegex;
        /**
         * The toolBarLayout index fields drop the toolBarLayout_ prefix and are declared ahead of
         * the array itself. Each is a plain read of R, so this order changes no value.
         */
        public static final int toolBarBackIcon = R.styleable.toolBarLayout_toolBarBackIcon;
        public static final int toolBarContentHeight = R.styleable.toolBarLayout_toolBarContentHeight;
        public static final int[] toolBarLayout = R.styleable.toolBarLayout;
        public static final int toolBarRightPadding = R.styleable.toolBarLayout_toolBarRightPadding;
        public static final int toolBarTitleColor = R.styleable.toolBarLayout_toolBarTitleColor;
        public static final int toolBarTitleSize = R.styleable.toolBarLayout_toolBarTitleSize;
}
