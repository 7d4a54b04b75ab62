// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source), written from this app's callers: it finds no screen to cast to.
package com.hpplay.sdk.source.browse.api;

import android.os.Parcel;
import android.os.Parcelable;

/** A cast screen on the network. */
public class LelinkServiceInfo implements Parcelable {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    protected LelinkServiceInfo(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LelinkServiceInfo> CREATOR = new Creator<LelinkServiceInfo>() {
        @Override
        public LelinkServiceInfo createFromParcel(Parcel in) {
            return new LelinkServiceInfo(in);
        }

        @Override
        public LelinkServiceInfo[] newArray(int size) {
            return new LelinkServiceInfo[size];
        }
    };
}
