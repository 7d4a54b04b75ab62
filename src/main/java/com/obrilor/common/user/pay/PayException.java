/*
 * Carries a numeric result code, with an optional message and cause, for payment failures, passing
 * all of them to UserException; FSPayWeiXin uses codes such as 801 and 821.
 */
package com.obrilor.common.user.pay;

import com.obrilor.common.user.UserException;

public class PayException extends UserException {

    private static final long serialVersionUID = -7800042438589440906L;

    public PayException(int rstno) {
        super(rstno);
    }

    public PayException(int rstno, String rstmsg) {
        super(rstno, rstmsg);
    }

    public PayException(int rstno, Throwable throwable) {
        super(rstno, throwable);
    }

    public PayException(int rstno, String rstmsg, Throwable throwable) {
        super(rstno, rstmsg, throwable);
    }

}
