/*
 * Declares the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.lanrino.www;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanrino.www.permission.C2D_MESSAGE";
    }
}
