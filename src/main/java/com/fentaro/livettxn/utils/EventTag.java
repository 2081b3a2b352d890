package com.fentaro.livettxn.utils;

/**
 * 事件Event工具类
 */
public class EventTag {

    /**
     * 登录 token
     */
    public static final String TOKEN_LOGIN = "token_login";

    /**
     * 刷新首页
     */
    public static final String REFRESH_HOME = "refresh_home";

    /**
     * 倒计时结束
     */
    public static final String REFRESH_TIME_END = "refresh_time_end";
}
