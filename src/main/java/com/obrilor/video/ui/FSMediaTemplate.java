/*
 * Builds and refreshes list-item views for four kinds of entries: content, media, video and VMIS
 * video. A template string picks which layout is filled. A lazily created singleton keeps the
 * application context and item sizes that are computed once from the shorter screen side. Those
 * sizes set the poster and still cover dimensions and the width limits for fitting titles. Each
 * getView overload turns the string into a Template through getTemplate, which falls back to
 * UNKNOWN, and then hands off to a private builder. Builders reuse a passed view by reading the
 * holder from its tag, or inflate a layout and tag it with a new holder; small reset and refresh
 * helpers then bind each field and hide views that would be empty.
 */
package com.obrilor.video.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.BrandUtils;
import com.obrilor.video.utils.GifDisplayer;
import com.obrilor.video.utils.StringUtils;

import java.math.BigDecimal;

public class FSMediaTemplate {

    /**
     * Log tag passed to FSLogcat.
     */
    private final String TAG = "FSMediaTemplate";

    /**
     * Shared instance, created by the first getInstance call and set back to null by onDestory.
     */
    private static FSMediaTemplate mTemplate;

    /**
     * Holds the application context rather than the caller's, so the singleton keeps no activity
     * alive. It is used for gif loading, opening the subscribe screen and brand lookups.
     */
    private Context mContext;

    /**
     * Poster cover size in pixels. The width is also the limit below which a poster title leaves
     * room for its one-line description.
     */
    private int mPosterRowItemWidth = 0;
    private int mPosterRowItemHeight = 0;

    /**
     * Still cover size in pixels at 16:9. The width is the one-line title limit, and twice the
     * width is where still titles start to be truncated.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;

    /**
     * Title text size in pixels. It is used only to measure titles with a TextPaint and is never
     * set on a TextView here.
     */
    private int titleTextSize = 0;

    /**
     * Private, so it is reached only through getInstance. Sizes are computed here once; a later
     * getInstance with a different context reuses them.
     */
    private FSMediaTemplate(Context context) {
        super();
        mContext = context.getApplicationContext();
        initItemSize(mContext);
        FSLogcat.d(TAG, "onCreate success");
    }

    /**
     * init,预先初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Called only for the side effect of creating the instance, so sizes are ready before the
        // first bind.
        FSMediaTemplate.getInstance(context);
    }

    /**
     * EXPLAIN 释放资源
     */
    public void onDestory() {
        // 释放资源
        mTemplate = null;
        // Callers that still hold this object can keep using it with its old sizes. The next
        // getInstance builds a new instance and measures again.
        FSLogcat.d(TAG, "onDestory success");
    }

    /**
     * EXPLAIN 获取单例
     *
     * @param context
     * @return
     */
    public static FSMediaTemplate getInstance(Context context) {
        // Only the context passed on the first call decides the sizes; contexts passed later are
        // ignored until onDestory.
        if (mTemplate == null) {
            mTemplate = new FSMediaTemplate(context);
        }

        return mTemplate;
    }

