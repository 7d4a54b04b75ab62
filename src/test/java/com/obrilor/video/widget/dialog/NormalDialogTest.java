package com.obrilor.video.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The confirm dialog (e.g. clearing the search history): cancel and okay buttons built before it
 * is shown, and a click reports the button and the bound data to the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NormalDialogTest {

    @Test
    public void okayClickReportsTheButtonAndDataAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] clicked = new Object[3];
        final NormalDialog<String> dialog = new NormalDialog<>(activity, R.style.normal_dialog_style);
        dialog.bindData("history");
        dialog.setContent("确认清空历史搜索？");
        dialog.setOperateCallBack(new ConfigableDialog.IDialogOperateCallBack<String>() {
            @Override
            public void onBtnClick(ConfigableDialog.DialogBtnInfo info, String data, BaseDialog d) {
                clicked[0] = info;
                clicked[1] = data;
                clicked[2] = ((NormalDialog<?>) d).isOkayClickAndDismiss(info);
            }
        });
        dialog.show();
        assertEquals("确认清空历史搜索？", ((TextView) dialog.findViewById(R.id.configable_dialog_content)).getText().toString());
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.configable_dialog_buttons);
        assertEquals(2, buttons.getChildCount());

        buttons.getChildAt(0).performClick();
        assertEquals(NormalDialog.TEXT_CANCEL, ((ConfigableDialog.DialogBtnInfo) clicked[0]).btnText);
        assertEquals(Boolean.FALSE, clicked[2]);

        dialog.show();
        buttons.getChildAt(1).performClick();
        assertEquals("history", clicked[1]);
        assertEquals(Boolean.TRUE, clicked[2]);
        assertFalse(dialog.isShowing());
        assertTrue(ConfigableDialog.isBtnClick(NormalDialog.TEXT_OKEY, (ConfigableDialog.DialogBtnInfo) clicked[0]));
    }
}
