package com.obrilor.video.adapter.block;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Display rules shared by block adapters for badges, VIP marks and optional text fields.
 */
public interface IBlockSameOption {
    /**
     * show the special mark for topic templates
     * @param special_mark
     * @param template
     */
    void refreshSpecialmark(View special_mark,String template);

    /**
     * if you need corner
     * @param vip_mask
     * @param special_mark
     * @param corner
     */
    void refreshCorner(ImageView vip_mask,View special_mark,String corner);
    /**
     *
     * @param vip_mask
     * @param vip
     * @param fee
     */
    void refreshVip(ImageView vip_mask, String vip, String fee);

    /**
     * Empty update text hides the view.
     */
    void resetUpdate(TextView update,String updateStr );

    /**
     * Hides the view on empty or null text, otherwise sets and shows it.
     */
    void resetText(TextView tv, CharSequence txt);
    /**
     *
     * @param duration
     * @param durationStr
     */
    void resetDuration(TextView duration, String durationStr);




}
