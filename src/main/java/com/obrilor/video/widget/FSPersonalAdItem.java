/*
 * A personal-center ad card that shows an ad's title, title logo, description and material image.
 * It hides the description and image for the rest of the calendar day after that ad at that
 * location was clicked. Clicks are stored in one preference string of |location:matId:clickMillis|
 * entries, one per location. setAd reads this string back and compares each matching entry's click
 * day with today. Clicking reports the click, rewrites the entry, hides the two views, and opens a
 * web page for GAME ads or the shared ad opener otherwise. With no ad set, a click opens the
 * default page.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.AppWebviewActivity;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FSPersonalAdItem extends RelativeLayout implements View.OnClickListener {

    private ImageView mIcon, mTitileIcon;

    private TextView mTitle, mDesc;

    private Context mContext;

    /**
     * Stays null until setAd is called; a click then only opens the default page.
     */
    private FSAdEntity.AD mAd = null;

    /**
     * 存储上次点击的素材记录，格式如：|位置:素材id:时间|
     */
    private  final String PREF_SUB_DIVIDER = ":";
    private  final String PREF_DIVIDER = "|";


    public FSPersonalAdItem(Context context) {
        this(context, null);
    }

    public FSPersonalAdItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSPersonalAdItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.personal_center_ad_item, this);

        mTitle = findViewById(com.obrilor.video.R.id.title);
        mTitileIcon = findViewById(R.id.title_icon);


        mDesc = findViewById(com.obrilor.thirdad.R.id.ad_desc);
        mIcon = findViewById(R.id.ad_icon);

        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        //点击网址不存在，进入到默认游戏界面
        String link = AppWebviewActivity.DEFAULT_URL;
        if(mAd != null){

            //打点
            FSAdCommon.reportClicks(mAd);
            //点击网址存在链接
            link = updateClickUrl(mAd);

            String location = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_LAST_AD_MATID);
            // Example: location 3, material 42 and click time T give "|3:42:T|".
            String matId = "|" + mAd.getLocation() + PREF_SUB_DIVIDER + mAd.getMatId() + PREF_SUB_DIVIDER + System.currentTimeMillis()+ "|";
            // The check includes the leading "|" and the trailing ":", so location 3 does not
            // match an entry for location 13.
            if(!location.contains("|" + mAd.getLocation() + PREF_SUB_DIVIDER)){
                //存储上次记录
                location = location + matId;
                FSPreference.getInstance().putString(FSPreference.PrefID.PREF_LAST_AD_MATID, location);
            } else {
                //修改上次的记录
                Pattern p = Pattern.compile("\\" + PREF_DIVIDER + mAd.getLocation() + PREF_SUB_DIVIDER + "[^\\" + PREF_DIVIDER + "]*\\"+ PREF_DIVIDER);
                Matcher m = p.matcher(location);
                if (m.find()) {
                    location = location.replace(m.group(), matId);
                    FSPreference.getInstance().putString(FSPreference.PrefID.PREF_LAST_AD_MATID,location);
                }
            }

            //点击后直接隐藏描述和素材
            mDesc.setVisibility(GONE);
            mIcon.setVisibility(GONE);

            switch (mAd.getOpenType()){
                case GAME:
                    // 显示游戏详情
                    AppWebviewActivity.start(mContext, link, true);
                    break;
                default:
                    FSOpen.OpenAd.getInstance().open(mContext, mAd, null);
                    break;
            }
        } else {
            //进入到默认游戏界面
            AppWebviewActivity.start(mContext, link, true);
        }
    }

    /**
     * 返回点击的 url 链接
     */
    private String updateClickUrl(FSAdEntity.AD ad){
        String url = null;
        if(mAd != null){
            url = mAd.getLink();
        }
        ad.setLink(url);
        return url;
    }

    /**
     * The title and icons are set first and the legacy preference value is migrated next, so the
     * parsing below always sees the |location:matId:time| format.
     */
    public void setAd(FSAdEntity.AD ad){
        mAd = ad;

        setAdTitle();

        setAdIcon();

        updatePreference();

        //控制替换
        String frequency = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_LAST_AD_MATID);
        // The key is "location:matId", matched as a substring of each stored entry.
        String ad_mat_id = mAd.getLocation() + PREF_SUB_DIVIDER + mAd.getMatId();

        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        // The leading "|" yields empty pieces, and these never contain the key.
        String[] preAddIdAndTime = frequency.split("\\" + PREF_DIVIDER);
        //默认存在 只控制第二天获取数据的时候
        boolean isFrequency = true;
        int frequencyIndex = 0;
        if(preAddIdAndTime.length > frequencyIndex ) {
            for (String idAndTime : preAddIdAndTime) {
                if (idAndTime.contains(ad_mat_id)) {
                    String[] valueIndex = idAndTime.split(PREF_SUB_DIVIDER);
                    // Only well-formed entries with exactly three parts and a non-empty time are
                    // evaluated.
                    if (valueIndex != null && valueIndex.length == 3 && !TextUtils.isEmpty(valueIndex[2])) {
                        Long clickTime = Long.valueOf(valueIndex[2]);
                        // Formatting and then parsing with "yyyyMMdd" truncates the click time to
                        // local midnight, and adding one day gives the next midnight. For example,
                        // a click at 15:00 gives a negative sinceShowAgain until 00:00 the next
                        // day, so the views stay hidden that evening.
                        String clickDay = simpleDateFormat.format(new Date(clickTime));
                        try {
                            Date clickDayStart = simpleDateFormat.parse(clickDay);
                            instance.setTime(clickDayStart);
                            instance.add(Calendar.DAY_OF_YEAR, 1);
                            long sinceShowAgain = currentTimeMillis - instance.getTimeInMillis();
                            if (sinceShowAgain >= 0) {
                                isFrequency = true;
                            } else {
                                isFrequency = false;
                                // The first matching entry still inside its click day decides the
                                // result.
                                break;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        //重新设置参数
        if(!isFrequency){
            mDesc.setVisibility(GONE);
            mIcon.setVisibility(GONE);
        } else {
            mDesc.setVisibility(VISIBLE);
            mIcon.setVisibility(VISIBLE);
            mDesc.setText(mAd.getDesc());
            FSImageLoader.displayImage(mAd.getMaterial(), mIcon);//设置素材
        }

    }

    /**
     * An empty title falls back to a string resource. Otherwise, a leading tag_key prefix is
     * stripped before the title is displayed.
     */
    private void setAdTitle(){
        if(mAd == null){
            return;
        }
        String title = mAd.getTitle();
        if(TextUtils.isEmpty(title)){
            mTitle.setText(mContext.getResources().getText(com.obrilor.live.R.string.personal_game));
        } else {
            String tagKey = mContext.getString(com.obrilor.video.R.string.tag_key);
            if(title.startsWith(tagKey)){
                title = title.substring(tagKey.length());
            }
            mTitle.setText(title);
        }
    }
    

    /**
     * Only non-empty URLs are loaded; with an empty URL, the view keeps whatever image it already
     * had.
     */
    private void setAdIcon(){
        if(mAd == null){
            return;
        }
        if(!TextUtils.isEmpty(mAd.getMaterial())) {
            FSImageLoader.displayImage(mAd.getMaterial(), mIcon);//设置素材
        }
        if(!TextUtils.isEmpty(mAd.getTitle_logo())) {
            FSImageLoader.displayImage(mAd.getTitle_logo(), mTitileIcon);//设置标题logo
        }
    }

    /**
     * Converts a legacy value that holds only an id, with no ":", into a single entry at location
     * 1. For example, "42" becomes "|1:42|". The value is written back even when it is unchanged.
     */
    private void updatePreference(){
        //控制替换
        String preLocationStr = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_LAST_AD_MATID);
        //只存在id
        if(!TextUtils.isEmpty(preLocationStr) && !preLocationStr.contains(":")){
            preLocationStr = "|1:" + preLocationStr + "|";
        }
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_LAST_AD_MATID,preLocationStr);
    }

}
