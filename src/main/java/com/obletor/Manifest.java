package com.obletor;

/**
 * Holds the permission name for receiving push messages as a constant string.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required to
         *  receive push notifications
         */
        public static final String C2D_MESSAGE="com.obletor.permission.C2D_MESSAGE";
    }
}
