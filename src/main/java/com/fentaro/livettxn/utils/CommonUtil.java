/*
 * Static helpers for small everyday checks.
 */
package com.fentaro.livettxn.utils;

/**
 * 普通工具类 常用小功能类方法
 */
public class CommonUtil {

    public static boolean isSpace(String txt) {
        // " ".equals(txt) is checked first because it is false for null, so the null test still
        // runs before trim() is reached.
        return " ".equals(txt) || txt == null || txt.trim().length() == 0;
    }

}
