/*
 * Supplies this channel package's payment client; the build method returns null, so no client is
 * provided.
 */
package com.obrilor.pay;

import com.obrilor.common.flavor.ChannelPackagePay;
import com.obrilor.common.user.pay.FSPay;

/**
 * Pay加载器
 */
public class ChannelPackagePayImp extends ChannelPackagePay {
    @Override
    public FSPay bulidPayClient() {
        return null;
    }
}
