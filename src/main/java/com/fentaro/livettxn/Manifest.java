/*
 * Exposes this app's JPUSH_MESSAGE permission name as a constant.
 */
package com.fentaro.livettxn;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fentaro.livettxn.permission.JPUSH_MESSAGE";
    }
}
