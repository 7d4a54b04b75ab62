/*
 * Abstract store that reads and saves user entities keyed by their class, with one shared
 * FSUserMsgImpl created lazily by getInstance; the protected constructor leaves creation to
 * subclasses.
 */
package com.obrilor.common.user;

import com.obrilor.common.entity.FSUserBaseEntity;

public abstract class FSUserMsg {

    protected FSUserMsg() {
    }

    public abstract <T extends FSUserBaseEntity> T get(Class<T> clazz);

    public abstract <T extends FSUserBaseEntity> void put(T t);

    private static FSUserMsg mInstatnce;

    public static FSUserMsg getInstance() {
        if (mInstatnce == null) {
            synchronized (FSUserMsg.class) {
                if (mInstatnce == null)
                    mInstatnce = new FSUserMsgImpl();
            }
        }

        return mInstatnce;
    }

}