    /**
     * The smaller of width and height is used so sizes do not change with orientation. Example
     * with a 1080-pixel short side, left 30 and spacing 20: space = 1080 - 20 - 60 = 1000, poster
     * width = (1000 - 40) / 3 = 320, poster height = 448, still width = 500, still height = 281
     * (500 * 0.5625 = 281.25, truncated).
     */
    private void initItemSize(Context context) {
        // 屏幕宽度
        int screenWidth = Math.min(
                FSScreen.getScreenWidth(context),
                FSScreen.getScreenHeight(context));
        int screenLeft = (int) context.getResources().getDimension(R.dimen.home_v2_left);
        int paddingingSpacing = (int) context
                .getResources().getDimension(R.dimen.home_v2_spacing);

        // The screen side minus both outer margins and one gap between items.
        int space = screenWidth - paddingingSpacing - screenLeft * 2;
        // posterRowItemSpace即总空隙除去gallary左右的padding
        mPosterRowItemWidth = (space - paddingingSpacing * 2) / 3;
        // 按原始比例重置高度
        mPosterRowItemHeight = (int) (mPosterRowItemWidth * 1.4);
        // 宽度为两边距离除以2
        mStillRowItemWidth = space / 2;
        // 16/9 ==> 0.5625
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.5625);
        titleTextSize = context.getResources().getDimensionPixelSize(
                com.obrilor.video.R.dimen.channel_template_item_title_textsize);
    }

    /**
     * Maps template strings carried by entries to the builders chosen in the getView overloads.
     */
    public static enum Template {
        STILL("still"),
        POSTER("poster"),
        // 竖图
        MEDIA("template_media"),
        VIDEO("template_video"),
        VARIETY("template_variety"),
        // 长视频（电影、电视剧）
        LPOSTER("lposter"),
        // 长视频（综艺、栏目）
        LSTILL("lstill"),
        // 焦点
        SLIDE("slide"),
        // 搜索结果视频
        SEARCH_VIDEO("svideo"),
        // vmis 短期
        VPLAY("vplay"),
        // vmis 长期
        MPLAY("mplay"),
        // 标准专题（剧集）
        EPISODE("episode"),
        BPGC("bpgc"),
        // 未知
        UNKNOWN("unknown");

        /**
         * The string that getTemplate compares against. It is separate from the enum's name()
         * method, which returns the constant's identifier such as LPOSTER.
         */
        public String name;

        Template(String name) {
            this.name = name;
        }

        /**
         * Scans values() in order with a case-sensitive TextUtils.equals. No constant has a null
         * name, so null or unmatched input such as "Poster" returns UNKNOWN.
         */
        public static Template getTemplate(String tempName) {
            for (Template temp : Template.values()) {
                if (TextUtils.equals(tempName, temp.name)) {
                    return temp;
                }
            }

            return Template.UNKNOWN;
        }
    }

    /**
     * EXPLAIN 获取模板视图
     *
     * @param view
     * @param content
     * @return
     */
    public View getView(Context context, View view, FSBaseEntity.Content content, String templ) {
        // An unknown string becomes UNKNOWN, which the Template overload draws as a still.
        return this.getView(context, view, content, Template.getTemplate(templ));
    }

    /**
     * POSTER and LPOSTER share the poster builder. STILL, LSTILL and every other value, UNKNOWN
     * included, share the still builder; SLIDE and BPGC have their own builders. A reused view
     * must come from the same builder, because each builder casts the tag to its own holder type.
     */
    public View getView(Context context, View view, FSBaseEntity.Content content, Template template) {
        View result = null;
        switch (template) {
            case POSTER:
                result = this.getTemplatePoster(context, view, content);
                break;
            case STILL:
                result = this.getTemplateStill(context, view, content);
                break;
            case LPOSTER:
                result = this.getTemplatePoster(context, view, content);
                break;
            case LSTILL:
                result = this.getTemplateStill(context, view, content);
                break;
            case SLIDE:
                result = this.getTemplateSlide(context, view, content);
                break;
            case BPGC:
                result = this.getTemplatePgcPoster(context, view, content);
                break;
            default:
                result = this.getTemplateStill(context, view, content);
                break;
        }

        return result;
    }

    public View getView(Context context, View view, FSBaseEntity.Media media, String templ) {
        return this.getView(context, view, media, Template.getTemplate(templ));
    }

    /**
     * MEDIA returns the passed view unchanged, and it may be null. Every other template, VARIETY
     * included, binds the variety layout.
     */
    public View getView(Context context, View view, FSBaseEntity.Media media, Template template) {
        View result = null;

        switch (template) {
            case MEDIA:
                result = this.getTemplateMedia(view, media);
                break;
            case VARIETY:
                result = this.getTemplateVariety(context, view, media);
                break;
            default:
                result = this.getTemplateVariety(context, view, media);
                break;
        }

        return result;
    }

    public View getView(Context context, View view, FSBaseEntity.Video video, String templ) {
        return this.getView(context, view, video, Template.getTemplate(templ));
    }

    /**
     * SEARCH_VIDEO uses the content still layout. Every other template uses the video layout.
     */
    public View getView(Context context, View view, FSBaseEntity.Video video, Template template) {
        View result = null;
        switch (template) {
            case VIDEO:
                result = this.getTemplateVideo(context, view, video);
                break;
            case SEARCH_VIDEO:
                result = this.getTemplateVideoStill(context, view, video);
                break;
            default:
                result = this.getTemplateVideo(context, view, video);
                break;
        }

        return result;
    }

    public View getView(Context context, View view, VMISVideoInfo video, String templ) {
        return this.getView(context, view, video, Template.getTemplate(templ));
    }

    /**
     * Both branches call the same builder, so the template does not change the result.
     */
    public View getView(Context context, View view, VMISVideoInfo video, Template template) {
        View result = null;
        switch (template) {
            case VPLAY:
            case MPLAY:
                result = this.getTemplateVmis(context, view, video);
                break;
            default:
                result = this.getTemplateVmis(context, view, video);
                break;
        }

        return result;
    }

    /**
     * EXPLAIN 获取海报视图
     *
     * @param view
     * @param content
     * @return
     */
    @SuppressLint("InflateParams")
    private View getTemplatePoster(Context context, View view, FSBaseEntity.Content content) {
        // A reused view's tag must be a ContentHolder or the cast throws. A null tag leads to a
        // fresh inflate. Clearing the drawable keeps the previous item's cover from showing while
        // the new one loads.
        ContentHolder holder = view != null ? (ContentHolder) view.getTag()
                : null;

        if (holder != null) {
            holder.icon.setImageDrawable(null);
        } else {
            // Inflating with a null parent and no attach returns the layout root alone; the list
            // that receives the view adds it to its parent.
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_template_content_poster,
                    null,
                    false);

            holder = new ContentHolder();
            holder.icon = (ImageView) view.findViewById(R.id.poster_icon);
            holder.specialMark = view.findViewById(R.id.poster_special_mark);
            holder.update = (TextView) view.findViewById(R.id.poster_update);
            holder.title = (TextView) view.findViewById(R.id.poster_title);
            holder.vipMask = (ImageView) view.findViewById(R.id.content_vip_mask);
            holder.description = (TextView) view.findViewById(R.id.poster_descrip);

            // The tag keeps the holder so later binds of this view skip findViewById.
            view.setTag(holder);
        }

        // icon
        refreshPosterIcon(holder.icon, content.getPoster());
        // Special mark
        refreshSpecialmark(holder.specialMark, content.getTemplate());
        // 更新状态
        resetUpdate(holder.update, content.getUpdate());
        // 文字描述
        resetTitle(holder.title, content.getName());
        // vip 蒙版(收费优先于vip)
        refreshVip(holder.vipMask, content.getIsvip(), content.getIsfee());
        // Must run after refreshSpecialmark and refreshVip because it reads the visibility they
        // set. The corner image goes into the vip mask slot only when neither is showing.
        refreshCorner(holder.vipMask, holder.specialMark, content.getCorner());

        // 是否显示简介
        String title = content.getName();
        // 封转工具不测量字符，因此用Rect（0，0，0，0）即可
        Rect rec = new Rect();
        // 对于相同字符串如果不使用系统工具测量，那么还需要考虑中英文混杂等情况，因此使用系统工具
        TextPaint textPaint = new TextPaint();
        // 字体大小
        textPaint.setTextSize(titleTextSize);
        // getName() must not be null here, because title.length() is called on it directly.
        textPaint.getTextBounds(title, 0, title.length(), rec);

        // The description shows only when aword is non-empty and the measured title is narrower
        // than one poster column; the title is then held to one line. With a 320-pixel column, a
        // title measuring 280 with an aword gets one line plus the aword. At 400 it gets two lines
        // and the aword is hidden.
        if (!TextUtils.isEmpty(content.getAword())
                && rec.width() < mPosterRowItemWidth) {
            holder.title.setSingleLine(false);
            holder.title.setLines(1);
            holder.description.setText(content.getAword());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
            holder.title.setSingleLine(false);
            holder.title.setLines(2);
        }

        return view;
    }


    /**
     * EXPLAIN 获取海报视图 PGC
     *
     * @param view
     * @param content
     * @return
     */
    @SuppressLint("InflateParams")
    private View getTemplatePgcPoster(Context context, View view, FSBaseEntity.Content content) {
        // Binds the PGC still card: a still or gif cover, duration formatted by
        // StringUtils.getPlayTime, the source icon and a creator row taken from the content's
        // extend data. A reused view's tag must be a ContentPgcHolder.
        ContentPgcHolder holder = view != null ? (ContentPgcHolder) view.getTag()
                : null;

        if (holder != null) {
            holder.icon.setImageDrawable(null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_template_content_pgc_still,
                    null,
                    false);

            holder = new ContentPgcHolder();
            holder.icon = (ImageView) view.findViewById(R.id.still_icon);
            holder.specialMark = view.findViewById(R.id.still_special_mark);
            holder.update = (TextView) view.findViewById(R.id.still_update);
            holder.duration = (TextView) view.findViewById(R.id.still_duration);
            holder.title = (TextView) view.findViewById(R.id.still_title);
            holder.vipMask = (ImageView) view.findViewById(R.id.content_vip_mask);
            holder.source = (ImageView) view.findViewById(R.id.source_icon);
            holder.subscribeIcon = (FSCircularImageView) view.findViewById(R.id.still_subscribe_icon);
            holder.subscribeTitle = (TextView) view.findViewById(R.id.still_subscribe_title);
            holder.subscribeContainer = (RelativeLayout) view.findViewById(R.id.still_subscribe_title_container);
            view.setTag(holder);
        }

        // icon
        refreshStillIcon(holder.icon, content.getStill(), content.getStillGif());
        // Special mark
        refreshSpecialmark(holder.specialMark, content.getTemplate());
        // 更新状态
        resetUpdate(holder.update, content.getUpdate());
        // 时长
        resetDuration(holder.duration, StringUtils.getPlayTime(content.getDuration()));
        // vip 蒙版(收费优先于vip)
        refreshVip(holder.vipMask, content.getIsvip(), content.getIsfee());
        refreshCorner(holder.vipMask, holder.specialMark, content.getCorner());

        // 底部简介
        String title = content.getName();

        // Kept in a local so the click listener below can capture it.
        FSBaseEntity.Extend e = content.getExtend();
        holder.title.setText(title);

        // 封转工具不测量字符，因此用Rect（0，0，0，0）即可
        Rect rec = new Rect();
        // 对于相同字符串如果不使用系统工具测量，那么还需要考虑中英文混杂等情况，因此使用系统工具
        TextPaint textPaint = new TextPaint();
        // 字体大小
        textPaint.setTextSize(titleTextSize);
        textPaint.getTextBounds(title, 0, title.length(), rec);

        holder.title.setText(title);

        // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no source.
        if (!TextUtils.isEmpty(content.getDsp_icon())) {
            holder.source.setVisibility(View.VISIBLE);
            FSImageLoader.displayImage(content.getDsp_icon(), holder.source);
        } else {
            holder.source.setVisibility(View.INVISIBLE);
        }

        // Each bind sets a new listener that replaces the previous one. It passes the singleton's
        // application context and the extend data's cp_id to SubscribeTopicActivity.start.
        holder.subscribeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != e) {
                    SubscribeTopicActivity.start(mContext, "0", content.getExtend().getCp_id(), "theme");
                }
            }
        });

        // The container becomes visible when either the creator icon or the name is present. When
        // e is null, or both are empty, the container's visibility is left as the layout or an
        // earlier bind set it.
        if (null != e) {
            if (!TextUtils.isEmpty(e.getCp_icon())) {
                FSImageLoader.displayCornor(e.getCp_icon(), holder.subscribeIcon);
                holder.subscribeIcon.setVisibility(View.VISIBLE);
                holder.subscribeContainer.setVisibility(View.VISIBLE);
            } else {
                holder.subscribeIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(e.getCp_name())) {
                holder.subscribeTitle.setVisibility(View.VISIBLE);
                holder.subscribeTitle.setText(e.getCp_name());
                holder.subscribeContainer.setVisibility(View.VISIBLE);
            } else {
                holder.subscribeTitle.setVisibility(View.GONE);
            }
        }

        // Bottom padding is set on every bind, so a recycled view does not keep padding from
        // another layout path.
        view.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.mp_section_item_padding_still_extend_bottom_extra));

        return view;
    }


    /**
     * Fee takes priority over vip, and each must be exactly "1". With isfee "1" and isvip "1" the
     * fee mask shows; with "0" and "1" the vip mask shows; otherwise the mask is hidden. The
     * isEmpty checks keep null values away from equals.
     */
    private void refreshVip(ImageView ivVip, String isvip, String isfee) {
        // vip(fee优先显示)
        if (!TextUtils.isEmpty(isfee) && isfee.equals("1")) { // 计费
            ivVip.setImageResource(R.drawable.fee_mask);
            ivVip.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(isvip) && isvip.equals("1")) { // VIP
            ivVip.setImageResource(R.drawable.vip_mask);
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
    }


    /**
     * Only when both the special mark and the vip mask are hidden and a corner URL exists is the
     * corner loaded into the vip mask view. Otherwise that view keeps what refreshVip set.
     */
    private void refreshCorner(ImageView ivVip, View ivSpecial, String cornor) {
        if (ivSpecial.getVisibility() != View.VISIBLE && ivVip.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(cornor)) {
            FSImageLoader.displayCornor(cornor, ivVip);
            ivVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Boolean variant: it only toggles visibility and does not change the image.
     */
    private void refreshVip(ImageView ivVip, boolean isvip) {
        // vip
        if (isvip) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
    }

    /**
     * EXPLAIN 获取图片视图
     *
     * @param view
     * @param content
     * @return
     */
    @SuppressLint("InflateParams")
    private View getTemplateStill(Context context, View view, FSBaseEntity.Content content) {
        // A reused view's tag must be a ContentHolder. The flow matches the poster builder, but
        // uses still sizes, shows duration and the source icon, and truncates long titles to fit
        // two lines.
        ContentHolder holder = view != null ? (ContentHolder) view.getTag()
                : null;

        if (holder != null) {
            holder.icon.setImageDrawable(null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_template_content_still,
                    null,
                    false);
            holder = new ContentHolder();
            holder.icon = (ImageView) view.findViewById(R.id.still_icon);
            holder.specialMark = view.findViewById(R.id.still_special_mark);
            holder.update = (TextView) view.findViewById(R.id.still_update);
            holder.duration = (TextView) view.findViewById(R.id.still_duration);
            holder.title = (TextView) view.findViewById(R.id.still_title);
            // 此布局特有属性;
            holder.description = (TextView) view.findViewById(R.id.still_descrip_line2);
            holder.vipMask = (ImageView) view.findViewById(R.id.content_vip_mask);
            holder.source = (ImageView) view.findViewById(R.id.source_icon);
            view.setTag(holder);
        }

        // icon
        refreshStillIcon(holder.icon, content.getStill(), content.getStillGif());
        // Special mark
        refreshSpecialmark(holder.specialMark, content.getTemplate());
        // 更新状态
        resetUpdate(holder.update, content.getUpdate());
        // 时长
        resetDuration(holder.duration, content.getDuration());
        // vip 蒙版(收费优先于vip)
        refreshVip(holder.vipMask, content.getIsvip(), content.getIsfee());
        refreshCorner(holder.vipMask, holder.specialMark, content.getCorner());

        // 底部简介
        String title = content.getName();
        String description = content.getAword();

        holder.title.setText(title);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.icon
                .getLayoutParams();

        // 封转工具不测量字符，因此用Rect（0，0，0，0）即可
        Rect rec = new Rect();
        // 对于相同字符串如果不使用系统工具测量，那么还需要考虑中英文混杂等情况，因此使用系统工具
        TextPaint textPaint = new TextPaint();
        // 字体大小
        textPaint.setTextSize(titleTextSize);
        textPaint.getTextBounds(title, 0, title.length(), rec);

        // One-line title plus description when aword is non-empty and the measured title is
        // narrower than one still column. The padding also differs between the two branches.
        if (!TextUtils.isEmpty(description) && rec.width() < mStillRowItemWidth) {
            holder.title.setSingleLine(false);
            holder.title.setLines(1);
            holder.description.setText(description);
            holder.description.setVisibility(View.VISIBLE);

            view.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.mp_section_item_padding_bottom));
        } else {
            holder.description.setVisibility(View.GONE);
            holder.title.setSingleLine(false);
            holder.title.setLines(2);
            // Truncation runs only when the title is wider than two full lines. With a 500-pixel
            // column and a title measuring 1200, per-character widths are added until the sum
            // reaches 1000. If that happens at index 40, the title becomes its first 39 characters
            // plus "...".
            if (rec.width() > mStillRowItemWidth * 2) {
                // 找出超出两行宽度的截断位置
                int index = 0;
                int width = 0;
                while (index < title.length()) {
                    // getCharWidth calls setText on holder.title, so the title's text is
                    // overwritten while this loop runs. The setText after the loop sets it back, so it must
                    // stay after the loop.
                    width += getCharWidth(holder.title, title.charAt(index));
                    if (width >= mStillRowItemWidth * 2) {
                        break;
                    }
                    index++;
                }

                // subSequence(0, index - 1) also drops the character before the one that crossed
                // the limit, which leaves room for the ellipsis. If the first character alone
                // fills the width, or the sum never reaches the limit, the full title is kept.
                if (index != 0 && index < title.length()) {
                    title = title.subSequence(0, index - 1) + "...";
                }

                holder.title.setText(title);
            }

            // Bottom padding used when no description line is shown.
            view.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.mp_section_item_padding_still_no_descr_bottom_extra));
        }
        if (!TextUtils.isEmpty(content.getDsp_icon())) {
            holder.source.setVisibility(View.VISIBLE);
            FSImageLoader.displayImage(content.getDsp_icon(), holder.source);
        } else {
            holder.source.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * EXPLAIN 获取横图专辑
     *
     * @param view
     * @param media
     * @return
     */
    @SuppressLint("InflateParams")
    private View getTemplateVariety(Context context, View view, FSBaseEntity.Media media) {
        // Unlike the poster and still builders, a non-null view's tag is cast and used without a
        // null check, so the view must have come from this builder.
        MediaHolder holder = null;

        if (view != null) {
            holder = (MediaHolder) view.getTag();
            holder.icon.setImageDrawable(null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_template_media_variety,
                    null,
                    false);
            holder = new MediaHolder();

            holder.icon = (ImageView) view.findViewById(R.id.media_variety_icon);
            holder.update = (TextView) view
                    .findViewById(R.id.media_variety_update);
            holder.title = (TextView) view.findViewById(R.id.media_variety_title);
            holder.score = (TextView) view.findViewById(R.id.media_variety_score);
            holder.aword = (TextView) view.findViewById(R.id.media_variety_aword);
            holder.vipMask = (ImageView) view.findViewById(R.id.content_vip_mask);
            view.setTag(holder);
        }

        // Variety covers use the still size, and a gif is preferred when present.
        refreshStillIcon(holder.icon, media.getStill(), media.getStillGif());
        // update
        resetUpdate(holder.update, media.getUpdate());
        // title
        resetTitle(holder.title, media.getName());
        // score
        resetScore(holder.score, media.getScore());
        // aword
        resetAword(holder.aword, media.getAword());
        // vip
        refreshVip(holder.vipMask, media.getIsvip() + "", media.getIsfee() + "");

        return view;
    }

    /**
     * vmis
     *
     * @param context
     * @param view
     * @param video
     * @return
     */
    @SuppressLint("InflateParams")
    private View getTemplateVmis(Context context, View view, VMISVideoInfo video) {
        // A reused view's tag must be a ContentHolder built by this method, because only this path
        // fills rootContnt and the ad slot.
        ContentHolder holder;
        if (view != null) {
            holder = (ContentHolder) view.getTag();
            holder.icon.setImageDrawable(null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_home_content_still,
                    null,
                    false);

            holder = new ContentHolder();
            holder.icon = (ImageView) view.findViewById(R.id.still_icon);
            holder.rootContnt = (RelativeLayout) view.findViewById(R.id.root_content);
            holder.specialMark = view.findViewById(R.id.still_special_mark);
            holder.update = (TextView) view.findViewById(R.id.still_update);
            holder.duration = (TextView) view.findViewById(R.id.still_duration);
            holder.title = (TextView) view.findViewById(R.id.still_title);
            // 此布局特有属性;
            holder.description = (TextView) view.findViewById(R.id.still_descrip_line2);
            holder.vipMask = (ImageView) view.findViewById(R.id.content_vip_mask);
            holder.source = (ImageView) view.findViewById(R.id.source_icon);
            holder.adlogo = (ImageView) view.findViewById(R.id.ad_logo);

            view.setTag(holder);
        }

        // Runs on every bind, so a recycled card that carried an ad goes back to a plain video
        // card unless this item is an ad too.
        if (holder.adView != null) {
            holder.rootContnt.removeView(holder.adView);
            holder.adView = null;
        }

        // 第三方广告
        if (TextUtils.equals(video.getTemplate(), "ad")) {
            Object o = video.getTag();
            if (o != null && o instanceof FSAdEntity.AD) {
                FSAdEntity.AD ad = (FSAdEntity.AD) o;
                if (ad.getBaseThirdAdViewDecorator() != null) {
                    FSAdEntity.BaseThirdAdViewDecorator d = ad.getBaseThirdAdViewDecorator();
                    //解决已经有了父容器，而且不是当前的父容器的问题。
                    if (d.getAdView().getParent() != null) {
                        // ViewGroup.addView throws if the child already has a parent, so the ad
                        // view is detached from its old container first.
                        ViewGroup parent = (ViewGroup) d.getAdView().getParent();
                        parent.removeView(d.getAdView());
                    }
                    // Any ad view added at an earlier bind of this recycled view was removed above.
                    holder.rootContnt.addView(d.getAdView());
                    holder.adView = d.getAdView();
                    // Render is called after the view is attached to this card.
                    d.renderView();
                    return view;
                }
            }
        }

        // icon
        refreshStillIcon(holder.icon, video.getStill(), "");
        // Special mark
        holder.specialMark.setVisibility(View.GONE);
        holder.vipMask.setVisibility(View.GONE);
        holder.update.setVisibility(View.GONE);
        // The duration is formatted first; resetDuration then hides it only when the result is
        // exactly "0".
        resetDuration(holder.duration, StringUtils.getPlayTime(video.getDuration()));
        // 默认不显示
        holder.description.setVisibility(View.GONE);
        holder.title.setSingleLine(false);
        holder.title.setLines(2);
        holder.title.setText(video.getTitle());
        view.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.mp_section_item_padding_bottom_extra));

        // The ad logo is handled only when the list has tagged the view with its position and a
        // brand exists for that slot; it shows at position 0 and is hidden elsewhere. Without the
        // tag or brand, its visibility is left unchanged. The tag must be an Integer for the int
        // cast.
        if (view.getTag(com.obrilor.playview.R.id.video_view_position) != null) {
            if (BrandUtils.checkShowBrand(mContext, "a-srhpage-video01") != null) {
                if ((int) (view.getTag(com.obrilor.playview.R.id.video_view_position)) == 0) {
                    holder.adlogo.setVisibility(View.VISIBLE);
                    FSImageLoader.displayImage(BrandUtils.checkShowBrand(mContext, "a-srhpage-video01").getPicture(), holder.adlogo);
                } else {
                    holder.adlogo.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    /**
     * EXPLAIN 获取视频专辑
     *
     * @param view
     * @param video
     * @return
     */
    @SuppressLint("InflateParams")
    private View getTemplateVideo(Context context, View view, FSBaseEntity.Video video) {
        // A reused view's tag must be a VideoHolder; it is cast without a null check.
        VideoHolder holder = null;

        if (view != null) {
            holder = (VideoHolder) view.getTag();
            holder.icon.setImageDrawable(null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_template_media_video,
                    null,
                    false);
            holder = new VideoHolder();

            holder.icon = (ImageView) view.findViewById(R.id.media_video_icon);
            holder.duration = (TextView) view
                    .findViewById(R.id.media_video_duration);
            holder.title = (TextView) view.findViewById(R.id.media_video_name);
            holder.playDesc = (TextView) view
                    .findViewById(R.id.media_video_play_desc);
            view.setTag(holder);
        }

        refreshStillIcon(holder.icon, video.getStill(), video.getStillGif());
        // duration
        resetDuration(holder.duration, video.getDuration());
        // title
        resetTitle(holder.title, video.getName());
        // playDesc
        resetPlayDesc(holder.playDesc, video.getVv(),
                video.getRelease());

        return view;
    }

    /**
     * EXPLAIN 获取图片视图
     *
     * @param view
     * @param video
     * @return
     */
    private View getTemplateVideoStill(Context context, View view, FSBaseEntity.Video video) {
        // Binds a Video into the content still layout used for search results. The description is
        // always hidden and the title gets two lines, with no width measuring. A reused view's tag
        // must be a ContentHolder.
        ContentHolder holder = null;

        if (view != null) {
            holder = (ContentHolder) view.getTag();
            holder.icon.setImageDrawable(null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_template_content_still,
                    null,
                    false);

            holder = new ContentHolder();
            holder.icon = (ImageView) view.findViewById(R.id.still_icon);
            holder.specialMark = view.findViewById(R.id.still_special_mark);
            holder.update = (TextView) view.findViewById(R.id.still_update);
            holder.duration = (TextView) view.findViewById(R.id.still_duration);
            holder.title = (TextView) view.findViewById(R.id.still_title);
            // 此布局特有属性;
            holder.description = (TextView) view.findViewById(R.id.still_descrip_line2);
            holder.vipMask = (ImageView) view.findViewById(R.id.content_vip_mask);
            holder.source = (ImageView) view.findViewById(R.id.source_icon);
            holder.adlogo = (ImageView) view.findViewById(R.id.ad_logo);

            view.setTag(holder);
        }

        // icon
        refreshStillIcon(holder.icon, video.getStill(), video.getStillGif());
        // Special mark
        holder.specialMark.setVisibility(View.GONE);
        holder.vipMask.setVisibility(View.GONE);
        holder.update.setVisibility(View.GONE);
        resetDuration(holder.duration, video.getDuration());
        // 默认不显示
        holder.description.setVisibility(View.GONE);
        holder.title.setSingleLine(false);
        holder.title.setLines(2);
        holder.title.setText(video.getName());
        view.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.mp_section_item_padding_bottom_extra));

        // Same position-zero brand logo rule as the VMIS builder.
        if (view.getTag(com.obrilor.playview.R.id.video_view_position) != null) {
            if (BrandUtils.checkShowBrand(mContext, "a-srhpage-video01") != null) {
                if ((int) (view.getTag(com.obrilor.playview.R.id.video_view_position)) == 0) {
                    holder.adlogo.setVisibility(View.VISIBLE);
                    FSImageLoader.displayImage(BrandUtils.checkShowBrand(mContext, "a-srhpage-video01").getPicture(), holder.adlogo);
                } else {
                    holder.adlogo.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Changes the existing LayoutParams object in place, so the view must already have params from
     * its layout. A non-empty gif URL wins over the still.
     */
    private void refreshStillIcon(ImageView view, String still, String gif) {
        // 重置封面宽高
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = mStillRowItemWidth;
        lp.height = mStillRowItemHeight;

        // icon
        if (TextUtils.isEmpty(gif)) {
            FSImageLoader.displayStill(still, view);
        } else {
            GifDisplayer.display(mContext, gif, view);
        }
    }

    /**
     * Sets the poster size on the existing LayoutParams before loading, so the cover keeps its 1.4
     * ratio whatever the image size is.
     */
    private void refreshPosterIcon(ImageView view, String url) {
        // 重置封面宽高
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = mPosterRowItemWidth;
        lp.height = mPosterRowItemHeight;

        // icon
        FSImageLoader.displayPoster(url, view);
    }

    /**
     * 专题标记
     */
    private void refreshSpecialmark(View view, String template) {
        // specialMark
        view.setVisibility(isSpecial(template) ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否专题
     */
    private boolean isSpecial(String template) {
        // Null or empty counts as not special. Any template ending in "topic" counts as special.
        if (TextUtils.isEmpty(template)) {
            return false;
        }

        return template.endsWith("topic");
    }

    /**
     * 是否长视频
     */
    private boolean isLongVideo(String template) {
        // Suffix test: "mplay" matches and "vplay" does not.
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        return template.endsWith("mplay");
    }

    /**
     * 更新状态
     */
    private void resetUpdate(TextView view, String update) {
        resetText(view, update);
    }

    /**
     * 时长
     *
     * @param view
     * @param duration
     */
    private void resetDuration(TextView view, String duration) {
        // A duration of exactly "0" is treated as missing and hides the view; any other non-empty
        // text, such as "00:00", is shown.
        resetText(view, TextUtils.equals(duration, "0") ? null : duration);
    }

    /**
     * 标题、描述
     */
    private void resetTitle(TextView view, String title) {
        // Parses the title as HTML, so inline markup becomes styled text and is not shown
        // literally.
        resetText(view, Html.fromHtml(title));
    }

    /**
     * 分数
     */
    private void resetScore(TextView view, String score) {
        resetText(view, score);
    }

    /**
     * aword,仅对横向专辑有效
     */
    private void resetAword(TextView view, String aword) {
        resetText(view, aword);
    }

    /**
     * 播放人次、播放发布时间
     */
    private void resetPlayDesc(TextView view, long num, String release) {
        // Fills the play description format string with the count text from getVvString and the
        // release text; a null release becomes an empty string.
        Context c = view.getContext();
        // playDesc
        String desc = c.getString(com.obrilor.live.R.string.desc_video_play,
                getVvString(c, num),
                release != null ? release : "");
        resetText(view, desc);
    }

    /**
     * 播放数量
     *
     * @param c
     * @param num
     * @return
     */
    @SuppressLint("StringFormatMatches")
    private String getVvString(Context c, long num) {
        // Counts below ten thousand are shown as plain digits, so 9999 gives "9999". Larger counts
        // are divided by ten thousand and rounded half-up to one decimal: 123456 gives 12.3 and
        // 99999 gives 10.0. The result is then formatted by the tenthousand string.
        if (num < 10000D) {
            return String.valueOf(num);
        } else {
            // new BigDecimal(double) keeps the exact binary value of the quotient, and the half-up
            // rounding is applied to that value.
            BigDecimal tenThousands = new BigDecimal(num / 10000D);
            BigDecimal rounded = tenThousands.setScale(1, BigDecimal.ROUND_HALF_UP);

            return c.getString(com.obrilor.live.R.string.tenthousand, rounded.doubleValue());
        }
    }

    /**
     * The single hide rule for most text fields. Null or empty text sets the view GONE and leaves
     * its old text in place; anything else sets the text and makes the view visible.
     */
    private void resetText(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EXPLAIN 获取焦点
     *
     * @param view
     * @param content
     * @return
     */
    @SuppressLint("InflateParams")
    private View getTemplateSlide(Context context, View view, FSBaseEntity.Content content) {
        // The only builder that checks the tag's type. A view tagged by another builder is
        // replaced with a fresh inflate instead of throwing.
        SlideHolder holder = view != null && view.getTag() != null && view.getTag() instanceof SlideHolder ? (SlideHolder) view
                .getTag()
                : null;

        if (null == holder) {
            holder = new SlideHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_template_slide_item,
                    null,
                    false);
            holder.slideImage = (ImageView) view.findViewById(R.id.slide_image);
            holder.corner = (ImageView) view.findViewById(R.id.corner);
            holder.topic = (ImageView) view.findViewById(R.id.topic);
            holder.slideUpdate = (TextView) view.findViewById(R.id.slide_update);
            holder.slideTitle = (TextView) view.findViewById(R.id.slide_title);
            holder.slideDescrp = (TextView) view.findViewById(R.id.slide_descrip);
            view.setTag(holder);
        }

        FSImageLoader.displayFocus(content.getFocus(), holder.slideImage);

        // 需要考虑长视频、中长视频因为title行数不同导致display行数也相异的问题
        // 长视频(全部title展示，依靠VISIBLE控制show或者hide掉)
        if (isLongVideo(content.getTemplate())) {
            holder.slideTitle.setSingleLine(true);
            holder.slideTitle.setMaxLines(1);
            // 显示二行描述 s
            holder.slideUpdate.setVisibility(View.VISIBLE);
            holder.slideUpdate.setText(content.getUpdate());
            holder.slideTitle.setText(content.getName());
            holder.slideDescrp.setText(content.getAword());
            holder.slideDescrp.setVisibility(View.VISIBLE);
        } else {
            // 其他视频
            holder.slideTitle.setSingleLine(false);
            holder.slideTitle.setMaxLines(2);
            // 显示一行描述 s
            holder.slideUpdate.setVisibility(View.GONE);
            holder.slideTitle.setText(content.getName());
            // getAword() must not be null on this path, because isEmpty is called on it directly.
            if (content.getAword().isEmpty()) {
                holder.slideDescrp.setVisibility(View.GONE);
            } else {
                holder.slideDescrp.setVisibility(View.VISIBLE);
                holder.slideDescrp.setText(content.getAword());
            }
        }

        // Order of priority: fee, then vip, then topic marker, then corner image, then nothing.
        // isfee and isvip must not be null here. In the fee and vip branches the topic view's
        // visibility is left as it was.
        if (content.getIsfee().equals("1")) {
            holder.corner.setVisibility(View.VISIBLE);
            holder.corner.setImageResource(R.drawable.fee_mask);
        } else if (content.getIsvip().equals("1")) {
            holder.corner.setVisibility(View.VISIBLE);
            holder.corner.setImageResource(R.drawable.vip_mask);
        } else {

            if (isSpecial(content.getTemplate())) {
                holder.corner.setVisibility(View.GONE);
                holder.topic.setVisibility(View.VISIBLE);
            } else {

                holder.topic.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(content.getCorner())) {
                    holder.corner.setVisibility(View.VISIBLE);
                    FSImageLoader.displayStill(content.getCorner(), holder.corner);
                } else {
                    // INVISIBLE keeps the corner's space so the layout does not shift between
                    // items.
                    holder.corner.setVisibility(View.INVISIBLE);
                }

            }
        }

        return view;
    }

    /**
     * Replaces the view's text with one character and measures it with no width limit. The result
     * is in pixels at the TextView's own text size and includes its horizontal padding. The caller
     * has to restore the text afterwards.
     */
    public float getCharWidth(TextView view, char c) {
        view.setText(String.valueOf(c));
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);

        return view.getMeasuredWidth();
    }

    /**
     * Binds nothing: it returns whatever view was passed, which may be null.
     */
    private View getTemplateMedia(View view, FSBaseEntity.Media media) {
        return view;
    }

    /**
     * Cached views for the video layout, stored in the view tag by getTemplateVideo.
     */
    private static class VideoHolder {
        public ImageView icon;
        public TextView title;
        public TextView playDesc;
        public TextView duration;
    }

    /**
     * Shared by the poster, still, search still and VMIS builders; each fills only the fields its
     * layout has. rootContnt and adView are used only by the VMIS builder, where adView tracks the
     * attached third-party view so it can be removed on the next bind.
     */
    private static class ContentHolder {
        public ImageView icon;
        public View specialMark;
        public TextView duration;
        public TextView update;
        public TextView title;
        public TextView description;
        public ImageView vipMask;
        public ImageView source;
        public ImageView subscribeIcon;
        public ImageView adlogo;
        public RelativeLayout rootContnt;
        public View adView;
    }

    /**
     * Cached views for the PGC card, including the creator subscribe row.
     */
    private static class ContentPgcHolder {
        public ImageView icon;
        public View specialMark;
        public TextView duration;
        public TextView update;
        public TextView title;
        public TextView description;
        public ImageView vipMask;
        public ImageView source;
        public FSCircularImageView subscribeIcon;
        public TextView subscribeTitle;
        public RelativeLayout subscribeContainer;
        public ImageView adlogo;
    }

    /**
     * Cached views for the variety layout, stored by getTemplateVariety.
     */
    private static class MediaHolder {
        public ImageView icon;
        public TextView title;
        public TextView update;
        public TextView score;
        public TextView aword;
        public ImageView vipMask;
    }

    /**
     * Cached views for focus slides. getTemplateSlide reuses a view only when its tag is of this
     * type.
     */
    static class SlideHolder {
        ImageView slideImage;
        ImageView corner;
        ImageView topic;
        TextView slideUpdate;
        TextView slideTitle;
        TextView slideDescrp;
    }
}
