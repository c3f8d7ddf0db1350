package com.elbevex.dypatiladmin;

/**
 * Permission name constants; the C2D_MESSAGE value is prefixed with this package's name.
 */
public final class Manifest {

    public static final class permission {

        /**
         * Permission required to receive push notifications.
         */
        public static final String C2D_MESSAGE = "com.elbevex.dypatiladmin.permission.C2D_MESSAGE";

    }
}
