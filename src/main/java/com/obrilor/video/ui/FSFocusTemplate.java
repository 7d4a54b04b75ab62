/*
 * Builds and refills focus-banner views for content items, picking a binding path by template and
 * reusing a recycled view only when its tag is a FocusHolder. A lazily created singleton holds
 * mFocuseHeight, derived from the screen's shorter side, which here only gates the full-width
 * layout change. Each path chooses a picture URL, may set a corner badge through refreshCorner,
 * loads images via FSImageLoader and fills the title texts, formatting ad contents differently.
 * The title and episode views are hidden at inflation and never made visible in this class.
 */
package com.obrilor.video.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBaseEntity.Content;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;

import java.lang.ref.WeakReference;

public class FSFocusTemplate {
    /**
     * Created on the first getInstance call, so the Context passed then decides the screen-based
     * height for every later caller.
     */
    private static FSFocusTemplate mTemplate = null;
    private int mFocuseHeight;

    public enum Template {

        /**
         * Each name is matched against template strings from content data; anything unmatched maps
         * to UNKNOWN.
         */
        FOCUSE("focuse"), HOME_FOCUS("home_focus"), UNKNOWN("unknown");

        public String name;

        private Template(String name) {
            this.name = name;
        }

        /**
         * A linear search with TextUtils.equals returns UNKNOWN for null or unmatched names, so
         * switches on the result never receive null.
         */
        public static Template getTemplate(String name) {
            Template[] templates = Template.values();
            for (Template temp : templates) {
                if (TextUtils.equals(name, temp.name)) {
                    return temp;
                }
            }
            return Template.UNKNOWN;
        }
    }

    /**
     * Forces creation now, so the height is measured from this context's screen rather than
     * whichever one is passed first later.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    public static FSFocusTemplate getInstance(Context context) {
        if (mTemplate == null) {
            mTemplate = new FSFocusTemplate(context);
        }
        return mTemplate;
    }

    public FSFocusTemplate(Context context) {
        //焦点图节目条高度(84%)
        int minWidthHeightSize = Math.min(FSScreen.getScreenWidth(context), FSScreen.getScreenHeight(context));
        // The cast happens before the halving. A shorter side of 1080 gives (int) 907.2 = 907, and
        // 907 / 2 = 453 in integer division.
        mFocuseHeight = (int) (minWidthHeightSize * 0.84) / 2;
    }

    public View getView(Context context, View convertView, Content content, String templateName) {
        Template template = Template.getTemplate(templateName);
        return getView(context, convertView, content, template);
    }

    /**
     * HOME_FOCUS binds without full width and FOCUSE with full width, both with no fragment.
     * UNKNOWN returns convertView unchanged, which may be null.
     */
    public View getView(Context context, View convertView, Content content, Template template) {
        View retView = convertView;
        switch (template) {
            case HOME_FOCUS:
                retView = getTemplateFocus(context, null, convertView, false, content, "");
                break;
            case FOCUSE:
                retView = getTemplateFocus(context, null, convertView, content);
                break;
            default:
                break;
        }
        return retView;
    }

    /**
     * Fragment-aware variant: HOME_FOCUS goes to getTemplateFocus1, which also reads the block's
     * VIP-channel flag. FOCUSE ignores mNavId and block.
     */
    public View getView(Context context, WeakReference<Fragment> weakFragment, View convertView, Content content, Template template, String mNavId, FSBaseEntity.Block block) {
        View retView = convertView;
        switch (template) {
            case HOME_FOCUS:
                retView = getTemplateFocus1(context, weakFragment, convertView, false, content, mNavId, block);
                break;
            case FOCUSE:
                retView = getTemplateFocus(context, weakFragment, convertView, content);
                break;
            default:
                break;
        }
        return retView;
    }

    /**
     * 焦点图
     */
    @SuppressLint("InflateParams")
    private View getTemplateFocus(Context context, WeakReference<Fragment> weakFragment, View convertView, Content content) {
        // Full-width form with an empty nav id.
        return this.getTemplateFocus(context, weakFragment, convertView, true, content, "");
    }

