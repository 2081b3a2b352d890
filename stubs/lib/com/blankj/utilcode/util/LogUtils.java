// Stand-in for AndroidUtilCode's LogUtils, written from this app's calls.
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Writes to android.util.Log, tagged with the simple name of the calling class. Several contents
 * are joined with spaces. Nothing is written while the switch is off.
 */
public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    private static void log(int priority, Object[] contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        Log.println(priority, callerTag(), join(contents));
    }

    private static String join(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(contents[i]);
        }
        return sb.toString();
    }

    /** The caller is the first frame outside this class. */
    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }

    public static final class Config {

        private volatile boolean logSwitch = true;

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
