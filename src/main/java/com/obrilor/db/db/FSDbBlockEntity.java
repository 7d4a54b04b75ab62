/*
 * Database row model for a page's content blocks. It holds the page key, a position and the whole
 * block list serialized to one JSON string, plus a creation time in seconds.
 */
package com.obrilor.db.db;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.entity.FSBaseEntity;

import java.util.List;

public class FSDbBlockEntity extends FSDbEntity {
    private String pg;
    private String content;
    /**
     * Unix seconds, not milliseconds, taken when the object is built; toFSDbBlockEntity never sets
     * the time, so it keeps this default.
     */
    private long create_tm = System.currentTimeMillis() / 1000L;
    private int record_id;
    private String position;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_tm() {
        return create_tm;
    }

    public void setCreate_tm(long create_tm) {
        this.create_tm = create_tm;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * 方法描述：FSBaseEntity.Block 转化为 FSDbBlockEntity
     */
    public FSDbBlockEntity toFSDbBlockEntity(String pg, String position, List<FSBaseEntity.Block> blocks) {
        // Works on a new object and reads nothing from this one, so the receiver's own fields are
        // never changed.
        FSDbBlockEntity fsBlockEntity = new FSDbBlockEntity();
        fsBlockEntity.setPg(pg);
        // fastjson turns the whole block list into one JSON array string, so reading it back needs
        // a parse of the full list.
        fsBlockEntity.setContent(JSON.toJSONString(blocks));
        fsBlockEntity.setPosition(position);
        return fsBlockEntity;
    }
}
