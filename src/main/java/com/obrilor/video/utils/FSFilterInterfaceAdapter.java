/*
 * Wraps either an FSMediaFiltersEntity or an FSAggregateFilterEntity behind one reader for the
 * sort order and filter list. Getters return null when the constructor got any other object.
 * setFilterData is an instance method but reads neither wrapped field: it works only on the order
 * and filters passed in. It marks the order and the cate, year, area, class and is_vip filters as
 * selected when the given id is one of that group's options. Unmatched values keep the earlier
 * selection, so callers may pass null or stale ids for groups they do not want changed.
 */
package com.obrilor.video.utils;

import com.obrilor.common.entity.FSAggregateFilterEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaFiltersEntity;

import java.util.List;

public class FSFilterInterfaceAdapter {
    private FSMediaFiltersEntity mMediaFilter = null;
    private FSAggregateFilterEntity mAggregateFilter = null;

    /**
     * Any object that is neither type, including null, leaves both fields null.
     */
    public FSFilterInterfaceAdapter(Object object) {

        if (object instanceof FSMediaFiltersEntity) {
            mMediaFilter = (FSMediaFiltersEntity) object;
        } else if (object instanceof FSAggregateFilterEntity) {
            mAggregateFilter = (FSAggregateFilterEntity) object;
        }
    }

    /**
     * The media entity is checked first, though the constructor never sets both.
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
            // With no wrapped entity, the null dereference is caught and turned into a null
            // result.
            return mMediaFilter != null ? mMediaFilter.getFilters() : mAggregateFilter.getFilters();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Compared with FSFilterAdapter.setFilterData, this takes two extra ids, filter_class and
     * is_vip, for the class and is_vip groups.
     */
    public void setFilterData(String area,
                              String cate,
                              String order,
                              String year,
                              String filter_class,
                              String is_vip,
                              FSBaseEntity.Order orderEntity,
                              List<FSBaseEntity.Filter> filters) {
        // orderEntity, filters, every option list, option id and filter code must be non-null or
        // this throws NullPointerException; null id arguments simply match nothing.
        List<FSBaseEntity.OrderOpt> orderOpt = orderEntity.getOptions();
        boolean isOrderMatched = false;
        for (FSBaseEntity.OrderOpt opt : orderOpt) {
            // For example, order "1" among options "1" and "2" is selected; an order not in the
            // list leaves the existing selection.
            if (opt.getId().equals(order)) {
                isOrderMatched = true;
                break;
            }
        }
        if (isOrderMatched) {
            orderEntity.setSelected(order);
        }
        // Each filter is routed by its code; codes outside the five handled ones are skipped.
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
            } else if (filter.getCode().equals("class")) {
                // The class group is matched against filter_class with the same rule as the groups
                // above.
                boolean isAreaMatched = false;
                List<FSBaseEntity.FilterOpt> filterOpt = filter.getOptions();
                for (FSBaseEntity.FilterOpt opt : filterOpt) {
                    if (opt.getId().equals(filter_class)) {
                        isAreaMatched = true;
                        break;
                    }
                }
                if (isAreaMatched) {
                    filter.setSelected(filter_class);
                }
            } else if (filter.getCode().equals("is_vip")) {
                // An is_vip of null, or an id not among the options, leaves this group's selection
                // as it was.
                boolean isAreaMatched = false;
                List<FSBaseEntity.FilterOpt> filterOpt = filter.getOptions();
                for (FSBaseEntity.FilterOpt opt : filterOpt) {
                    if (opt.getId().equals(is_vip)) {
                        isAreaMatched = true;
                        break;
                    }
                }
                if (isAreaMatched) {
                    filter.setSelected(is_vip);
                }
            }
        }
    }
}
