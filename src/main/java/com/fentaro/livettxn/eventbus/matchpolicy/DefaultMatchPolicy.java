/*
 * Lists the match keys for an event: each class up its superclass chain, each followed by its
 * interfaces and their superinterfaces, all with the posted tag.
 */
package com.fentaro.livettxn.eventbus.matchpolicy;

import com.fentaro.livettxn.eventbus.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件类型及其父类、接口都可匹配
 */
public class DefaultMatchPolicy implements MatchPolicy {

    @Override
    public List<EventType> findMatchEventTypes(EventType type, Object event) {
        List<EventType> result = new ArrayList<>();
        // Object is always reached last, so a subscriber taking Object gets every event posted
        // under its tag.
        for (Class<?> clazz = event.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            result.add(new EventType(clazz, type.tag));
            addInterfaces(result, clazz, type.tag);
        }
        return result;
    }

    private void addInterfaces(List<EventType> result, Class<?> clazz, String tag) {
        for (Class<?> inf : clazz.getInterfaces()) {
            EventType type = new EventType(inf, tag);
            // Interfaces are checked for duplicates before being added and expanded; classes are
            // not checked, since each appears once in the chain.
            if (!result.contains(type)) {
                result.add(type);
                addInterfaces(result, inf, tag);
            }
        }
    }
}
