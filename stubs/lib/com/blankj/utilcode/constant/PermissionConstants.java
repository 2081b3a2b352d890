// Stand-in for AndroidUtilCode's PermissionConstants, written from this app's calls.
package com.blankj.utilcode.constant;

/**
 * Permission groups that PermissionUtils.permission expands into their permissions.
 */
public final class PermissionConstants {

    /** Reading and writing external storage. */
    public static final String STORAGE = "STORAGE";

    private PermissionConstants() {
    }
}
