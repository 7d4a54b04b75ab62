package com.obrilor.common.user;

import com.obrilor.common.entity.FSUserBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last account message of each type in memory.
 */
class FSUserMsgImpl extends FSUserMsg {

    private final Map<Class<?>, FSUserBaseEntity> messages = new HashMap<Class<?>, FSUserBaseEntity>();

    @Override
    public synchronized <T extends FSUserBaseEntity> T get(Class<T> clazz) {
        return clazz.cast(messages.get(clazz));
    }

    @Override
    public synchronized <T extends FSUserBaseEntity> void put(T t) {
        if (t != null) {
            messages.put(t.getClass(), t);
        }
    }
}
