/*
 * Holds one ChannelPackagePayImp instance, created on the first getInstance call, whose
 * bulidPayClient builds and returns an FSPay client.
 */
package com.obrilor.common.flavor;

import com.obrilor.common.user.pay.FSPay;
import com.obrilor.pay.ChannelPackagePayImp;

public abstract class ChannelPackagePay {

    private static class SingletonInstance {
        private static final ChannelPackagePay INSTANCE = new ChannelPackagePayImp();
    }

    public static ChannelPackagePay getInstance() {
        return ChannelPackagePay.SingletonInstance.INSTANCE;
    }

    public abstract FSPay bulidPayClient();

}
