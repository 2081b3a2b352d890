/*
 * Shared server response codes, a message text and app-wide values. Most fields are non-final
 * statics, so other code can reassign them at run time.
 */
package com.fentaro.livettxn.utils;

/**
 * 常量工具类
 */
public class Constant {

    /*********************************************状态常量*******************************************************/

    public static int SUCCESS_RESPOND = 10000;//成功响应码

    public static int ERROR_VCODE = 90004;//验证码错误

    public static int NO_VCODE = 23001;//验证超时

    public static int NO_REGISTER = 11004;//用户未注册

    /**
     * Set once to the device clock when this class is first loaded, not when it is read.
     */
    public static long ENCRYPT_SERVICE_TIME = System.currentTimeMillis();

    /**
     * Stays 0 until some other code assigns it.
     */
    public static long SERVICE_TIME = 0;
    public static String SERVICE_VERSION = "service_version";


    /***********************************************字符串常量*******************************************************/
    public static final String NO_NETWORK_TEXT = "无法连接网络，请稍后重试";


    /*************************************************************************************************/
    /**
     * 微信应用id
     */
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

}
