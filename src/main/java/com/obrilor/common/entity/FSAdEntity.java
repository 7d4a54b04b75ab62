/*
 * Holds an ad-server response: a status code, an ap string and a list of AD records, each carrying
 * material, a click target, tracking URLs, layout strings and skin strings that reach it through
 * the setters. AD is Parcelable, so writeToParcel and the AD(Parcel) constructor must write and
 * read the same fields in the same order; Monitor, Click and View repeat this mirrored pattern for
 * their tracking lists. String codes from the server become AdType and OpenType values through
 * static maps that each enum constant fills from its own constructor, with UNKNOWN as the
 * fallback. At run time an AD can also hold commands (FSAdCommand), weak view references and a
 * third-party view decorator, none of which are parceled.
 */
package com.obrilor.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Top-level response object; the nested static types below are the pieces an AD record is built
 * from.
 */
public class FSAdEntity extends FSBaseEntity {

    private static final long                         serialVersionUID = 8584403609258519844L;
    private int                                       code;
    private String                                    ap;
    /**
     * Starts as an empty list, so a response without ads iterates as empty rather than null,
     * unless setAd_list is later given null.
     */
    private List<AD>                                  ad_list          = new ArrayList<AD>();
    // 按名称查找对应的枚举值
    private static HashMap<String, AdType>            mAdTypes         = new HashMap<String, AdType>();
    /**
     * Filled by OpenType's constructor, keyed by each constant's wire string, and read by
     * OpenType.find; mAdTypes above works the same way for AdType.
     */
    private static HashMap<String, OpenType>          mOpenType        = new HashMap<String, OpenType>();


    /**
     * Presets retcode "200" and retmsg "OK" on the base, so an entity built in code reads as a
     * success until a parser or caller overwrites them.
     */
    public FSAdEntity() {
        super();
        super.setRetcode("200");
        super.setRetmsg("OK");
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this entity.
     */
    public List<AD> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<AD> ad_list) {
        this.ad_list = ad_list;
    }

    /**
     * Prints ap and the ad list only; code is left out, and each AD prints through its own
     * toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FSAdEntity{");
        builder.append("ap='").append(ap).append('\'');
        builder.append(", ad_list=").append(ad_list);
        builder.append('}');
        return builder.toString();
    }

    /**
     * One ad record. Plain fields are set through the setters, dsp_icon under the JSON key
     * "dsp-icon". The transient fields hold run-time objects that Java serialization skips; they
     * and several plain fields are also left out of the parcel.
     */
    public static class AD implements Parcelable {
        private String            adId;
        private String            matId;
        private String            ap;
        private String            ad_type;

        private String            open_type;
        private String            media_report;
        private String            checksum;
        private String            format;
        private String            material;
        private int               time;
        private String            link;
        private Monitor           monitor;
        private String            title;
        private String            skOpacity;
        private String            speedup;
        private String            aTOffset;    // 自定义跳过的时间
        private String            prtitle;       // 跳过片头
        private String            position;
        private int               location;  // 位置:0-无，1-左，2-上，3-右
        private String            desc;
        private String            publisher_id_thirdpart;
        private String            ad_id_thirdpart;
        private String            channel;
        private String            click_text;
        private String            packageName;
        private String            color_values;
        private String            dsp_icon;
        private SubAds            sub_ad;

        private String            title_logo;
        private String            transform;
        private String            miniapp_id;
        private String            miniapp_path;
        private String            banner;
        private String            width;
        private String            height;
        private String            midtime;
        private String            monitor_tag;
        private String            width_hight;
        private String            set_time;
        /**
         * Kept alongside set_time as a separate long; both are parceled and cloned independently,
         * and nothing here converts one into the other.
         */
        private long              set_timel;
        private int               playlength;
        private String            page_percent;
        private int               admark;
        private int               isclose;
        private String            deepLink;
        private String            pkgName;
        private String            appIcon;
        private long              apkSize;
        private String            apkMd5;
        private String            appVer;

        private String            framing;
        private String            wproportion;
        private String            topbar_color;
        private String            topbar_select_color;
        private String            search_img;
        private String            tabbar_bg_img;
        private String            topbar_bg_img_ipx;
        private String            tabbar_bg_img_ipx;
        private String            tabbar_icon1;
        private String            tabbar_select_icon1;
        private String            tabbar_icon2;
        private String            tabbar_select_icon2;
        private String            tabbar_icon3;
        private String            tabbar_select_icon3;
        private String            tabbar_icon4;
        private String            tabbar_select_icon4;
        private String            tabbar_icon5;
        private String            tabbar_select_icon5;
        private String            tabbar_icon6;
        private String            tabbar_select_icon6;
        private boolean           isOfflineMaterial;

        // 储存视频广告展示相关的状态的标志
        private VideoDispType     videoDispType    = VideoDispType.NONE;

        /**
         * Plain flag with no logic here; it is neither cloned nor parceled, so a copy or a
         * parceled AD starts with false.
         */
        private boolean isViewAD;
        /**
         * Weak so that holding an AD does not keep the rendered view, and its Context, alive;
         * transient so Java serialization skips it. Either reference can be unset or already
         * cleared, so callers read through get() and check for null.
         */
        private transient WeakReference<android.view.View> viewWeakReference;
        private transient WeakReference<android.view.View> videoViewWeakReference;

