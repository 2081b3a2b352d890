package com.fentaro.livettxn.eventbus.matchpolicy;

import com.fentaro.livettxn.eventbus.EventType;

import java.util.List;

/**
 * 对于赋值类型的处理策略
 *
 */
public interface MatchPolicy {

    /**
     * 根据给到的类型和对象来匹配可以使用的父类和接口类型
     * @param konwType class type
     * @param event event instance
     * @return
     */
    public List<EventType> findMatchEventTypes(EventType konwType, Object event);

}
