/*
 * Channel-package login implementation whose auto-login hook always returns null, supplying no
 * FSAuthLogin.
 */
package com.obrilor.login;

import com.obrilor.common.flavor.ChannelPackageLogin;
import com.obrilor.common.user.login.FSAuthLogin;

/**
 * <p>
 *     增加一个渠道包的登录方式
 * </p>
 */

public class ChannelPackageLoginImp extends ChannelPackageLogin {
    @Override
    public FSAuthLogin onAutoLogin() {
        return null;
    }
}
