/*
 * Maps a business type name to a play business: only "media_player" yields a MediaPlayBusiness,
 * while null, empty or any other name returns null, so callers must check the result.
 */
package com.obrilor.playview.business;

import android.app.Activity;
import android.text.TextUtils;

public class BusinessFactory {
    public static IPlayBusiness create(Activity context, String type){
        if(TextUtils.isEmpty(type)){
            return null;
        }
        if(type.equals("media_player")){
            return new MediaPlayBusiness(context);
        }else{
            return null;
        }
    }
}