        /**
         * Created lazily by addCommand and stays null until the first command is added; the clone
         * and the parceled copy both start with it null.
         */
        private transient HashMap<String, FSAdCommand<?>> mCommands        = null;

        /**
         * Run-time object set by the code that renders a third-party ad; transient, and neither
         * clone nor the parcel carries it.
         */
        private transient BaseThirdAdViewDecorator baseThirdAdViewDecorator;

        public String getTopbar_color() {
            return topbar_color;
        }

        public void setTopbar_color(String topbar_color) {
            this.topbar_color = topbar_color;
        }

        public String getTopbar_select_color() {
            return topbar_select_color;
        }

        public void setTopbar_select_color(String topbar_select_color) {
            this.topbar_select_color = topbar_select_color;
        }

        public String getSearch_img() {
            return search_img;
        }

        public void setSearch_img(String search_img) {
            this.search_img = search_img;
        }

        public String getTabbar_bg_img() {
            return tabbar_bg_img;
        }

        public void setTabbar_bg_img(String tabbar_bg_img) {
            this.tabbar_bg_img = tabbar_bg_img;
        }

        public String getTopbar_bg_img_ipx() {
            return topbar_bg_img_ipx;
        }

        public void setTopbar_bg_img_ipx(String topbar_bg_img_ipx) {
            this.topbar_bg_img_ipx = topbar_bg_img_ipx;
        }

        public String getTabbar_bg_img_ipx() {
            return tabbar_bg_img_ipx;
        }

        public void setTabbar_bg_img_ipx(String tabbar_bg_img_ipx) {
            this.tabbar_bg_img_ipx = tabbar_bg_img_ipx;
        }

        public String getTabbar_icon1() {
            return tabbar_icon1;
        }

        public void setTabbar_icon1(String tabbar_icon1) {
            this.tabbar_icon1 = tabbar_icon1;
        }

        public String getTabbar_select_icon1() {
            return tabbar_select_icon1;
        }

        public void setTabbar_select_icon1(String tabbar_select_icon1) {
            this.tabbar_select_icon1 = tabbar_select_icon1;
        }

        public String getTabbar_icon2() {
            return tabbar_icon2;
        }

        public void setTabbar_icon2(String tabbar_icon2) {
            this.tabbar_icon2 = tabbar_icon2;
        }

        public String getTabbar_select_icon2() {
            return tabbar_select_icon2;
        }

        public void setTabbar_select_icon2(String tabbar_select_icon2) {
            this.tabbar_select_icon2 = tabbar_select_icon2;
        }

        public String getTabbar_icon3() {
            return tabbar_icon3;
        }

        public void setTabbar_icon3(String tabbar_icon3) {
            this.tabbar_icon3 = tabbar_icon3;
        }

        public String getTabbar_select_icon3() {
            return tabbar_select_icon3;
        }

        public void setTabbar_select_icon3(String tabbar_select_icon3) {
            this.tabbar_select_icon3 = tabbar_select_icon3;
        }

        public String getTabbar_icon4() {
            return tabbar_icon4;
        }

        public void setTabbar_icon4(String tabbar_icon4) {
            this.tabbar_icon4 = tabbar_icon4;
        }

        public String getTabbar_select_icon4() {
            return tabbar_select_icon4;
        }

        public void setTabbar_select_icon4(String tabbar_select_icon4) {
            this.tabbar_select_icon4 = tabbar_select_icon4;
        }

        public String getTabbar_icon5() {
            return tabbar_icon5;
        }

        public void setTabbar_icon5(String tabbar_icon5) {
            this.tabbar_icon5 = tabbar_icon5;
        }

        public String getTabbar_select_icon5() {
            return tabbar_select_icon5;
        }

        public void setTabbar_select_icon5(String tabbar_select_icon5) {
            this.tabbar_select_icon5 = tabbar_select_icon5;
        }

        public String getTabbar_icon6() {
            return tabbar_icon6;
        }

        public void setTabbar_icon6(String tabbar_icon6) {
            this.tabbar_icon6 = tabbar_icon6;
        }

        public String getTabbar_select_icon6() {
            return tabbar_select_icon6;
        }

