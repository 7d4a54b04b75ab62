package com.obrilor.common.user;

import com.obrilor.common.entity.FSUserInfoEntity;

/**
 * Outcome of a UserLogin request.
 */
public interface UserCallback {

    void onSuccess(FSUserInfoEntity userInfo);

    void onException(UserException e);
}
