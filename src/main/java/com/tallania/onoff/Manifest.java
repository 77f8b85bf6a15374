package com.tallania.onoff;

/**
 * Wrapper class for Manifest values.
 */
public final class Manifest {

    public static final class permission {

        /**
         * Only holds the permission name as a string constant.
         */
        public static final String C2D_MESSAGE = "com.tallania.onoff.permission.C2D_MESSAGE";

    }

}
