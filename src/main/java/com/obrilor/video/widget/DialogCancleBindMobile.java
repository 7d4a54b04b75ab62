/*
 * Two-button dialog without a title bar: cancel only closes it, while quit calls the callback's
 * quit and then closes it.
 */
package com.obrilor.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.obrilor.video.mobile_lenovo.R;

public class DialogCancleBindMobile extends Dialog implements View.OnClickListener {

    DialogCancleBindMobileCallback mCallback;
    public DialogCancleBindMobile(@NonNull Context context,DialogCancleBindMobileCallback callback) {
        super(context);
        // requestWindowFeature has to be called before setContentView, which is why the title bar
        // is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_bind_mobile);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.quit).setOnClickListener(this);
        this.mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancle:
                dismiss();
                break;
            case R.id.quit:
                // A null callback is allowed; the dialog still closes.
                if(mCallback!=null){
                    mCallback.quit();
                }
                dismiss();
                break;
        }
    }

    public interface DialogCancleBindMobileCallback{
        void quit();
    }
}
