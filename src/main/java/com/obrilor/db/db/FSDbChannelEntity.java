/*
 * Local database model for one channel, filled from an FSChannelsEntity.Channel through either
 * constructor or either update overload. It keeps two ordering values. sys_order_id alone drives
 * compareTo. order_id is either passed in or, in the source-based update, picked from the stored
 * row by the drag flag. data_type records whether the row came from the network or from local
 * defaults, and equals decides whether a stored row matches another row or a fresh Channel by
 * comparing descriptive fields but no order values.
 */
package com.obrilor.db.db;

import android.text.TextUtils;

import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.logger.FSLogcat;

import java.io.Serializable;

public class FSDbChannelEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 5282059409848460085L;

    /**
     * 网络数据
     */
    public static final int NET_DATA = 1;

    /**
     * 本地默认数据
     */
    public static final int DB_DATA = 0;

    private int record_id;
    /**
     * Set from the caller or the source; in update(source, ...) it becomes the source's order_id
     * for draggable channels and its sys_order_id otherwise.
     */
    private int order_id;
    /**
     * The only key compareTo sorts by; both source-based paths copy it from the source entity.
     */
    private int sys_order_id;
    /**
     * Seconds since the epoch, fixed at construction; none of the channel-copy paths change it.
     */
    private long create_tm = System.currentTimeMillis() / 1000L;
    private String channel_name;
    private String channel_template;
    private String channel_streamplay;
    private String channel_code;
    private String channel_id;
    private String channel_url;
    private String channel_icon1;
    private String channel_icon2;
    private String channel_icon3;
    private String channel_icon4;
    private String color;
    private String background;
    private String channel_icon5;

    /**
     * The string setter maps only "1" to true; equals against a Channel uses this flag as a
     * one-way gate.
     */
    private boolean is_common;

    /**
     * 频道是否可以拖拽
     */
    private boolean is_drag;

    private String nav_id;

    private boolean is_audit;

    public String getNavId() {
        return nav_id;
    }

    public void setNavId(String nav_id) {
        this.nav_id = nav_id;
    }

    private String htemplate;

    public String getHTemplate() {
        return htemplate;
    }

    public void setHTemplate(String htemplate) {
        this.htemplate = htemplate;
    }


    /**
     * 数据类型
     * 0：本地默认数据
     * 1：网络数据
     */
    private int data_type;

    /**
     * Builds a row from explicit order values and a channel; with a null channel only the two
     * orders and data_type are set, and every channel field stays null or false.
     */
    public FSDbChannelEntity(int order_id, int sys_order_id, int data_type, FSChannelsEntity.Channel channel) {
        this.setOrder_id(order_id);
        this.setSys_order_id(sys_order_id);
        this.setData_type(data_type);
        if (channel != null) {
            this.setChannel_name(channel.getName());
            this.setChannel_template(channel.getTemplate());
            this.setChannel_streamplay(channel.getStreamplay());
            this.setChannel_code(channel.getCode());
            this.setChannel_id(channel.getId());
            this.setChannel_url(channel.getUrl());
            this.setChannel_icon1(channel.getIcon1());
            this.setChannel_icon2(channel.getIcon2());
            this.setChannel_icon3(channel.getIcon3());
            this.setChannel_icon4(channel.getIcon4());
            this.setChannel_icon5(channel.getIcon5());
            // This path and update(int, ...) read is_common through getIs_common, while the two
            // source-based paths read channel.is_common(); keep them in step if the Channel
            // accessors change.
            this.setIs_common(channel.getIs_common());
            this.setIs_drag(channel.getIs_drag());
            this.setNavId(channel.getNavId());
            this.setHTemplate(channel.getHTemplate());
            this.setIs_audit(channel.is_audit());
            this.setColor(channel.getColor());
            this.setBackground(channel.getBackground());
            // Logging happens only in this constructor, not in the other copy paths.
            FSLogcat.i("---" + channel.getName() + "---", "channel的icon5-->" + channel.getIcon5());
        }
    }

    /**
     * Takes both order values from source, so source must not be null even when channel is; unlike
     * update(source, ...), order_id is copied straight without looking at the drag flag.
     */
    public FSDbChannelEntity(FSDbChannelEntity source, int data_type, FSChannelsEntity.Channel channel) {

        this.setOrder_id(source.getOrder_id());
        this.setSys_order_id(source.getSys_order_id());
        this.setData_type(data_type);
        if (channel != null) {
            this.setChannel_name(channel.getName());
            this.setChannel_template(channel.getTemplate());
            this.setChannel_streamplay(channel.getStreamplay());
            this.setChannel_code(channel.getCode());
            this.setChannel_id(channel.getId());
            this.setChannel_url(channel.getUrl());
            this.setChannel_icon1(channel.getIcon1());
            this.setChannel_icon2(channel.getIcon2());
            this.setChannel_icon3(channel.getIcon3());
            this.setChannel_icon4(channel.getIcon4());
            this.setChannel_icon5(channel.getIcon5());
            this.setIs_common(channel.is_common());
            this.setIs_drag(channel.getIs_drag());
            this.setNavId(channel.getNavId());
            this.setHTemplate(channel.getHTemplate());
            this.setIs_audit(channel.is_audit());
            this.setColor(channel.getColor());
            this.setBackground(channel.getBackground());
        }

    }

    public FSDbChannelEntity() {

    }


    /**
     * Same copying as the first constructor but on an existing object, so record_id and create_tm
     * keep their stored values.
     */
    public void update(int order_id, int sys_order_id, int data_type, FSChannelsEntity.Channel channel) {
        this.setOrder_id(order_id);
        this.setSys_order_id(sys_order_id);
        this.setData_type(data_type);
        if (channel != null) {
            this.setChannel_name(channel.getName());
            this.setChannel_template(channel.getTemplate());
            this.setChannel_streamplay(channel.getStreamplay());
            this.setChannel_code(channel.getCode());
            this.setChannel_id(channel.getId());
            this.setChannel_url(channel.getUrl());
            this.setChannel_icon1(channel.getIcon1());
            this.setChannel_icon2(channel.getIcon2());
            this.setChannel_icon3(channel.getIcon3());
            this.setChannel_icon4(channel.getIcon4());
            this.setChannel_icon5(channel.getIcon5());
            this.setIs_common(channel.getIs_common());
            this.setIs_drag(channel.getIs_drag());
            this.setNavId(channel.getNavId());
            this.setHTemplate(channel.getHTemplate());
            this.setIs_audit(channel.is_audit());
            this.setColor(channel.getColor());
            this.setBackground(channel.getBackground());
        }
    }

    /**
     * Refreshes a stored row from a fresh channel while keeping ordering from source; source must
     * not be null.
     */
    public void update(FSDbChannelEntity source, int data_type, FSChannelsEntity.Channel channel) {
        this.setSys_order_id(source.getSys_order_id());
        this.setData_type(data_type);
        if (channel != null) {
            this.setChannel_name(channel.getName());
            this.setChannel_template(channel.getTemplate());
            this.setChannel_streamplay(channel.getStreamplay());
            this.setChannel_code(channel.getCode());
            this.setChannel_id(channel.getId());
            this.setChannel_url(channel.getUrl());
            this.setChannel_icon1(channel.getIcon1());
            this.setChannel_icon2(channel.getIcon2());
            this.setChannel_icon3(channel.getIcon3());
            this.setChannel_icon4(channel.getIcon4());
            this.setChannel_icon5(channel.getIcon5());
            this.setIs_common(channel.is_common());
            this.setIs_drag(channel.getIs_drag());
            this.setNavId(channel.getNavId());
            this.setHTemplate(channel.getHTemplate());
            this.setIs_audit(channel.is_audit());
            this.setColor(channel.getColor());
            this.setBackground(channel.getBackground());
        }
        // Runs after the channel fields so that is_drag() sees the new channel's flag; with a null
        // channel it reads the flag the object already had. Example: source order_id 5 and
        // sys_order_id 2 give 5 for a draggable channel and 2 otherwise, so a non-draggable
        // channel falls back to its system order.
        if (is_drag()) {
            this.setOrder_id(source.getOrder_id());
        } else {
            this.setOrder_id(source.getSys_order_id());
        }
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public boolean is_common() {
        return this.is_common;
    }

    public void setIs_common(boolean is_common) {
        this.is_common = is_common;
    }

    public void setIs_common(String is_common) {
        // isEmpty handles null before equals is called; only the exact string "1" gives true, so
        // "true", "01", "" or null all give false.
        this.is_common = !TextUtils.isEmpty(is_common) && is_common.equals("1");
    }

    public boolean is_drag() {
        return is_drag;
    }

    public void setIs_drag(boolean is_drag) {
        this.is_drag = is_drag;
    }

    public void setIs_drag(String is_drag) {
        // Same parsing as setIs_common: only the exact string "1" counts as draggable.
        this.is_drag = !TextUtils.isEmpty(is_drag) && is_drag.equals("1");
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getSys_order_id() {
        return sys_order_id;
    }

    public void setSys_order_id(int sys_order_id) {
        this.sys_order_id = sys_order_id;
    }

    public long getCreate_tm() {
        return create_tm;
    }

    public boolean is_audit() {
        return is_audit;
    }

    public void setIs_audit(boolean is_audit) {
        this.is_audit = is_audit;
    }


    public void setCreate_tm(long create_tm) {
        this.create_tm = create_tm;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_template() {
        return channel_template;
    }

    public String getChannel_streamplay() {
        return channel_streamplay;
    }

    public void setChannel_streamplay(String channel_streamplay) {
        this.channel_streamplay = channel_streamplay;
    }

    public void setChannel_template(String channel_template) {
        this.channel_template = channel_template;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_url() {
        return channel_url;
    }

    public void setChannel_url(String channel_url) {
        this.channel_url = channel_url;
    }

    public String getChannel_icon1() {
        return channel_icon1;
    }

    public void setChannel_icon1(String channel_icon1) {
        this.channel_icon1 = channel_icon1;
    }

    public String getChannel_icon2() {
        return channel_icon2;
    }

    public void setChannel_icon2(String channel_icon2) {
        this.channel_icon2 = channel_icon2;
    }

    public String getChannel_icon3() {
        return channel_icon3;
    }

    public void setChannel_icon3(String channel_icon3) {
        this.channel_icon3 = channel_icon3;
    }

    public String getChannel_icon4() {
        return channel_icon4;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setChannel_icon4(String channel_icon4) {
        this.channel_icon4 = channel_icon4;
    }

    public String getChannel_icon5() {
        return channel_icon5;
    }

    public void setChannel_icon5(String channel_icon5) {
        this.channel_icon5 = channel_icon5;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compared fields may be null; a null field matches only another null. Icons,
        // code and id are not compared.
        if (obj instanceof FSDbChannelEntity) {
            FSDbChannelEntity temp = (FSDbChannelEntity) obj;
            // Order values, data_type, record_id, create_tm and is_common are also left out, so
            // two rows that differ only in their ordering compare equal.
            if (TextUtils.equals(temp.getNavId(), this.getNavId())
                    && TextUtils.equals(temp.getHTemplate(), this.getHTemplate())
                    && TextUtils.equals(temp.getNavId(), this.getNavId())
                    && temp.is_drag() == this.is_drag()
                    && TextUtils.equals(temp.getChannel_name(), this.getChannel_name())
                    && TextUtils.equals(temp.getNavId(), this.getNavId())
                    && TextUtils.equals(temp.getChannel_streamplay(), this.getChannel_streamplay())
                    && TextUtils.equals(temp.getChannel_template(), this.getChannel_template())
                    && TextUtils.equals(temp.getChannel_url(), this.getChannel_url())
                    && temp.is_audit() == this.is_audit()
                    && TextUtils.equals(temp.getBackground(), this.getBackground())
                    && TextUtils.equals(temp.getColor(), this.getColor())
                    ) {
                return true;
            } else {
                return false;
            }
        } else if (obj instanceof FSChannelsEntity.Channel) {
            FSChannelsEntity.Channel temp = (FSChannelsEntity.Channel) obj;
            //对方是 is_common 而当前不是
            if (temp.is_common() && !this.is_common) {
                return false;
            }

            // Calls equals on the Channel's values, so a null on the Channel side throws
            // NullPointerException, while a null on this side only fails the match; color and
            // background are not compared in this branch.
            if (temp.getNavId().equals(this.getNavId())
                    && temp.getHTemplate().equals(this.getHTemplate())
                    && temp.getNavId().equals(this.getNavId())
                    && temp.is_drag() == this.is_drag()
                    && temp.getName().equals(this.getChannel_name())
                    && temp.getNavId().equals(this.getNavId())
                    && temp.getStreamplay().equals(this.getChannel_streamplay())
                    && temp.getTemplate().equals(this.getChannel_template())
                    && temp.getUrl().equals(this.getChannel_url())
                    && temp.is_audit() == this.is_audit()
                    ) {
                return true;
            } else {
                return false;
            }
        }


        // Any other type never counts as equal.
        return false;
    }

    /**
     * Sorts by sys_order_id ascending, so the smallest system order comes first; for example, 3
     * against 7 gives -1 and equal values give 0. A null or non-entity argument returns 1, which
     * places this entity after it.
     */
    @Override
    public int compareTo(Object another) {
        if (another == null) {
            return 1;
        } else if (!(another instanceof FSDbChannelEntity)) {
            return 1;
        } else {
            FSDbChannelEntity other_entity = (FSDbChannelEntity) another;

            if (this.getSys_order_id() > other_entity.getSys_order_id()) {
                return 1;
            } else if (this.getSys_order_id() < other_entity.getSys_order_id()) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
