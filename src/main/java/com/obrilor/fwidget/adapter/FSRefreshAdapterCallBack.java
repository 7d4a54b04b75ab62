package com.obrilor.fwidget.adapter;

import java.util.List;

/**
 * 列表数据刷新接口
 *
 * @param <T> items类型
 */
public interface FSRefreshAdapterCallBack<T> {

    void reload(List<T> items);

    void add(T item);

    void add(T item, int location);

    void addAll(List<T> items);

    void addAll(List<T> items, int location);

    /**
     * 按各自的位置插入items
     */
    void addCurrentAll(List<Current<T>> items);

    void replace(T item, int location);

    /**
     * 按各自的位置替换items
     */
    void replaceCurrentAll(List<Current<T>> items);

    /**
     * An item together with the list position it goes to.
     */
    class Current<T> {
        public int position;
        public T t;
    }
}
