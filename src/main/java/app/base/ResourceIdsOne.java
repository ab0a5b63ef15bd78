package app.base;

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
}
