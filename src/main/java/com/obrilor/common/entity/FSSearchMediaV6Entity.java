/*
 * Holds a search result of MediaV6 entries with an int total, plus a Template enum that maps
 * template name strings to constants. The medias list starts empty, and total is stored separately
 * rather than derived from the list.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聚合媒资
 */
public class FSSearchMediaV6Entity extends FSBaseEntity{
    private static final long serialVersionUID = 2579569250301953463L;
    private int total; // 结果条数
    private List<MediaV6> medias = new ArrayList<MediaV6>();

    /**
     * @return the total
     */
    public int getTotal() {
        return total;
    }

    /**
     * @param total
     *            the total to set
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @return the medias
     */
    public List<MediaV6> getMedias() {
        return medias;
    }

    /**
     * @param medias
     *            the medias to set
     */
    public void setMedias(List<MediaV6> medias) {
        this.medias = medias;
    }

    public enum Template {
        MPLAY("mplay", "风行媒体"),
        AGGREGATE("aggregate", "聚合媒体"),
        MAGGSDKBES("maggsdkbes", "聚合媒体百事通"),
        MAGGSDKBES_FEE("maggsdkbes_fee", "聚合媒体百事通付费媒体"),
        MAGGSDKWASU("maggsdk_wasu", "华数媒体"),
        UNKNOWN("unknown", "其他");

        public String name;
        public String desc;

        /**
         * As it is built, each constant registers itself under its name in the outer class's
         * static map, so all six names are present once Template is initialized.
         */
        private Template(String name, String desc) {
            this.name = name;
            this.desc = desc;
            map.put(name, this);
        }

        /**
         * Looks up the exact key: "mplay" gives MPLAY, while "MPLAY", null or any unregistered
         * string gives UNKNOWN.
         */
        public static Template getTemplate(String name) {
            if (map.containsKey(name)) {
                return map.get(name);
            }

            return UNKNOWN;
        }

        /**
         * Returns true for "unknown" as well, because UNKNOWN registers that name like every other
         * constant.
         */
        public static boolean isValidTemplate(String name){
            return map.containsKey(name);
        }
    }

    // 模板名到模板的索引，由 Template 构造时填充
    private static HashMap<String, Template> map = new HashMap<>();

}
