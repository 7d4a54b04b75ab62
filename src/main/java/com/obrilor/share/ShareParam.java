/*
 * Carries the content of one share (poster image URL, media and episode names, description text,
 * link, id and a ShareType) and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the seven values in the same order, with
 * the type written as an int. The nested ShareViewItemData pairs an icon resource id with a name
 * resource id for one entry of the share menu.
 */
package com.obrilor.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareParam implements Parcelable{
    public enum ShareType{
        Media, Video, Topic,
    }
    /**
     * Both fields are Android resource ids, not text or images. ShareViewAdapter resolves them
     * through the context's Resources when it binds a row.
     */
    public static class ShareViewItemData {
        private int platFormIcon;
        private int platFromName;
        public ShareViewItemData(int platfromIcon, int platFrompName){
            this.platFormIcon = platfromIcon;
            this.platFromName = platFrompName;
        }
        public int getPlatFormIcon() {
            return platFormIcon;
        }
        public int getPlatFromName() {
            return platFromName;
        }
    }

    private String postImage; //分享的图片Image
    private String mediaName; //分享的媒体名字
    private String aword; //分享的具体描述信息
    private String episodeName; //分享的分集名字
    private String videoUrl; //分享的url
    private String id;  //影视的ID或者是专题的ID
    /**
     * Null means no type. Because there is no setter, it is set only by the seven- and
     * eight-argument constructors or read back from a parcel.
     */
    private ShareType shareType = null; //分享的类型


    /**
     * Leaves every field null, including shareType.
     */
    public  ShareParam(){

    }

    public ShareParam(String postImage, String mediaName, String aword, String episodeName,
                      String videoUrl, Bitmap postBitmap, String id, ShareType shareType) {
        this.postImage = postImage;
        this.mediaName = mediaName;
        this.aword = aword;
        this.episodeName = episodeName;
        this.videoUrl = videoUrl;
        this.id = id;
        this.shareType = shareType;
    }

    public ShareParam(String postImage, String mediaName, String aword, String episodeName,
                      String videoUrl, String id, ShareType shareType) {
        this.postImage = postImage;
        this.mediaName = mediaName;
        this.aword = aword;
        this.episodeName = episodeName;
        this.videoUrl = videoUrl;
        this.id = id;
        this.shareType = shareType;
    }

    /**
     * id and shareType stay null here, and there is no setter for shareType. writeToParcel stores
     * the null shareType as -1.
     */
    public ShareParam(String postImage, String mediaName, String aword, String episodeName,
                      String videoUrl) {
        this.postImage = postImage;
        this.mediaName = mediaName;
        this.aword = aword;
        this.episodeName = episodeName;
        this.videoUrl = videoUrl;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getId() {
        return id;
    }

    public ShareType getShareType() {
        return shareType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. episodeName goes before aword, and the Parcel
        // constructor must read in exactly this sequence or values land in the wrong fields.
        dest.writeString(postImage);
        dest.writeString(mediaName);
        dest.writeString(episodeName);
        dest.writeString(aword);
        dest.writeString(videoUrl);
        dest.writeString(id);
        // Stored as an ordinal, or -1 for none, so reordering or inserting ShareType constants
        // changes how existing parcels decode.
        dest.writeInt(shareType == null ? -1 : shareType.ordinal());
    }

    /**
     * Android uses this static CREATOR to rebuild ShareParam objects and arrays when unparceling;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ShareParam> CREATOR = new Creator<ShareParam>() {
        @Override
        public ShareParam createFromParcel(Parcel source) {
            return new ShareParam(source);
        }

        @Override
        public ShareParam[] newArray(int size) {
            return new ShareParam[size];
        }
    };

    /**
     * Reads back what writeToParcel wrote, field for field, so the two must be changed together.
     */
    public ShareParam(Parcel src){
         postImage = src.readString();
         mediaName = src.readString();
         episodeName = src.readString();
         aword = src.readString();
         videoUrl = src.readString();
         id = src.readString();
         // -1 is no type; any other int outside 0..values().length-1 throws
         // ArrayIndexOutOfBoundsException.
         int type = src.readInt();
         shareType = type == -1 ? null : ShareType.values()[type];
    }

    @Override
    public String toString() {
        // id and shareType are not included in the text.
        return "ShareParam [postImage=" + postImage + ", mediaName=" + mediaName + ", aword="
                + aword + ", episodeName=" + episodeName + ", videoUrl=" + videoUrl
                + ", postBitmap=]";
    }
}
