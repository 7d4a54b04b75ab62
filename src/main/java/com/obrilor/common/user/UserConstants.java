package com.obrilor.common.user;

import com.obrilor.common.config.FSApp;
import com.obrilor.newhttp.FSHttpParams;

import java.security.MessageDigest;

/**
 * Shared pieces of the account requests.
 */
public class UserConstants {

    /**
     * Params every account request starts with: the client type and the device id.
     */
    public static FSHttpParams newHttpParams() {
        return FSHttpParams.newParams()
                .put("app_code", FSApp.getInstance().getType())
                .put("fudid", FSApp.getInstance().getFudid());
    }

    /**
     * Lower-case hex digest of the UTF-8 bytes of str with the given algorithm (e.g. "MD5").
     */
    public static String encrypt(String str, String algorithm) throws UserException {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new UserException(603, e);
        }
    }

    /**
     * Whether a computed hex signature matches the one received, regardless of hex case; a
     * missing signature never matches.
     */
    public static boolean compareSign(String computed, String received) {
        return computed != null && received != null && computed.equalsIgnoreCase(received);
    }
}
