/*
 * Entity for a VIP banner holding an ad id, title, link and color text. The color getter fills in
 * a default and a leading '#', and getColor turns the result into an Android color int.
 */
package com.obrilor.common.entity;

import android.graphics.Color;

/**
 * vip每日头图
 */
public class FSAdVipConfigEntity extends FSBaseEntity {
    private static final long serialVersionUID = 6431065772706782785L;


    /**
     * title : 2月，
     * color_values :
     * ad_id :
     * link :
     */

    private String ad_id;

    private String title;
    private String color_values;
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes back into the field: null or empty becomes "#ffffffff" (opaque white), and "ff0000"
     * becomes "#ff0000", so later calls see the normalized text.
     */
    public String getColor_values() {
        if (color_values == null || color_values.equals(""))
            color_values = "#ffffffff";

        if (color_values.charAt(0) != '#') {
            color_values = "#" + color_values;
        }
        return color_values;
    }

    public void setColor_values(String color_values) {
        this.color_values = color_values;
    }

    /**
     * Uses the normalized string, so a missing color yields white; text that Color.parseColor
     * cannot read still throws IllegalArgumentException.
     */
    public int getColor() {
        return Color.parseColor(getColor_values());
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
