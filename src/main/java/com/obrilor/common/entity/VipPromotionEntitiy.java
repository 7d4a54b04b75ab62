/*
 * Carries five public strings and moves them between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.obrilor.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VipPromotionEntitiy implements Parcelable {

    public String info;
    public String url;
    public String title;
    public String message;
    public String type;

    /**
     * Returns 0 because only strings are written and no file descriptors go into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order info, url, title, message, type must match the reads in the Parcel
        // constructor; swapping two writes would give each of those fields the other's value on
        // the receiving side.
        dest.writeString(this.info);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.type);
    }

    /**
     * Leaves every field null until assigned.
     */
    public VipPromotionEntitiy() {
    }

    protected VipPromotionEntitiy(Parcel in) {
        this.info = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.message = in.readString();
        this.type = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<VipPromotionEntitiy> CREATOR =
            new Creator<VipPromotionEntitiy>() {
                @Override
                public VipPromotionEntitiy createFromParcel(Parcel source) {
                    return new VipPromotionEntitiy(source);
                }

                @Override
                public VipPromotionEntitiy[] newArray(int size) {
                    return new VipPromotionEntitiy[size];
                }
            };

    @Override
    public String toString() {
        return "VipPromotionEntitiy{"
            + "info='" + info + '\''
            + ", url='" + url + '\''
            + ", title='" + title + '\''
            + ", message='" + message + '\''
            + ", type='" + type + '\''
            + '}';
    }
}
