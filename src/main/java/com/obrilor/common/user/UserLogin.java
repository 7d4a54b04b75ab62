package com.obrilor.common.user;

/**
 * One way of logging in with two credentials (ids, tokens or codes, per implementation).
 */
public interface UserLogin {

    void request(String first, String second, UserCallback callback) throws UserException;
}
