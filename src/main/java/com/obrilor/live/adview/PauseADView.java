/*
 * Pause-type ad view whose show and destroy overrides have empty bodies.
 */
package com.obrilor.live.adview;

import android.content.Context;

public class PauseADView extends ADView {

    public PauseADView(Context context) {
        super(context);
    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {

    }

}
