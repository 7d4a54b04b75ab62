/*
 * Android Parcelable counterpart of the media-entry holder. It keeps the same identifiers, uses
 * playTime for the start position, and adds writeToParcel and a CREATOR that rebuild it field by
 * field. writeToParcel writes twelve values in a fixed order, and the protected Parcel constructor
 * reads them back in exactly that order, so the two must change together. site and vipType are
 * never written, so an object that crosses a Parcel comes back with site null and vipType UNKNOW.
 */
package com.obrilor.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FSEnterMediaEntityParcelable implements Parcelable {
    private String id;// 影片id
    private String eId;// 分集id
    private String eNum;// 集数
    /**
     * The field is named playTime, but every constructor takes a parameter named playPos and
     * stores it here; getPlayTime and setPlayTime expose it.
     */
    private int playTime = 0;// 播放位置
    private String cId;// 频道id
    private String cCode;// 频道名称
    private String channelNum;// 频道数字
    private String name;
    /**
     * progress and isDownload start at 0 and false, and no constructor except the Parcel one sets
     * them.
     */
    private int progress = 0;
    private boolean isDownload = false;
    private String eName;
    /**
     * Not parcelled, so the value exists only on the sending side of a Parcel round trip.
     */
    private FSBaseEntity.Site site;
    private String source;

    /**
     * Three values only, so the Serializable variant's FEE cannot be held here.
     */
    public enum VIP_TYPE {
        UNKNOW, VIP, NONVIP
    }

    /**
     * Set only by the vipType constructors or setVipType, and reset to UNKNOW after parcelling
     * because writeToParcel skips it.
     */
    private VIP_TYPE vipType = VIP_TYPE.UNKNOW;


    public FSEnterMediaEntityParcelable() {

    }

    public VIP_TYPE getVipType() {
        return vipType;
    }

    public void setVipType(VIP_TYPE vipType) {
        this.vipType = vipType;
    }


    /**
     * Fills the seven core fields; name, site, source and eName stay null.
     */
    public FSEnterMediaEntityParcelable(String id, String eId, String eNum, int playPos,
                              String cId, String cCode, String channelNum) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playTime = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
    }

    public FSEnterMediaEntityParcelable(String id, String eId, String eNum, int playPos,
                              String cId, String cCode, String channelNum, FSBaseEntity.Site site) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playTime = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.site = site;
    }

    public FSEnterMediaEntityParcelable(String id, String eId, String eNum, int playPos,
                              String cId, String cCode, String channelNum, VIP_TYPE vipType) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playTime = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.vipType = vipType;
    }

    public FSEnterMediaEntityParcelable(String id, String eId, String eNum, int playPos,
                              String cId, String cCode, String channelNum, VIP_TYPE vipType, String source) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playTime = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.vipType = vipType;
        this.source = source;
    }

    public FSEnterMediaEntityParcelable(String id, String eId, String eNum, int playPos,
                              String cId, String cCode, String channelNum, String source) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playTime = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.source = source;
    }

    /**
     * Copies only the seven core fields; name, site, vipType, source, progress, isDownload and
     * eName keep their defaults. A null argument gives an all-default object.
     */
    public FSEnterMediaEntityParcelable(FSEnterMediaEntityParcelable mediaEntity) {
        if (mediaEntity != null) {
            this.id = mediaEntity.getId();
            this.eId = mediaEntity.geteId();
            this.eNum = mediaEntity.geteNum();
            this.playTime = mediaEntity.getPlayTime();
            this.cId = mediaEntity.getcId();
            this.cCode = mediaEntity.getcCode();
            this.channelNum = mediaEntity.getChannelNum();
        }
    }

    /**
     * Builds a channel-level entry with a name but no episode: eId and eNum are null, and playTime
     * is 0.
     */
    public FSEnterMediaEntityParcelable(String id, String cId, String cCode, String channelNum, String name) {
        this.id = id;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.name = name;
    }

    public FSBaseEntity.Site getSite() {
        return site;
    }

    public void setSite(FSBaseEntity.Site site) {
        this.site = site;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playPos) {
        this.playTime = playPos;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String geteNum() {
        return eNum;
    }

    public void seteNum(String eNum) {
        this.eNum = eNum;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }


    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    /**
     * Returns 0 because the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. A Parcel carries no field
        // names, so swapping two writeString calls would silently put values into the wrong
        // fields.
        dest.writeString(id);
        dest.writeString(eId);
        dest.writeString(eNum);
        dest.writeInt(playTime);
        dest.writeString(cId);
        dest.writeString(cCode);
        dest.writeString(channelNum);
        dest.writeString(name);
        dest.writeInt(progress);
        // The boolean is written as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeString(eName);
        dest.writeString(source);
    }

    /**
     * The static CREATOR that the Android framework looks up to rebuild instances from a Parcel
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<FSEnterMediaEntityParcelable> CREATOR = new Parcelable.Creator<FSEnterMediaEntityParcelable>() {

        @Override
        public FSEnterMediaEntityParcelable createFromParcel(Parcel in) {
            return new FSEnterMediaEntityParcelable(in);
        }

        @Override
        public FSEnterMediaEntityParcelable[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null.
            return new FSEnterMediaEntityParcelable[size];
        }
    };

    /**
     * Reads the twelve values in writeToParcel's order. site stays null and vipType stays UNKNOW
     * from the field initializers, which run before this body.
     */
    protected FSEnterMediaEntityParcelable(Parcel in) {
        id = in.readString();
        eId = in.readString();
        eNum = in.readString();
        playTime = in.readInt();
        cId = in.readString();
        cCode = in.readString();
        channelNum = in.readString();
        name = in.readString();
        progress = in.readInt();
        isDownload = in.readByte() != 0;
        eName = in.readString();
        source = in.readString();
    }
}
