/*
 * Keeps a map from (parameter class, tag) keys to subscriptions and delivers each posted event to
 * every subscription whose class is the event's class, a superclass or an interface of it, under
 * the same tag. post finds those keys through the match policy and copies the matching
 * subscriptions under the bus lock. It then invokes each one through the handler chosen by its
 * thread mode. Subscribers are held weakly.
 */
package com.fentaro.livettxn.eventbus;

import com.fentaro.livettxn.eventbus.handler.AsyncEventHandler;
import com.fentaro.livettxn.eventbus.handler.DefaultEventHandler;
import com.fentaro.livettxn.eventbus.handler.EventHandler;
import com.fentaro.livettxn.eventbus.handler.UIThreadEventHandler;
import com.fentaro.livettxn.eventbus.matchpolicy.DefaultMatchPolicy;
import com.fentaro.livettxn.eventbus.matchpolicy.MatchPolicy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 事件总线：register 查找带 @Subscriber 的函数，post(event, tag) 按 tag 与参数类型分发
 */
public final class EventBus {

    private static final EventBus sDefaultBus = new EventBus();

    private final Map<EventType, List<Subscription>> mSubscriberMap = new HashMap<>();

    private final MatchPolicy mMatchPolicy = new DefaultMatchPolicy();

    private final EventHandler mUIThreadEventHandler = new UIThreadEventHandler();

    private final EventHandler mPostThreadHandler = new DefaultEventHandler();

    private final EventHandler mAsyncEventHandler = new AsyncEventHandler();

    public static EventBus getDefault() {
        return sDefaultBus;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            // Walks up the class chain so annotated methods declared in superclasses are found
            // too, stopping at the first class whose name starts with java or android.
            for (Class<?> clazz = subscriber.getClass(); clazz != null && !clazz.getName().startsWith("java")
                    && !clazz.getName().startsWith("android"); clazz = clazz.getSuperclass()) {
                for (Method method : clazz.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    // Only methods with exactly one parameter qualify, and that parameter's class
                    // becomes the map key.
                    if (annotation == null || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    // Lets private subscriber methods be invoked later by reflection.
                    method.setAccessible(true);
                    EventType type = new EventType(method.getParameterTypes()[0], annotation.tag());
                    List<Subscription> subscriptions = mSubscriberMap.get(type);
                    if (subscriptions == null) {
                        subscriptions = new ArrayList<>();
                        mSubscriberMap.put(type, subscriptions);
                    }
                    // Registering the same object twice adds a second subscription, so each event
                    // reaches it twice.
                    subscriptions.add(new Subscription(subscriber, method, annotation.mode(), type));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (List<Subscription> subscriptions : mSubscriberMap.values()) {
            Iterator<Subscription> it = subscriptions.iterator();
            while (it.hasNext()) {
                Object target = it.next().subscriber.get();
                // Also drops entries whose subscriber has been garbage collected; lists emptied
                // this way stay in the map.
                if (target == null || target == subscriber) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Reaches only subscriptions registered under EventType.DEFAULT_TAG.
     */
    public void post(Object event) {
        post(event, EventType.DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        // The lists are copied under the lock and the subscriptions are invoked after the lock is
        // released, so a subscriber may register, unregister or post during delivery without
        // changing a list that is being walked.
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            // Example: posting a B whose superclass A implements Runnable, with tag t, looks up
            // (B,t), (A,t), (Runnable,t) and (Object,t).
            for (EventType type : mMatchPolicy.findMatchEventTypes(new EventType(event.getClass(), tag), event)) {
                List<Subscription> subscriptions = mSubscriberMap.get(type);
                if (subscriptions != null) {
                    targets.addAll(subscriptions);
                }
            }
        }
        for (Subscription subscription : targets) {
            handlerFor(subscription.threadMode).handleEvent(subscription, event);
        }
    }

    /**
     * ASYNC goes to the background thread, POST runs on the posting thread, and every other mode
     * goes to the UI-thread handler.
     */
    private EventHandler handlerFor(ThreadMode mode) {
        if (mode == ThreadMode.ASYNC) {
            return mAsyncEventHandler;
        }
        return mode == ThreadMode.POST ? mPostThreadHandler : mUIThreadEventHandler;
    }
}
