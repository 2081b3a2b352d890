/*
 * Serves as the subscriber map key: two instances are equal when they hold the same Class object
 * and equal tags, and hashCode combines the same two values so HashMap lookups agree with equals.
 */
package com.fentaro.livettxn.eventbus;

/**
 * 事件类型：事件参数的类型与tag共同决定一类事件
 */
public final class EventType {

    public static final String DEFAULT_TAG = "default_tag";

    Class<?> paramClass;

    public String tag = DEFAULT_TAG;

    public EventType(Class<?> aClass, String aTag) {
        paramClass = aClass;
        tag = aTag;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventType)) {
            return false;
        }
        EventType other = (EventType) obj;
        return paramClass == other.paramClass && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return 31 * paramClass.hashCode() + tag.hashCode();
    }
}
