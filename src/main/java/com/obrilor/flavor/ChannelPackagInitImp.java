package com.obrilor.flavor;

import android.app.Activity;
import android.app.Application;

import com.obrilor.common.flavor.ChannelPackagInit;
import com.obrilor.common.logger.FSLogcat;

/**
 * Channel package set-up of this (Lenovo) flavor, which ships no channel SDK: there is nothing to
 * initialise at start or to check on the main screen.
 */
public class ChannelPackagInitImp extends ChannelPackagInit {

    @Override
    public void init(Application application) {
        FSLogcat.d("FSAphoneInit", "channel package init " + ChannelNumberImp.CHANNEL_NUMBER);
    }

    @Override
    public void update(Activity activity) {
    }
}
