/*
 * Gives one shared ChannelPackagInitImp instance, created on the first getInstance call, which
 * implements init and update. initChannelNumber copies the channel number from ChannelNumber into
 * FSPreference under PREF_CHANNEL_ID, then logs the value read back from preferences.
 */
package com.obrilor.common.flavor;

import android.app.Activity;
import android.app.Application;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.flavor.ChannelPackagInitImp;

public abstract  class ChannelPackagInit {

    public abstract void init(Application application);
    public abstract void update(Activity activity);

    private static class SingletonInstance {
        private static final ChannelPackagInit INSTANCE = new ChannelPackagInitImp();
    }
    public static ChannelPackagInit getInstance() {
        return ChannelPackagInit.SingletonInstance.INSTANCE;
    }
    public void initChannelNumber() {
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_CHANNEL_ID,ChannelNumber.getInstance().getChannelNumber());
        FSLogcat.e("FSAphoneInit","current sid init -->" + FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID));
    }
}
