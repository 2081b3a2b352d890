package com.fentaro.livettxn.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 订阅者注解
 * Target -> 该注解定义目标函数可以用作事件接受函数
 * Retention -> 我们可以在运行时使用反射来获取我们所需要的事件类型
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscriber {

    /**
     * 事件发布tag
     * @return
     */
    String tag() default "default_tag";

    /**
     * 事件接受函数被线程执行的策略
     * @return
     */
    ThreadMode mode() default ThreadMode.MAIN;

}
