package com.obrilor.flavor;

import com.obrilor.common.flavor.ChannelNumber;

/**
 * Channel number of this (Lenovo) flavor: the neutral 0, the stored default, which is not one of
 * the special-cased channels.
 */
public class ChannelNumberImp extends ChannelNumber {

    public static final int CHANNEL_NUMBER = 0;

    @Override
    public int getChannelNumber() {
        return CHANNEL_NUMBER;
    }
}