        public void setTabbar_select_icon6(String tabbar_select_icon6) {
            this.tabbar_select_icon6 = tabbar_select_icon6;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getMatId() {
            return matId;
        }

        public void setMatId(String matId) {
            this.matId = matId;
        }

        public String getAp() {
            return ap;
        }

        public void setAp(String ap) {
            this.ap = ap;
        }

        public String getAd_type() {
            return ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        /**
         * Maps the raw ad_type string through AdType.find; null or any unregistered string gives
         * UNKNOWN, while "tencent" gives TENCENT and "bxcat" gives BXM.
         */
        public AdType getAdType() {
            return AdType.find(ad_type);
        }

        public String getOpen_type() {
            return open_type;
        }

        /**
         * Returns this so calls can be chained.
         */
        public AD setOpen_type(String open_type) {
            this.open_type = open_type;
            return this;
        }

        public String getMedia_report() {
            return media_report;
        }

        public void setMedia_report(String media_report) {
            this.media_report = media_report;
        }

        private String openType;   // 补充open_type，用来传打开方式，openType 优先级高

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        /**
         * openType wins when it is non-empty; otherwise open_type is used. For example, openType
         * "miniapp" with open_type "inner_web" gives MINIAPP, while an empty or null openType with
         * open_type "apk" gives APK. Any value not registered in the map, null included, gives
         * UNKNOWN.
         */
        public OpenType getOpenType() {
            if (!TextUtils.isEmpty(openType)) {
                return OpenType.find(openType);
            } else {
                return OpenType.find(open_type);
            }
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Monitor getMonitor() {
            return monitor;
        }

        public void setMonitor(Monitor monitor) {
            this.monitor = monitor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSkOpacity() {
            return skOpacity;
        }

        public void setSkOpacity(String skOpacity) {
            this.skOpacity = skOpacity;
        }

        public String getSpeedup() {
            return speedup;
        }

        public void setSpeedup(String speedup) {
            this.speedup = speedup;
        }

        public String getaTOffset() {
            return aTOffset;
        }

        public void setaTOffset(String aTOffset) {
            this.aTOffset = aTOffset;
        }

        public String getPrtitle() {
            return prtitle;
        }

        public void setPrtitle(String prtitle) {
            this.prtitle = prtitle;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPublisher_id_thirdpart() {
            return publisher_id_thirdpart;
        }

        public void setPublisher_id_thirdpart(String publisher_id_thirdpart) {
            this.publisher_id_thirdpart = publisher_id_thirdpart;
        }

        public String getAd_id_thirdpart() {
            return ad_id_thirdpart;
        }

        public void setAd_id_thirdpart(String ad_id_thirdpart) {
            this.ad_id_thirdpart = ad_id_thirdpart;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getChecksum() {
            return checksum;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getClick_text() {
            return click_text;
        }

        public void setClick_text(String click_text) {
            this.click_text = click_text;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getColor_values() {
            return color_values;
        }

        /**
         * Binds this property to the JSON key "dsp-icon", which cannot be a Java identifier. The
         * annotation sits on both the getter and the setter, so reading and writing use the same
         * key.
         */
        @JSONField(name = "dsp-icon")
        public String getDsp_icon() {
            return dsp_icon;
        }

        @JSONField(name = "dsp-icon")
        public void setDsp_icon(String dsp_icon) {
            this.dsp_icon = dsp_icon;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public SubAds getSub_ad() {
            return sub_ad;
        }

        public void setSub_ad(SubAds sub_ad) {
            this.sub_ad = sub_ad;
        }

        public String getTitle_logo() {
            return title_logo;
        }

        public void setTitle_logo(String title_logo) {
            this.title_logo = title_logo;
        }

        public String getTransform() {
            return transform;
        }

        public void setTransform(String transform) {
            this.transform = transform;
        }

        public void setColor_values(String color_values) {
            this.color_values = color_values;
        }

        /**
         * Creates the map on first use. A second command under the same key replaces the first,
         * and a null key is accepted as HashMap allows it.
         */
        public void addCommand(String key, FSAdCommand<?> command) {
            if (mCommands == null) {
                mCommands = new HashMap<String, FSAdCommand<?>>();
            }
            mCommands.put(key, command);
        }

        public WeakReference<android.view.View> getViewWeakReference() {
            return viewWeakReference;
        }

        /**
         * Returns null both when no reference was ever set and when the view has already been
         * garbage-collected.
         */
        public android.view.View getViewFromWeakReference() {
            return viewWeakReference != null ? viewWeakReference.get() : null;
        }

        public void setViewWeakReference(WeakReference<android.view.View> viewNodes) {
            this.viewWeakReference = viewNodes;
        }

        public WeakReference<android.view.View> getVideoViewWeakReference() {
            return videoViewWeakReference;
        }

        public void setVideoViewWeakReference(WeakReference<android.view.View> videoViewWeakReference) {
            this.videoViewWeakReference = videoViewWeakReference;
        }

        public BaseThirdAdViewDecorator getBaseThirdAdViewDecorator() {
            return baseThirdAdViewDecorator;
        }

        public void setBaseThirdAdViewDecorator(BaseThirdAdViewDecorator baseThirdAdViewDecorator) {
            this.baseThirdAdViewDecorator = baseThirdAdViewDecorator;
        }

        /**
         * Untyped slot for extra run-time data; nothing here reads it, and it is neither cloned
         * nor parceled.
         */
        private Object extraData;

        public Object getExtraData() {
            return extraData;
        }

        public void setExtraData(Object extraData) {
            this.extraData = extraData;
        }

        public String getMiniapp_id() {
            return miniapp_id;
        }

        public void setMiniapp_id(String miniapp_id) {
            this.miniapp_id = miniapp_id;
        }

        public String getMiniapp_path() {
            return miniapp_path;
        }

        public void setMiniapp_path(String miniapp_path) {
            this.miniapp_path = miniapp_path;
        }

        // 执行命令
        public boolean executeCommand(String key, android.view.View arg) {
            // Runs the command stored under key with the given view and returns its result. With
            // no map, an empty map or no such key it returns false without doing anything, so a
            // caller cannot tell a missing command from one that returned false.
            if (mCommands != null && mCommands.size() > 0 && mCommands.containsKey(key)) {
                return mCommands.get(key).execute(arg);
            }
            return false;
        }


        public String getWidth() {
            return width;
        }

        public String getWproportion() {
            return wproportion;
        }

        public void setWproportion(String wproportion) {
            this.wproportion = wproportion;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getMidtime() {
            return midtime;
        }

        public void setMidtime(String midtime) {
            this.midtime = midtime;
        }

        public String getMonitor_tag() {
            return monitor_tag;
        }

        public void setMonitor_tag(String monitor_tag) {
            this.monitor_tag = monitor_tag;
        }

        public String getWidth_hight() {
            return width_hight;
        }

        public void setWidth_hight(String width_hight) {
            this.width_hight = width_hight;
        }

        public String getSet_time() {
            return set_time;
        }

        public void setSet_time(String set_time) {
            this.set_time = set_time;
        }

        public long getSet_timel() {
            return set_timel;
        }

        public void setSet_timel(long set_timel) {
            this.set_timel = set_timel;
        }

        public int getPlaylength() {
            return playlength;
        }

        public void setPlaylength(int playlength) {
            this.playlength = playlength;
        }

        public String getPage_percent() {
            return page_percent;
        }

        public void setPage_percent(String page_percent) {
            this.page_percent = page_percent;
        }

        public int getAdmark() {
            return admark;
        }

        public void setAdmark(int admark) {
            this.admark = admark;
        }

        public int getIsclose() {
            return isclose;
        }

        public void setIsclose(int isclose) {
            this.isclose = isclose;
        }

        public String getFraming() {
            return framing;
        }

        public void setFraming(String framing) {
            this.framing = framing;
        }

        /**
         * Compares format with "mp4" exactly and case-sensitively; null, "MP4" or any other format
         * gives false.
         */
        public boolean isVideoAd() {
            return TextUtils.equals("mp4", getFormat());
        }

        public VideoDispType getVideoDispType() {
            return videoDispType;
        }

        /**
         * Returns this so calls can be chained. Null is accepted and goes through the parcel as
         * -1.
         */
        public AD setVideoDispType(VideoDispType videoDispType) {
            this.videoDispType = videoDispType;
            return this;
        }

        public boolean isOfflineMaterial() {
            return isOfflineMaterial;
        }

        public void setOfflineMaterial(boolean offlineMaterial) {
            isOfflineMaterial = offlineMaterial;
        }

        public boolean isViewAD() {
            return isViewAD;
        }

        public void setViewAD(boolean viewAD) {
            isViewAD = viewAD;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public long getApkSize() {
            return apkSize;
        }

        public String getApkMd5() {
            return apkMd5;
        }

        public String getAppVer() {
            return appVer;
        }

        /**
         * The public name field is separate from Enum.name(): for NO_FULLSCREEN, name() is
         * "NO_FULLSCREEN" while the field is "no_fullscreen". The parcel carries only the ordinal,
         * so writer and reader must share the same constant order.
         */
        public static enum VideoDispType {
            NONE("none", "非视频"),
            NO_FULLSCREEN("no_fullscreen", "无全屏样式"),
            COMMON_FEED("common_feed", "带全屏的Feed流样式");

            public String name;
            public String desc;

            VideoDispType(String name, String desc) {
                this.name = name;
                this.desc = desc;
            }
        }

        /**
         * Builds a new AD through the setters instead of Object.clone, so the class needs no
         * Cloneable. Monitor and SubAds are passed by reference, so the copy shares them with the
         * original. Fields not set here, such as openType, media_report, speedup, the skin fields,
         * the app download fields, extraData, commands and view references, start at their
         * defaults in the copy; videoDispType and the mini-program strings carry over.
         */
        @Override
        public AD clone() {
            AD ad = new AD();
            ad.setMaterial(material);
            ad.setTitle(title);
            ad.setAdId(adId);
            ad.setMatId(matId);
            ad.setAp(ap);
            ad.setAd_type(ad_type);
            ad.setOpen_type(open_type);
            ad.setChecksum(checksum);
            ad.setFormat(format);
            ad.setMaterial(material);
            ad.setTime(time);
            ad.setLink(link);
            ad.setMonitor(monitor);
            ad.setTitle(title);
            ad.setSkOpacity(skOpacity);
            ad.setPosition(position);
            ad.setLocation(location);
            ad.setDesc(desc);
            ad.setPublisher_id_thirdpart(publisher_id_thirdpart);
            ad.setAd_id_thirdpart(ad_id_thirdpart);
            ad.setChannel(channel);
            ad.setClick_text(click_text);
            ad.setPackageName(packageName);
            ad.setColor_values(color_values);
            ad.setDsp_icon(dsp_icon);
            ad.setSub_ad(sub_ad);
            ad.setTitle_logo(title_logo);
            ad.setTransform(transform);
            ad.setBanner(banner);
            ad.setWidth(width);
            ad.setHeight(height);
            ad.setMidtime(midtime);
            ad.setMonitor_tag(monitor_tag);
            ad.setWidth_hight(width_hight);
            ad.setSet_time(set_time);
            ad.setSet_timel(set_timel);
            ad.setPlaylength(playlength);
            ad.setPage_percent(page_percent);
            ad.setAdmark(admark);
            ad.setIsclose(isclose);
            ad.setFraming(framing);
            ad.setOfflineMaterial(isOfflineMaterial);
            ad.setVideoDispType(videoDispType);
            // 小程序信息也复制到新的ad
            ad.setMiniapp_id(miniapp_id);
            ad.setMiniapp_path(miniapp_path);
            return ad;
        }

        /**
         * Covers the main fields only. mCommands prints through the map's own toString, and the
         * skin fields and app fields are left out.
         */
        @Override
        public String toString() {
            return "AD{" +
                    "adId='" + adId + '\'' +
                    ", matId='" + matId + '\'' +
                    ", ap='" + ap + '\'' +
                    ", ad_type='" + ad_type + '\'' +
                    ", open_type='" + open_type + '\'' +
                    ", checksum='" + checksum + '\'' +
                    ", format='" + format + '\'' +
                    ", material='" + material + '\'' +
                    ", time=" + time +
                    ", link='" + link + '\'' +
                    ", monitor=" + monitor +
                    ", title='" + title + '\'' +
                    ", position='" + position + '\'' +
                    ", location=" + location +
                    ", desc='" + desc + '\'' +
                    ", publisher_id_thirdpart='" + publisher_id_thirdpart + '\'' +
                    ", ad_id_thirdpart='" + ad_id_thirdpart + '\'' +
                    ", channel='" + channel + '\'' +
                    ", click_text='" + click_text + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", color_values='" + color_values + '\'' +
                    ", dsp_icon='" + dsp_icon + '\'' +
                    ", sub_ad=" + sub_ad +
                    ", title_logo='" + title_logo + '\'' +
                    ", transform='" + transform + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", mCommands=" + mCommands + '\'' +
                    ",isOfflineMaterial=" + isOfflineMaterial +
                    ",skOpacity=" + skOpacity +
                    '}';
        }

        /**
         * 0 because no field is written as a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in a fixed order that the AD(Parcel) constructor reads back one for one,
         * so adding, removing or moving a write without the same change there shifts every later
         * read. media_report, speedup, aTOffset, prtitle, sub_ad, openType, wproportion, isViewAD,
         * extraData and the app download fields are not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.adId);
            dest.writeString(this.matId);
            dest.writeString(this.ap);
            dest.writeString(this.ad_type);
            dest.writeString(this.open_type);
            dest.writeString(this.checksum);
            dest.writeString(this.format);
            dest.writeString(this.material);
            dest.writeInt(this.time);
            dest.writeString(this.link);
            // writeParcelable records the class name before Monitor's own fields, so
            // readParcelable can find Monitor's CREATOR; a null monitor is written as null and
            // read back as null.
            dest.writeParcelable(this.monitor, flags);
            dest.writeString(this.title);
            dest.writeString(this.skOpacity);
            dest.writeString(this.position);
            dest.writeInt(this.location);
            dest.writeString(this.desc);
            dest.writeString(this.publisher_id_thirdpart);
            dest.writeString(this.ad_id_thirdpart);
            dest.writeString(this.channel);
            dest.writeString(this.click_text);
            dest.writeString(this.packageName);
            dest.writeString(this.color_values);
            dest.writeString(this.dsp_icon);
            dest.writeString(this.title_logo);
            dest.writeString(this.transform);
            dest.writeString(this.banner);
            dest.writeString(this.width);
            dest.writeString(this.height);
            dest.writeString(this.midtime);
            dest.writeString(this.monitor_tag);
            dest.writeString(this.width_hight);
            dest.writeString(this.set_time);
            dest.writeLong(this.set_timel);
            dest.writeInt(this.playlength);
            dest.writeString(this.page_percent);
            dest.writeInt(this.admark);
            dest.writeInt(this.isclose);
            dest.writeString(this.topbar_color);
            dest.writeString(this.topbar_select_color);
            dest.writeString(this.search_img);
            dest.writeString(this.tabbar_bg_img);
            dest.writeString(this.topbar_bg_img_ipx);
            dest.writeString(this.tabbar_bg_img_ipx);
            dest.writeString(this.tabbar_icon1);
            dest.writeString(this.tabbar_select_icon1);
            dest.writeString(this.tabbar_icon2);
            dest.writeString(this.tabbar_select_icon2);
            dest.writeString(this.tabbar_icon3);
            dest.writeString(this.tabbar_select_icon3);
            dest.writeString(this.tabbar_icon4);
            dest.writeString(this.tabbar_select_icon4);
            dest.writeString(this.tabbar_icon5);
            dest.writeString(this.tabbar_select_icon5);
            dest.writeString(this.tabbar_icon6);
            dest.writeString(this.tabbar_select_icon6);
            dest.writeString(this.framing);
            // The flag travels as a byte, 1 for true and 0 for false; the reader turns any
            // non-zero byte back into true.
            dest.writeByte((byte) (isOfflineMaterial ? 1 : 0));

            // Stored as the ordinal, with -1 for null; COMMON_FEED, for example, is written as 2
            // and decoded by indexing values().
            dest.writeInt(videoDispType == null ? -1 : videoDispType.ordinal());
            // The commands are live callbacks, not data, so like the transient field they stay
            // behind: null is written and read back as null.
            dest.writeSerializable(null);
            // The mini-program strings follow the null serializable, so the reader must consume
            // that entry before it reads them.
            dest.writeString(this.miniapp_id);
            dest.writeString(this.miniapp_path);
        }

        /**
         * Starts with no commands and with videoDispType at NONE; clone builds its copy through
         * this constructor.
         */
        public AD() {
            mCommands = null;
        }

        /**
         * Reads in exactly the order writeToParcel writes. Fields that are not parceled keep their
         * declared initial values, so videoDispType starts as NONE and is then overwritten from
         * the parcel.
         */
        protected AD(Parcel in) {
            this.mCommands = null;
            this.adId = in.readString();
            this.matId = in.readString();
            this.ap = in.readString();
            this.ad_type = in.readString();
            this.open_type = in.readString();
            this.checksum = in.readString();
            this.format = in.readString();
            this.material = in.readString();
            this.time = in.readInt();
            this.link = in.readString();
            // Passes Monitor's class loader so that the nested Monitor class can be resolved while
            // the parcel is read.
            this.monitor = in.readParcelable(Monitor.class.getClassLoader());
            this.title = in.readString();
            this.skOpacity = in.readString();
            this.position = in.readString();
            this.location = in.readInt();
            this.desc = in.readString();
            this.publisher_id_thirdpart = in.readString();
            this.ad_id_thirdpart = in.readString();
            this.channel = in.readString();
            this.click_text = in.readString();
            this.packageName = in.readString();
            this.color_values = in.readString();
            this.dsp_icon = in.readString();
            this.title_logo = in.readString();
            this.transform = in.readString();
            this.banner = in.readString();
            this.width = in.readString();
            this.height = in.readString();
            this.midtime = in.readString();
            this.monitor_tag = in.readString();
            this.width_hight = in.readString();
            this.set_time = in.readString();
            this.set_timel = in.readLong();
            this.playlength = in.readInt();
            this.page_percent = in.readString();
            this.admark = in.readInt();
            this.isclose = in.readInt();
            this.topbar_color = in.readString();
            this.topbar_select_color = in.readString();
            this.search_img = in.readString();
            this.tabbar_bg_img = in.readString();
            this.topbar_bg_img_ipx = in.readString();
            this.tabbar_bg_img_ipx = in.readString();
            this.tabbar_icon1 = in.readString();
            this.tabbar_select_icon1 = in.readString();
            this.tabbar_icon2 = in.readString();
            this.tabbar_select_icon2 = in.readString();
            this.tabbar_icon3 = in.readString();
            this.tabbar_select_icon3 = in.readString();
            this.tabbar_icon4 = in.readString();
            this.tabbar_select_icon4 = in.readString();
            this.tabbar_icon5 = in.readString();
            this.tabbar_select_icon5 = in.readString();
            this.tabbar_icon6 = in.readString();
            this.tabbar_select_icon6 = in.readString();
            this.framing = in.readString();
            this.isOfflineMaterial = in.readByte() != 0;
            int tmpVideoDispType = in.readInt();
            // -1 restores null; any other value indexes values(), so 0 gives NONE and 1 gives
            // NO_FULLSCREEN.
            this.videoDispType = tmpVideoDispType == -1 ? null : VideoDispType.values()[tmpVideoDispType];
            // writeToParcel writes no commands, so the map comes back null.
            this.mCommands = (HashMap<String, FSAdCommand<?>>) in.readSerializable();
            this.miniapp_id = in.readString();
            this.miniapp_path = in.readString();
        }

        /**
         * Lets Android rebuild AD objects, and arrays of them, from a parcel; the field must be
         * public, static and named CREATOR for the framework to find it.
         */
        public static final Parcelable.Creator<AD> CREATOR = new Parcelable.Creator<AD>() {
            @Override
            public AD createFromParcel(Parcel source) {
                return new AD(source);
            }

            @Override
            public AD[] newArray(int size) {
                // Gives the framework a typed array of the requested size, filled with nulls.
                return new AD[size];
            }
        };

    }

    /**
     * Ad source codes. Each constant registers its lowercase string in mAdTypes from its
     * constructor, so lookups go by that string and not by the constant name; "ybao", for example,
     * finds YB.
     */
    public enum AdType {
        OBRILOR("obrilor"), TENCENT("tencent"), MANIS("manis"), UNKNOWN("unknown"), BT("bt"), BXM("bxcat"), YB("ybao");

        public String name;

        AdType(String name) {
            this.name = name;
            // An enum constructor may use this static map because the map belongs to FSAdEntity,
            // not to the enum; touching it initializes FSAdEntity first, and its static
            // initializer creates the map before this put runs.
            mAdTypes.put(name, this);
        }

        /**
         * Returns the constant registered under s. Null and any unregistered string, such as
         * "xyz", give UNKNOWN.
         */
        protected static AdType find(String s) {
            if (mAdTypes.containsKey(s)) {
                return mAdTypes.get(s);
            }

            return UNKNOWN;
        }
    }


    /**
     * Names of the skin strings carried on AD; each constant's name string matches the field
     * spelling, so TABBAR_ICON3 is "tabbar_icon3". Unlike AdType and OpenType, these constructors
     * fill no lookup map.
     */
    public enum ADSkin {TOPBAR_COLOR("topbar_color"), TOPBAR_SELECT_COLOR("topbar_select_color"), SEARCH_IMG("search_img"), TOPBAR_BG_IMG(
            "topbar_bg_img"), TABBAR_BG_IMG("tabbar_bg_img"), TOPBAR_BG_IMG_IPX("topbar_bg_img_ipx"), TABBAR_BG_IMG_IPX(
            "tabbar_bg_img_ipx"), TABBAR_ICON1("tabbar_icon1"), TABBAR_SELECT_ICON1("tabbar_select_icon1"), TABBAR_ICON2(
            "tabbar_icon2"), TABBAR_SELECT_ICON2("tabbar_select_icon2"), TABBAR_ICON3("tabbar_icon3"), TABBAR_SELECT_ICON3(
            "tabbar_select_icon3"), TABBAR_ICON4("tabbar_icon4"), TABBAR_SELECT_ICON4("tabbar_select_icon4"), TABBAR_ICON5(
            "tabbar_icon5"), TABBAR_SELECT_ICON5("tabbar_select_icon5"), TABBAR_ICON6("tabbar_icon6"), TABBAR_SELECT_ICON6(
            "tabbar_select_icon6");

        public String name;

        ADSkin(String name) {
            this.name = name;
        }
    }

    /**
     * Click actions decoded from open_type or openType. The name string is the wire value that
     * find looks up; desc is a note that no code here reads. Each constructor registers its name
     * in mOpenType, so "outer_web" finds BROWSER and "capp" finds APP.
     */
    public static enum OpenType {
        WEBVIEW("inner_web", "webview打开"),
        INNER_DEEP("inner_deep", "为应对京东直呼需求添加"),
        BROWSER("outer_web", "浏览器打开"),
        PLAYER("player", "打开播放器"),
        APP("capp", "打开游戏频道"),
        APK("apk", "下载apk"),
        DEEP_LINK("deepLink", "下载apk增加特殊的上报，支持DeepLink拉起"),
        PAY("pay", "推广活动页"),
        OTHER("other", "第三方打开"),
        NONE("none", "不做操作"),
        GAME("game", "游戏中心"),
        IN_APP("in_app", "跳转播放页专题页"),
        AD_PLAYER("ad_player", "跳转视频广告视频播放页，底部为浏览器上部位播放器"),
        /**
         * find returns this constant itself for "video_inner_web"; nothing in this enum turns it
         * into WEBVIEW.
         */
        VIDEO_WEBVIEW("video_inner_web", "FSOpen不使用这个为了兼容IOS旧版本，视频feed流innerweb打开服务端下发这个字段，会在收到转为inner_web"),
        MINIAPP("miniapp", "打开微信小程序"),
        UNKNOWN("unknown", "未知");

        public String name;
        public String desc;

        OpenType(String name, String desc) {
            this.name = name;
            this.desc = desc;
            mOpenType.put(name, this);
        }

        /**
         * Public, unlike AdType.find. Null and any unregistered string give UNKNOWN, including a
         * constant's own name such as "WEBVIEW", since only the lowercase wire strings are
         * registered.
         */
        public static OpenType find(String s) {
            if (mOpenType.containsKey(s)) {
                return mOpenType.get(s);
            }

            return UNKNOWN;
        }
    }

    /**
     * Tracking URLs for one ad, grouped by event: view impressions, clicks, and app download,
     * install and deep-link events. Every list starts empty, but a setter can replace it with
     * null.
     */
    public static class Monitor implements Parcelable {
        private List<View>  view               = new ArrayList<View>();
        private List<Click> click              = new ArrayList<Click>();
        private List<CommonTrack> startDownload = new ArrayList<>();
        private List<CommonTrack> completeDownload = new ArrayList<>();
        private List<CommonTrack> startInstall = new ArrayList<>();
        private List<CommonTrack> completeInstall = new ArrayList<>();
        private List<CommonTrack> deepTrack = new ArrayList<>();

        /**
         * Returns the live list, so trackers added through it belong to this Monitor.
         */
        public List<View> getView() {
            return view;
        }

        public void setView(List<View> views) {
            this.view = views;
        }

        public List<Click> getClick() {
            return click;
        }

        public void setClick(List<Click> click) {
            this.click = click;
        }

        public List<CommonTrack> getStartDownload() {
            return startDownload;
        }

        public void setStartDownload(List<CommonTrack> startDownload) {
            this.startDownload = startDownload;
        }

        public List<CommonTrack> getCompleteDownload() {
            return completeDownload;
        }

        public void setCompleteDownload(List<CommonTrack> completeDownload) {
            this.completeDownload = completeDownload;
        }

        public List<CommonTrack> getStartInstall() {
            return startInstall;
        }

        public void setStartInstall(List<CommonTrack> startInstall) {
            this.startInstall = startInstall;
        }

        public List<CommonTrack> getCompleteInstall() {
            return completeInstall;
        }

        public void setCompleteInstall(List<CommonTrack> completeInstall) {
            this.completeInstall = completeInstall;
        }

        public List<CommonTrack> getDeepTrack() {
            return deepTrack;
        }

        public void setDeepTrack(List<CommonTrack> deepTrack) {
            this.deepTrack = deepTrack;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Writes only the view and click lists. A Monitor read from a parcel therefore has the
         * download, install and deep-link lists as the empty lists from their initializers.
         * writeList tags each element as a Parcelable with its class name, so View entries come
         * back as View.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.view);
            dest.writeList(this.click);
        }

        public Monitor() {

        }

        /**
         * Reads the two lists into fresh lists, in the order they were written; the class loaders
         * let the nested Click and View classes be found when each element's CREATOR is looked up.
         */
        protected Monitor(Parcel in) {
            this.view = new ArrayList<View>();
            in.readList(this.view, View.class.getClassLoader());
            this.click = new ArrayList<Click>();
            in.readList(this.click, Click.class.getClassLoader());
        }

        /**
         * Framework entry point that rebuilds a Monitor through the Parcel constructor.
         */
        public static final Parcelable.Creator<Monitor> CREATOR = new Parcelable.Creator<Monitor>() {
            @Override
            public Monitor createFromParcel(Parcel source) {
                return new Monitor(source);
            }

            @Override
            public Monitor[] newArray(int size) {
                return new Monitor[size];
            }
        };
    }

    /**
     * One tracking URL with its provider. holder, modifyUrl and ua are set at run time only; the
     * parcel carries just url and provider, so they come back null.
     */
    public static class Click implements Parcelable {
        private String url;
        private String provider;
        /**
         * Untyped object attached at run time; nothing here reads it.
         */
        private Object holder;
        private String modifyUrl; // 修改后的url
        private String ua;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModifyUrl() {
            return modifyUrl;
        }

        public void setModifyUrl(String modifyUrl) {
            this.modifyUrl = modifyUrl;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public Object getHolder() {
            return holder;
        }

        public void setHolder(Object holder) {
            this.holder = holder;
        }

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes url, then provider. View.writeToParcel calls this first and appends its own
         * field, so this order is also part of View's layout.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.provider);
        }

        public Click() {

        }

        /**
         * Protected so that View(Parcel) can chain to it and read the same two strings before its
         * own int.
         */
        protected Click(Parcel in) {
            this.url = in.readString();
            this.provider = in.readString();
        }

        /**
         * Used for plain Click entries; View declares its own CREATOR.
         */
        public static final Creator<Click> CREATOR = new Creator<Click>() {
            @Override
            public Click createFromParcel(Parcel source) {
                return new Click(source);
            }

            @Override
            public Click[] newArray(int size) {
                return new Click[size];
            }
        };
    }

    /**
     * A view-impression tracker: a Click plus an int point. Because this nested class is named
     * View, the file names Android's view class in full as android.view.View everywhere.
     */
    public static class View extends Click {


        private int point;

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        /**
         * Parent fields first, then point; View(Parcel) reads them back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.point);
        }

        public View() {
        }

        protected View(Parcel in) {
            super(in);
            this.point = in.readInt();
        }

        /**
         * Hides Click's CREATOR, so a parceled View is rebuilt as a View with its point.
         */
        public static final Parcelable.Creator<View> CREATOR = new Parcelable.Creator<View>() {
            @Override
            public View createFromParcel(Parcel source) {
                return new View(source);
            }

            @Override
            public View[] newArray(int size) {
                return new View[size];
            }
        };
    }


    /**
     * Provider and URL pair for the download, install and deep-link lists in Monitor. It is not
     * Parcelable, in line with Monitor leaving those lists out of its parcel.
     */
    public static class CommonTrack {
        private String provider;
        private String url;

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A group of sub-ads under one AD, with two int timings, a background string and the SubAd
     * list. ads has no initializer, so it is null unless set. It is not Parcelable, AD does not
     * write it to a parcel, and clone shares the same instance.
     */
    public static class SubAds {
        private int           choose_time;
        private int           show_time;
        private String        choose_background;
        private List<SubAd>   ads;

        public int getChoose_time() {
            return choose_time;
        }

        public void setChoose_time(int choose_time) {
            this.choose_time = choose_time;
        }

        public String getChoose_background() {
            return choose_background;
        }

        public void setChoose_background(String choose_background) {
            this.choose_background = choose_background;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public List<SubAd> getAds() {
            return ads;
        }

        public void setAds(List<SubAd> ads) {
            this.ads = ads;
        }
    }


    /**
     * One sub-ad: its material, a region string and its own click trackers; click is null unless
     * set.
     */
    public static class SubAd {
        private String        material;
        private String        region;
        private List<Click>   click;

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public List<Click> getClick() {
            return click;
        }

        public void setClick(List<Click> click) {
            this.click = click;
        }

        /**
         * Each Click in the list prints through Object's toString, as its class name and hash,
         * because Click defines no toString.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("SubAd{");
            builder.append("material='").append(material).append('\'');
            builder.append(", region='").append(region).append('\'');
            builder.append(", click=").append(click);
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Hook that an AD keeps in its transient baseThirdAdViewDecorator. The javadoc order is to
     * fetch the wrapped view from getAdView, render it with the third-party SDK, then call
     * renderView.
     */
    public static abstract class BaseThirdAdViewDecorator {

        /**
         * 获取包装好的view给第三方sdk渲染<br/>
         * 使用者需要判空<br/>
         *
         * @return 包装好的adView
         */
        public abstract android.view.View getAdView();

        /**
         * 利用sdk渲染完View后，同步上报给第三方sdk，让第三方sdk处理
         */
        public abstract void renderView();
    }

    /**
     * Deferred action stored on an AD by addCommand and run by executeCommand with a view. mEntity
     * holds the object the command was made for and mObj holds any extra arguments; both are
     * public fields.
     */
    public static abstract class FSAdCommand<T> {
        public T mEntity = null;
        public Object[] mObj = null;

        public FSAdCommand(T adEntity) {
            this.mEntity = adEntity;
        }

        /**
         * A call that passes only the entity binds to the one-argument constructor, because Java
         * prefers it over varargs, so mObj stays null in that case.
         */
        public FSAdCommand(T adEntity, Object... obj) {
            this.mEntity = adEntity;
            this.mObj = obj;
        }

        /**
         * The boolean result is what executeCommand returns to its caller.
         */
        abstract public boolean execute(android.view.View arg);
    }


}
