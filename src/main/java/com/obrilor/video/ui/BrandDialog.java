/*
 * Modal dialog offering a download for a brand ad, with close, download and cancel buttons.
 * Download posts an FSApk on the default EventBus for whichever subscriber performs the fetch.
 * Both download and cancel record the current time in seconds under PREF_CANCEL_INSTALL_LAST_TIME,
 * while close dismisses without recording. Every path ends in the overridden dismiss, which
 * notifies the listener before closing.
 */
package com.obrilor.video.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSApk;
import com.obrilor.common.entity.FSBrand;
import com.obrilor.common.util.FSDevice;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.BrandUtils;

import org.greenrobot.eventbus.EventBus;

public class BrandDialog extends Dialog implements View.OnClickListener{
    private FSBrand.Ad ad;
    private BrandUtils.OnDialogDismissListener dismissListener;
    private final Context context;
    public BrandDialog(Context context, FSBrand.Ad ad, BrandUtils.OnDialogDismissListener dismissListener) {
        super(context, R.style.brand_dialog);
        this.context = context;
        // requestWindowFeature has to run before setContentView, or Android throws. The three
        // click listeners are bound right after the layout is set, so each of those ids must exist
        // in it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));       //透明窗口背景
        this.ad = ad;
        this.dismissListener = dismissListener;
        setContentView(R.layout.dialog_fragment_brand);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Integer division drops the milliseconds, so 12,345 ms is stored as 12 seconds.
        long timeMillis = System.currentTimeMillis();
        long timeSeconds = timeMillis / 1000;
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.download:
                FSApk apk = new FSApk();
                apk.downloadUrl = ad.getUrl();
                apk.apkName = "ad";
                apk.iconUrl = "";
                apk.source = "ad";
                EventBus.getDefault().post(apk);
                // The event is posted even when the network is down. The toast only warns the user
                // and does not withdraw the request.
                if (!FSDevice.Network.isAvailable(context)) {
                    Toast.makeText(context, com.obrilor.playview.R.string.error_network_inavailable, Toast.LENGTH_SHORT).show();
                }
                FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_CANCEL_INSTALL_LAST_TIME, timeSeconds);
                dismiss();
                break;
            case R.id.cancel:
                FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_CANCEL_INSTALL_LAST_TIME, timeSeconds);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Dialog.cancel routes through dismiss, so the listener fires for button, back and
        // programmatic dismissals alike, always before the window closes.
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
        super.dismiss();
    }
}
