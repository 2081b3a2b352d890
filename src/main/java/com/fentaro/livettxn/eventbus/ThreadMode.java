/*
 * Three modes selectable through Subscriber's mode attribute, which defaults to MAIN.
 */
package com.fentaro.livettxn.eventbus;

/**
 * 事件线程处理函数运行的线程枚举
 *
 */
public enum ThreadMode {

    MAIN,
    POST,
    ASYNC
}
