/*
 * Creates the bridge for a game and validates pay requests from the page before any order is
 * placed.
 */
package com.obrilor.video.bridges;

import android.text.TextUtils;

import com.obrilor.video.bridges.entity.js.PayEntity;

public class BridgeUtil {

    public static Bridge getBridge(String gameId, BridgeOwner bridgeOwner) {
        return new JXBridge(gameId, bridgeOwner);
    }

    /**
     * Returns the first failing check's message, or null if all pass; because the checks run in
     * order, a missing cp is reported before a missing money.
     */
    public static String check(PayEntity entity) {
        if (entity == null)
            return "entity = null";
        if (TextUtils.isEmpty(entity.getCp())) {
            return "cp is null";
        }
        if (TextUtils.isEmpty(entity.getMethod())) {
            return "method is null";
        }
        if (TextUtils.isEmpty(entity.getMoney())) {
            return "money is null";
        }
        if (TextUtils.isEmpty(entity.getUserId())) {
            return "user id is null";
        }
        // A method that is present but not recognised is rejected here.
        if (PayEntity.Gateway.UNKNOWN.equals(PayEntity.Gateway.find(entity.getMethod()))) {
            return "unsupported pay type";
        }
        if (TextUtils.isEmpty(entity.getRemote_consume_code())) {
            return "remote consume code is null";
        }

        return null;
    }
}
