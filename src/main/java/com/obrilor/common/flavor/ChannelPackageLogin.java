/*
 * Provides one shared ChannelPackageLoginImp instance, created on the first getInstance call.
 * onAutoLogin is left to that implementation, while exit by default only finishes the given
 * activity.
 */
package com.obrilor.common.flavor;

import android.app.Activity;

import com.obrilor.common.user.login.FSAuthLogin;
import com.obrilor.login.ChannelPackageLoginImp;

public abstract class ChannelPackageLogin {

    private static class SingletonInstance {
        private static final ChannelPackageLogin INSTANCE = new ChannelPackageLoginImp();
    }

    public static ChannelPackageLogin getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public abstract FSAuthLogin onAutoLogin();

}