    @SuppressLint("InflateParams")
    private View getTemplateFocus(Context context, WeakReference<Fragment> weakFragment, View convertView, boolean isFullWidth, Content content, String mNavId) {
        // 焦点图模板
        View retView;
        FocusHolder holder;
        // Layout-param overrides run only at inflation, so a recycled view keeps the width mode it
        // was first created with, even if isFullWidth now differs.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof FocusHolder) {
            retView = convertView;
            holder = (FocusHolder) retView.getTag();
        } else {
            holder = new FocusHolder();
            retView = LayoutInflater.from(context).inflate(R.layout.view_template_focus, null, false);
            holder.icon = (ImageView) retView.findViewById(R.id.focus_icon);
            holder.corner = (ImageView) retView.findViewById(R.id.corner_image);
            holder.sourceIcon = (ImageView) retView.findViewById(R.id.source_icon);
            // Full width with a positive height wraps the image's height at full width. Non-full
            // width fills both directions. Full width with a zero height keeps the XML sizes.
            if (isFullWidth && mFocuseHeight > 0) {
                holder.icon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.icon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (!isFullWidth) {
                holder.icon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.icon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            holder.text = (TextView) retView.findViewById(R.id.focus_title);
            holder.epso = (TextView) retView.findViewById(R.id.focus_epso);
            holder.text.setVisibility(View.GONE);
            holder.epso.setVisibility(View.GONE);
            retView.setTag(holder);
        }
        holder.content = content;

        // The source icon is hidden when there is no DSP icon URL, so a recycled view does not
        // keep showing a previous item's icon.
        if (!TextUtils.isEmpty(content.getDsp_icon())) {
            FSImageLoader.displayFocus(content.getDsp_icon(), holder.sourceIcon);
            holder.sourceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sourceIcon.setVisibility(View.GONE);
        }

        String _pictureUrl = "";
        boolean isFee = false;
        // Only the exact string "1" counts as paid; any other value leaves isFee false.
        if (!TextUtils.isEmpty(content.getIsfee())) {
            String isfee = content.getIsfee();
            isFee = isfee.equals("1") ? true : false;
        }

        // The spchannel picture wins over focus, and only the focus branch refreshes the corner.
        // With both empty, the URL stays empty and the corner is left as it was.
        if (!StringUtils.isEmpty(content.getSpchannel())) {
            _pictureUrl = content.getSpchannel();
        } else if (!StringUtils.isEmpty(content.getFocus())) {
            _pictureUrl = content.getFocus();
            refreshCorner(holder.corner, content.getTemplate(), content.getCorner(), content.getIsvip(), isFee, content.getIs_sole(), content.getIs_limitfree());
        }

        Fragment fragment = null;
        if (weakFragment != null) {
            fragment = weakFragment.get();
        }

        if (fragment == null) {
            FSImageLoader.display(fragment, _pictureUrl, holder.icon);
        } else {
            FSImageLoader.display(fragment, _pictureUrl, holder.icon);
        }

        // Ad contents show aword directly followed by name and clear the episode text. For other
        // contents, name "Drama" and aword "Hot" give "Drama:Hot", and if only one exists it is
        // used alone.
        boolean isNoAscription = isAd(content);
        if (isNoAscription) {
            if (!StringUtils.isEmpty(content.getAword())) {
                holder.text.setText(content.getAword() + content.getName());
            } else if (!StringUtils.isEmpty(content.getName())) {
                holder.text.setText(content.getName());
            }
            holder.epso.setText("");
        } else {
            if (!TextUtils.isEmpty(content.getName()) && !TextUtils.isEmpty(content.getAword())) {
                holder.text.setText(content.getName() + ":" + content.getAword());
            } else {
                if (!TextUtils.isEmpty(content.getName())) {
                    holder.text.setText(content.getName());
                } else {
                    holder.text.setText(content.getAword());
                }
            }

            // The update text is set only when a name exists. Otherwise a recycled holder keeps
            // its previous episode text.
            if (!TextUtils.isEmpty(content.getName()))
                holder.epso.setText(content.getUpdate());
        }

        return retView;
    }

    //焦点图
    @SuppressLint("InflateParams")
    private View getTemplateFocus1(Context context, WeakReference<Fragment> weakFragment, View convertView, boolean isFullWidth, Content content, String mNavId, FSBaseEntity.Block block) {
        // 焦点图模板
        View retView;
        // Home-focus binding. Holder reuse and text rules match getTemplateFocus, but the picture
        // and corner handling depend on the block's VIP-channel flag.
        FocusHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof FocusHolder) {
            retView = convertView;
            holder = (FocusHolder) retView.getTag();
        } else {
            holder = new FocusHolder();
            retView = LayoutInflater.from(context).inflate(R.layout.view_template_focus, null, false);
            holder.icon = (ImageView) retView.findViewById(R.id.focus_icon);
            holder.corner = (ImageView) retView.findViewById(R.id.corner_image);
            holder.sourceIcon = (ImageView) retView.findViewById(R.id.source_icon);
            if (isFullWidth && mFocuseHeight > 0) {
                holder.icon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.icon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (!isFullWidth) {
                holder.icon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.icon.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            holder.text = (TextView) retView.findViewById(R.id.focus_title);
            holder.epso = (TextView) retView.findViewById(R.id.focus_epso);
            holder.text.setVisibility(View.GONE);
            holder.epso.setVisibility(View.GONE);
            retView.setTag(holder);
        }
        holder.content = content;

        if (!TextUtils.isEmpty(content.getDsp_icon())) {
            FSImageLoader.displayFocus(content.getDsp_icon(), holder.sourceIcon);
            holder.sourceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sourceIcon.setVisibility(View.GONE);
        }

        String _pictureUrl = "";
        boolean isFee = false;
        if (!TextUtils.isEmpty(content.getIsfee())) {
            String isfee = content.getIsfee();
            isFee = isfee.equals("1") ? true : false;
        }
        // Picture order is focus, then still. In a VIP channel, a non-empty spchannel then
        // replaces either one.
        if (!StringUtils.isEmpty(content.getFocus())) {
            _pictureUrl = content.getFocus();
        } else if (!StringUtils.isEmpty(content.getStill())) {
            _pictureUrl = content.getStill();
        }
        // Corners are refreshed only outside VIP channels. Inside one, the corner view stays as
        // inflated or recycled.
        if (!block.isVip_channel()) {
            refreshCorner(holder.corner, content.getTemplate(), content.getCorner(), content.getIsvip(), isFee, content.getIs_sole(), content.getIs_limitfree());
        }
        if (block.isVip_channel() && !StringUtils.isEmpty(content.getSpchannel())) {
            _pictureUrl = content.getSpchannel();
        }
        Fragment fragment = null;
        if (weakFragment != null) {
            fragment = weakFragment.get();
        }
        if (fragment == null) {
            FSImageLoader.display(fragment, _pictureUrl, holder.icon);
        } else {
            FSImageLoader.display(fragment, _pictureUrl, holder.icon);
        }

        if (block.isVip_channel()) {
            FSImageLoader.display(fragment, _pictureUrl, holder.icon);
        }

        boolean isNoAscription = isAd(content);
        if (isNoAscription) {
            if (!StringUtils.isEmpty(content.getAword())) {
                holder.text.setText(content.getAword() + content.getName());
            } else if (!StringUtils.isEmpty(content.getName())) {
                holder.text.setText(content.getName());
            }
            holder.epso.setText("");
        } else {
            if (!TextUtils.isEmpty(content.getName()) && !TextUtils.isEmpty(content.getAword())) {
                holder.text.setText(content.getName() + ":" + content.getAword());
            } else {
                if (!TextUtils.isEmpty(content.getName())) {
                    holder.text.setText(content.getName());
                } else {
                    holder.text.setText(content.getAword());
                }
            }

            if (!TextUtils.isEmpty(content.getName()))
                holder.epso.setText(content.getUpdate());
        }
        return retView;
    }

    // 刷新角标
    private void refreshCorner(ImageView corner, String template, String cornerUrl, String vip, boolean isFee, String isSole, String limitFree) {
        // 功能性角标优先级更高

        // 独播标签
        if (TextUtils.equals(isSole, "1")) {
            // The first matching flag wins, in the order sole, fee, limited-free, VIP, topic, then
            // remote URL. A content that is both paid and VIP therefore shows only the fee mask.
            corner.setImageResource(R.drawable.dubo);
            corner.setVisibility(View.VISIBLE);
        } else if (isFee) {//付费
            corner.setImageResource(R.drawable.fee_mask);
            corner.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(limitFree, "1")) {//限免
            corner.setImageResource(R.drawable.xianmian_image);
            corner.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(vip, "1")) {//VIP免费看
            corner.setImageResource(R.drawable.vip_mask);
            corner.setVisibility(View.VISIBLE);
        } else if (isSpecial(template)) {//椭圆专题角标
            corner.setImageResource(R.drawable.icon_special_mark);
            corner.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(cornerUrl)) {
            FSImageLoader.displayCornor(cornerUrl, corner);
            corner.setVisibility(View.VISIBLE);
        } else {
            corner.setVisibility(View.GONE);
        }
    }

    /**
     * Any template ending in "topic", matched case-sensitively, counts as special; null or empty
     * is false.
     */
    private boolean isSpecial(String template) {
        if (TextUtils.isEmpty(template)) {
            return false;
        }

        return template.endsWith("topic");
    }

    /**
     * Ad detection is an exact, case-sensitive match on "ad"; a null template is not an ad.
     */
    private boolean isAd(Content content) {
        if (TextUtils.equals("ad", content.getTemplate())) {
            return true;
        }
        return false;
    }

    /**
     * Cached child views plus the bound content, stored as the row view's tag. content is
     * overwritten on every bind.
     */
    public static class FocusHolder {
        public ImageView icon;
        public ImageView corner;
        public TextView text;
        public TextView epso;
        public Content content;
        public ImageView sourceIcon;
    }
}
