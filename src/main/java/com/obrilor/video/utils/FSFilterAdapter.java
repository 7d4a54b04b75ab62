/*
 * Wraps either an FSMediaFiltersEntity or an FSAggregateFilterEntity so callers can read the sort
 * order and filter list without knowing which type they hold. The constructor stores only a
 * matching type; for any other object, or null, both fields stay null and both getters return
 * null. For the aggregate type, the order comes from getChannel. The static setFilterData marks an
 * order id and the cate, year and area ids as selected. It does so only when the value appears
 * among that group's options, so an unknown value keeps the previous selection.
 */
package com.obrilor.video.utils;

import com.obrilor.common.entity.FSAggregateFilterEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaFiltersEntity;

import java.util.List;

public class FSFilterAdapter {
    private FSMediaFiltersEntity mMediaFilter = null;
    private FSAggregateFilterEntity mAggregateFilter = null;

    public FSFilterAdapter(Object object) {

        if (object instanceof FSMediaFiltersEntity) {
            mMediaFilter = (FSMediaFiltersEntity) object;
        } else if (object instanceof FSAggregateFilterEntity) {
            mAggregateFilter = (FSAggregateFilterEntity) object;
        }
    }

    /**
     * The constructor sets at most one field, so at most one branch can apply.
     */
    public FSBaseEntity.Order getOrders() {
        if (mMediaFilter != null) {
            return mMediaFilter.getOrders();
        } else if (mAggregateFilter != null) {
            return mAggregateFilter.getChannel();
        }
        return null;
    }

    public List<FSBaseEntity.Filter> getFilters() {
        try {
            // When neither entity is set, the null dereference is caught and null is returned.
            return mMediaFilter != null ? mMediaFilter.getFilters() : mAggregateFilter.getFilters();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * orderEntity, filters, every option list, option id and filter code must be non-null, or this
     * throws NullPointerException. The string arguments may be null; they then match nothing.
     */
    public static void setFilterData(String area, String cate, String order, String year, FSBaseEntity.Order orderEntity, List<FSBaseEntity.Filter> filters) {
        List<FSBaseEntity.OrderOpt> orderOpt = orderEntity.getOptions();
        boolean isOrderMatched = false;
        for (FSBaseEntity.OrderOpt opt : orderOpt) {
            // For example, order "2" with options "1", "2", "3" marks "2"; order "9" leaves the
            // current selection unchanged.
            if (opt.getId().equals(order)) {
                isOrderMatched = true;
                break;
            }
        }
        if (isOrderMatched) {
            orderEntity.setSelected(order);
        }
        // Filters with any other code are left untouched; a code that appears twice is handled
        // each time.
        for (FSBaseEntity.Filter filter : filters) {
            if (filter.getCode().equals("cate")) {
                boolean isCateMacthced = false;
                List<FSBaseEntity.FilterOpt> filterOpt = filter.getOptions();
                for (FSBaseEntity.FilterOpt opt : filterOpt) {
                    if (opt.getId().equals(cate)) {
                        isCateMacthced = true;
                        break;
                    }
                }
                if (isCateMacthced) {
                    filter.setSelected(cate);
                }
            } else if (filter.getCode().equals("year")) {
                boolean isYearMatched = false;
                List<FSBaseEntity.FilterOpt> filterOpt = filter.getOptions();
                for (FSBaseEntity.FilterOpt opt : filterOpt) {
                    if (opt.getId().equals(year)) {
                        isYearMatched = true;
                        break;
                    }
                }
                if (isYearMatched) {
                    filter.setSelected(year);
                }
            } else if (filter.getCode().equals("area")) {
                boolean isAreaMatched = false;
                List<FSBaseEntity.FilterOpt> filterOpt = filter.getOptions();
                for (FSBaseEntity.FilterOpt opt : filterOpt) {
                    if (opt.getId().equals(area)) {
                        isAreaMatched = true;
                        break;
                    }
                }
                if (isAreaMatched) {
                    filter.setSelected(area);
                }
            }
        }
    }
}
