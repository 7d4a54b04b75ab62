package com.obrilor.flavor;

import com.obrilor.common.flavor.ChannelNumber;

/**
 * Channel number of this (Lenovo) flavor. The sources do not carry the number itself, so the
 * neutral 0 (the stored default, not one of the special-cased channels) is used.
 */
public class ChannelNumberImp extends ChannelNumber {

    public static final int CHANNEL_NUMBER = 0;

    @Override
    public int getChannelNumber() {
        return CHANNEL_NUMBER;
    }
}
