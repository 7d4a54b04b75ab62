/*
 * Maps each remote HTTP endpoint the client talks to onto one enum constant carrying three fixed
 * values: the request URL, an integer retry limit and the entity class paired with that endpoint's
 * response. Each constant is built once, at class initialization, through the private constructor.
 * Its values are read only through the three getters, since there is no setter. The constant
 * itself, not the URL, identifies an endpoint: several constants share one URL yet differ in retry
 * limit or entity class, so a lookup keyed on the URL string would be ambiguous. Retry limits in
 * this table are 1, 2 or 3.
 */
package com.obrilor.common.das;

import com.obrilor.common.entity.AXPEntity;
import com.obrilor.common.entity.CPInfoEntity;
import com.obrilor.common.entity.FSAdConfigEntity;
import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.common.entity.FSAggregateMediaInfoEntity;
import com.obrilor.common.entity.FSAggregateMediaRelateEntity;
import com.obrilor.common.entity.FSAggregateVideoRelateEntity;
import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.entity.FSAreaSwitchEntity;
import com.obrilor.common.entity.FSAuditEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBrand;
import com.obrilor.common.entity.FSCRStrategyEntity;
import com.obrilor.common.entity.FSChannelRankFilterEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSCheckStrategyEntity;
import com.obrilor.common.entity.FSChooseInterestEntity;
import com.obrilor.common.entity.FSCommonSwitchEntity;
import com.obrilor.common.entity.FSConfig;
import com.obrilor.common.entity.FSCouponEntity;
import com.obrilor.common.entity.FSCrackEntity;
import com.obrilor.common.entity.FSEpisodePlayEntity;
import com.obrilor.common.entity.FSFetchCodeEntity;
import com.obrilor.common.entity.FSGameOrder;
import com.obrilor.common.entity.FSGetMoreEntity;
import com.obrilor.common.entity.FSHomePageEntity;
import com.obrilor.common.entity.FSHotAppEntity;
import com.obrilor.common.entity.FSLiveEpgDateEntity;
import com.obrilor.common.entity.FSLiveEpgEntity;
import com.obrilor.common.entity.FSLiveListEntity;
import com.obrilor.common.entity.FSLivePlayEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.entity.FSMediaCommentEntity;
import com.obrilor.common.entity.FSMediaDownloadEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaFiltersEntity;
import com.obrilor.common.entity.FSMediaPayEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.entity.FSMediaPlayEntity;
import com.obrilor.common.entity.FSMediaPlayEntity2;
import com.obrilor.common.entity.FSMediaRecommendEntity;
import com.obrilor.common.entity.FSMediaRelateEntity;
import com.obrilor.common.entity.FSMediaRelateEntity2;
import com.obrilor.common.entity.FSMediaRetrievalEntity;
import com.obrilor.common.entity.FSMediaSiteEntity;
import com.obrilor.common.entity.FSMediaSubtitleEntity;
import com.obrilor.common.entity.FSMediaTopEntity;
import com.obrilor.common.entity.FSMediaTopicEntity;
import com.obrilor.common.entity.FSMediaTopicsEntity;
import com.obrilor.common.entity.FSMediaTrailersEntity;
import com.obrilor.common.entity.FSMediaUpdateEntity;
import com.obrilor.common.entity.FSMediaVideoEntity;
import com.obrilor.common.entity.FSOrderStatusEntity;
import com.obrilor.common.entity.FSPUserBaseEntity;
import com.obrilor.common.entity.FSPersonalEntity;
import com.obrilor.common.entity.FSPgcListEntity;
import com.obrilor.common.entity.FSPgcTypeEntity;
import com.obrilor.common.entity.FSPromotionAccountInfo;
import com.obrilor.common.entity.FSPromotionAccountRecord;
import com.obrilor.common.entity.FSPushEntity;
import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.entity.FSPushMessageListEntity;
import com.obrilor.common.entity.FSSearchHintWordEntity;
import com.obrilor.common.entity.FSSearchHotWordEntity;
import com.obrilor.common.entity.FSSearchMediaV6Entity;
import com.obrilor.common.entity.FSSearchPGCEntity;
import com.obrilor.common.entity.FSSearchSinaNewsEntity;
import com.obrilor.common.entity.FSSearchVideoEntity;
import com.obrilor.common.entity.FSSiteClassListEntity;
import com.obrilor.common.entity.FSSiteEntity;
import com.obrilor.common.entity.FSSiteListEntity;
import com.obrilor.common.entity.FSSiteRecommendEntity;
import com.obrilor.common.entity.FSSiteSearchEntity;
import com.obrilor.common.entity.FSSiteSubChannelEntity;
import com.obrilor.common.entity.FSSiteUpTimeEntity;
import com.obrilor.common.entity.FSSiteVideoListEntity;
import com.obrilor.common.entity.FSStateSyncEntity;
import com.obrilor.common.entity.FSStevejobsEntity;
import com.obrilor.common.entity.FSSubMediaEntity;
import com.obrilor.common.entity.FSSubTitlesEntity;
import com.obrilor.common.entity.FSUpdateObrilorAppEntity;
import com.obrilor.common.entity.FSUploadLogEntity;
import com.obrilor.common.entity.FSUserBaseEntity;
import com.obrilor.common.entity.FSUserCreditEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSUserLoginPlatformEntity;
import com.obrilor.common.entity.FSUserSwitchEntity;
import com.obrilor.common.entity.FSUserVipInfoEntity;
import com.obrilor.common.entity.FSVIPFlowFreeInfoEntity;
import com.obrilor.common.entity.FSVIPFlowFreeUrlEntity;
import com.obrilor.common.entity.FSVMISSearchEntity;
import com.obrilor.common.entity.FSVMISVideoDetailEntity;
import com.obrilor.common.entity.FSVideoAlbumEntity;
import com.obrilor.common.entity.FSVideoDownloadEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.FSVideoFavoriteEntity;
import com.obrilor.common.entity.FSVideoPlayEntity;
import com.obrilor.common.entity.FSVideoRecommendEntity;
import com.obrilor.common.entity.FSVideoRelateEntity;
import com.obrilor.common.entity.FSVideoRetrievalEntity;
import com.obrilor.common.entity.FSVideoSubChannelEntity;
import com.obrilor.common.entity.FSVideoTopEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.FSVideoTopicsEntity;
import com.obrilor.common.entity.FSVipCheckAuthEntity;
import com.obrilor.common.entity.FSVipTicketEntity;
import com.obrilor.common.entity.FSWXInfoEntity;
import com.obrilor.common.entity.FsHistoryListEntity;
import com.obrilor.common.entity.IPDXEntity;
import com.obrilor.common.entity.IRIControlEntity;
import com.obrilor.common.entity.QuestMobileControlEntity;
import com.obrilor.common.entity.RenewStateEntity;
import com.obrilor.common.entity.TopicEntity;
import com.obrilor.common.entity.TopicListEntity;
import com.obrilor.common.entity.VMISCPTopicsEntity;
import com.obrilor.common.entity.VMISRecommendEntity;
import com.obrilor.common.entity.VMISThemeListEntity;
import com.obrilor.common.entity.VMISVideoDataList;

/**
 * Constant prefixes follow the host in most entries but not every one. PO_PERSONAL_V7 targets the
 * short-video host and PU_COMMENT_MEDIA the interact host, so judge an entry by its URL rather
 * than its prefix. Each constant passes (path, maxRetryCount, entityClass) to the constructor
 * below, in that order.
 */
public enum FSDasReq {
    PO_UPLOAD_LOG("http://conf.vidsite.example/v5/config/log", 1, FSUploadLogEntity.class),
    /**
     * Same URL and limit 3 as PO_AREA_CONFIG_INIT, but parsed into FSCRStrategyEntity instead of
     * FSAreaSwitchEntity. Choosing the constant chooses the response type, and editing this URL
     * leaves the other entry untouched.
     */
    PO_INIT("http://conf.vidsite.example/v5/config/init", 3, FSCRStrategyEntity.class),
    PO_CHANNEL("http://conf.vidsite.example/v5/config/channel", 3, FSChannelsEntity.class),
    /**
     * PO_CHANNEL, PO_CHANNEL_V6 and PO_CHANNEL_V7 differ only in the version segment of the path.
     * All three pair with FSChannelsEntity and limit 3, so switching version does not change how
     * the reply is typed.
     */
    PO_CHANNEL_V6("http://conf.vidsite.example/v6/config/channel", 3, FSChannelsEntity.class),
    PO_CHANNEL_V7("http://conf.vidsite.example/v7/config/channel", 3, FSChannelsEntity.class),
    PO_HOME("http://conf.vidsite.example/v5/config/homepage", 3, FSHomePageEntity.class),
    PO_HOME_V7("http://conf.vidsite.example/v7/config/homepage", 3, FSHomePageEntity.class),
    PO_PERSONAL("http://conf.vidsite.example/v5/config/personal", 3, FSPersonalEntity.class),
    /**
     * Despite the PO_ prefix this entry points at the short-video list endpoint and pairs with
     * VMISVideoDataList. That is the same class as VMIS_VIDEO_LIST, whose path differs from this
     * one only by a trailing slash.
     */
    PO_PERSONAL_V7("http://shortvideo.vidsite.example/list", 3, VMISVideoDataList.class),
    PO_STEVEJOBS("http://conf.vidsite.example/v5/config/stevejobs", 3, FSStevejobsEntity.class),
    PO_AUDIT("http://conf.vidsite.example/v5/config/audit", 3, FSAuditEntity.class),
    /**
     * Limit 2 is used here and by five other entries: PSI_V5_CP_ALBUM_VIDEO, PO_BRAND,
     * VMIS_TOPIC_INFO, VMIS_TOPIC_LIST and PINTER_CP_INFO.
     */
    PO_COMMON_SWITCH("http://conf.vidsite.example/v5/config/switch", 2, FSCommonSwitchEntity.class),
    /**
     * One of three constants on the v5 channelhome URL, with PO_HSITE_SUBSCRIBE_PENDING and
     * PO_CHANNEL_HOMEPAGE_V5. All pair with FSMediaAlbumEntity, but this one and the
     * subscribe-pending entry carry limit 1 while the V5 entry carries 3.
     */
    PO_CHILD_CHANNEL_HOMEPAGE("http://conf.vidsite.example/v5/config/channelhome", 1, FSMediaAlbumEntity.class),
    /**
     * Shares the stevejobs URL with PO_STEVEJOBS, yet uses limit 1 instead of 3 and
     * FSCheckStrategyEntity instead of FSStevejobsEntity. A reply from that one URL is therefore
     * typed two ways depending on the constant used.
     */
    PO_CHECK_STRATEGY("http://conf.vidsite.example/v5/config/stevejobs", 1, FSCheckStrategyEntity.class),
    PO_APP_ACTIVITY("http://conf.vidsite.example/v5/config/ad", 1, FSAppActivityEntity.class),
    PO_COMMON_TOPIC("http://conf.vidsite.example/v5/config/comtopic", 3, FSMediaAlbumEntity.class),
    PM_MEDIA_TOPICS("http://media.vidsite.example/v6/media/topics", 1, FSMediaTopicsEntity.class),
    PM_MEDIA_TOPIC("http://media.vidsite.example/v6/media/topic", 1, FSMediaTopicEntity.class),
    PM_MEDIA("http://media.vidsite.example/v5/media/profile", 1, FSMediaEntity.class),
    PM_MEDIA_EPISODE("http://media.vidsite.example/v5/media/episode", 3, FSMediaEpisodeEntity.class),
    /**
     * Already on the v6 play path despite the name. PM_MEDIA_PLAY_V6 hits the identical URL but
     * pairs with FSMediaPlayEntity2, so the two constants differ only in the response class.
     */
    PM_MEDIA_PLAY("http://media.vidsite.example/v6/media/play", 3, FSMediaPlayEntity.class),
    /**
     * Lives on the aggregate host yet pairs with FSMediaPlayEntity, the same class as
     * PM_MEDIA_PLAY, PM_MEDIA_MPLAY and PM_MEDIA_PMPLAY. Replies from all four are typed by one
     * class.
     */
    PAM_AGGREGATE_MEDIA_PLAY("http://aggregate.vidsite.example/v5/aggregate/cplay", 3, FSMediaPlayEntity.class),
    PM_MEDIA_PLAY_V6("http://media.vidsite.example/v6/media/play", 3, FSMediaPlayEntity2.class),
    PM_MEDIA_MPLAY("http://media.vidsite.example/v5/media/mplay", 3, FSMediaPlayEntity.class),
    PM_MEDIA_PMPLAY("http://media.vidsite.example/v5/media/pmplay", 3, FSMediaPlayEntity.class),
    /**
     * PM_MEDIA_DOWNLOAD and PM_MEDIA_MDOWNLOAD share FSMediaDownloadEntity and limit 3.
     * PM_DOWNLOAD_PLAY, near the end, targets the v6 download path with a different class,
     * FSEpisodePlayEntity.
     */
    PM_MEDIA_DOWNLOAD("http://media.vidsite.example/v5/media/download", 3, FSMediaDownloadEntity.class),
    PM_MEDIA_MDOWNLOAD("http://media.vidsite.example/v5/media/mdownload", 3, FSMediaDownloadEntity.class),
    PM_MEDIA_FILTERS("http://media.vidsite.example/v5/media/filters", 1, FSMediaFiltersEntity.class),
    PM_MEDIA_RETRIEVAL("http://media.vidsite.example/v5/media/retrieval", 1, FSMediaRetrievalEntity.class),
    PM_MEDIA_TOP("http://media.vidsite.example/v5/media/top", 1, FSMediaTopEntity.class),
    PM_MEDIA_RECOMMEND("http://media.vidsite.example/v5/media/recommend", 1, FSMediaRecommendEntity.class),
    PM_MEDIA_RELATE("http://media.vidsite.example/v5/media/relate", 1, FSMediaRelateEntity.class),
    /**
     * FSMediaRelateEntity2 also backs PV_VIDEO_RELATE_V6 on the video host, so a change to that
     * class affects both v6 relate endpoints. Each v5 relate entry keeps its own class.
     */
    PM_MEDIA_RELATE_V6("http://media.vidsite.example/v6/media/relate", 1, FSMediaRelateEntity2.class),
    PM_MEDIA_UPDATE("http://media.vidsite.example/v5/media/update", 1, FSMediaUpdateEntity.class),
    PM_MEDIA_ALBUM("http://media.vidsite.example/v5/media/album", 1, FSMediaAlbumEntity.class),
    PM_MEDIA_TRAILERS("http://media.vidsite.example/v5/media/hottrailers", 1, FSMediaTrailersEntity.class),
    PM_MEDIA_SUBTITLE("http://media.vidsite.example/v5/media/subtitle", 1, FSMediaSubtitleEntity.class),
    PM_MEDIA_SUBCHANNEL("http://media.vidsite.example/v5/media/subchannel", 1, FSSubMediaEntity.class),
    PAM_IQIYI_CRACK_INIT("http://aggregate.vidsite.example//v5/aggregate/init", 1, FSCrackEntity.class),
    PAM_MEDIA_AGGREGATE("http://aggregate.vidsite.example/v5/aggregate/profile", 1, FSAggregateMediaInfoEntity.class),
    /**
     * Reuses FSMediaEpisodeEntity from PM_MEDIA_EPISODE, also with limit 3. The aggregate play
     * entry that follows has its own FSAggregateEpisodePlayEntity instead.
     */
    PAM_MEDIA_AGGREGATE_EPISODE("http://aggregate.vidsite.example/v5/aggregate/episode", 3, FSMediaEpisodeEntity.class),
    PAM_MEDIA_AGGREGATE_EPISODE_PLAY("http://aggregate.vidsite.example/v5/aggregate/play", 3, FSAggregateEpisodePlayEntity.class),
    PAM_AGGREGATE_VIDEO_RELATE("http://aggregate.vidsite.example/v5/aggregate/video", 1, FSAggregateVideoRelateEntity.class),
    PAM_AGGREGATE_MEDIA_RELATE("http://aggregate.vidsite.example/v6/aggregate/relate", 1, FSAggregateMediaRelateEntity.class),
    PV_VIDEO_TOPICS("http://video.vidsite.example/v5/video/topics", 1, FSVideoTopicsEntity.class),
    PV_VIDEO_TOPIC("http://video.vidsite.example/v5/video/topic", 1, FSVideoTopicEntity.class),
    PV_VIDEO("http://video.vidsite.example/v5/video/profile", 1, FSVideoEntity.class),
    PV_VIDEO_PLAY("http://video.vidsite.example/v5/video/play", 3, FSVideoPlayEntity.class),
    PV_VIDEO_DOWNLOAD("http://video.vidsite.example/v5/video/download", 3, FSVideoDownloadEntity.class),
    /**
     * The video filters endpoint pairs with FSMediaFiltersEntity, the same class as
     * PM_MEDIA_FILTERS, rather than a video-specific type.
     */
    PV_VIDEO_FILTERS("http://video.vidsite.example/v5/video/filters", 1, FSMediaFiltersEntity.class),
    PV_VIDEO_RETRIEVAL("http://video.vidsite.example/v5/video/retrieval", 1, FSVideoRetrievalEntity.class),
    PV_VIDEO_RELATE("http://video.vidsite.example/v5/video/relate", 1, FSVideoRelateEntity.class),
    PV_VIDEO_RELATE_V6("http://video.vidsite.example/v6/video/relate", 1, FSMediaRelateEntity2.class),
    PV_MEDIA_VIDEO("http://video.vidsite.example/v5/video/advance", 3, FSMediaVideoEntity.class),
    PV_VIDEO_ALBUM("http://video.vidsite.example/v5/video/album", 1, FSVideoAlbumEntity.class),
    /**
     * PV_VIDEO_SUB_TITLE and PV_VIDEO_SUB_TITLE2 use the identical subtitle URL and limit. Only
     * the response class differs: FSSubTitlesEntity versus FSMediaSubtitleEntity, the latter
     * shared with PM_MEDIA_SUBTITLE.
     */
    PV_VIDEO_SUB_TITLE("http://video.vidsite.example/v5/video/subtitle", 1, FSSubTitlesEntity.class),
    PV_VIDEO_SUB_TITLE2("http://video.vidsite.example/v5/video/subtitle", 1, FSMediaSubtitleEntity.class),
    PV_VIDEO_RECOMMEND("http://video.vidsite.example/v5/video/recommend", 1, FSVideoRecommendEntity.class),
    PV_VIDEO_TOP("http://video.vidsite.example/v5/video/top", 1, FSVideoTopEntity.class),
    PV_VIDEO_SUB_CHANNEL("http://video.vidsite.example/v5/video/subchannel", 1, FSVideoSubChannelEntity.class),
    /**
     * The favorite-channels endpoint is typed with FSChannelsEntity, the class of the channel
     * config entries.
     */
    PV_VIDEO_FAVORITE_CHANNEL("http://video.vidsite.example/v5/video/favchannels", 1, FSChannelsEntity.class),
    PV_VIDEO_FAVORITE_VIDEO("http://video.vidsite.example/v5/video/favvideo", 1, FSVideoFavoriteEntity.class),
    PS_SEARCH_MEDIA("http://search.vidsite.example/v6/search/media", 1, FSSearchMediaV6Entity.class),
    PS_SEARCH_SINA_NEWS("http://search.vidsite.example/v5/search/article", 1, FSSearchSinaNewsEntity.class),
    /**
     * PS_SEARCH_SHORT_VIDEO and PS_SEARCH_VIDEO differ only by the trailing slash on the same
     * search path. They map to FSVMISSearchEntity and FSSearchVideoEntity respectively, and adding
     * or dropping that slash would make the two URLs identical.
     */
    PS_SEARCH_SHORT_VIDEO("http://search.vidsite.example/v5/search/video/", 1, FSVMISSearchEntity.class),
    PS_SEARCH_VIDEO("http://search.vidsite.example/v5/search/video", 1, FSSearchVideoEntity.class),
    PS_SEARCH_PGC_VIDEO("http://search.vidsite.example/v5/search/searchcp", 1, FSSearchPGCEntity.class),
    PS_SEARCH_HINTWORD("http://search.vidsite.example/v5/search/suggestions", 1, FSSearchHintWordEntity.class),
    PS_SEARCH_HOTWORD("http://search.vidsite.example/v5/search/hotword", 1, FSSearchHotWordEntity.class),
    /**
     * Search recommendations come from the v6 topblocks path and are typed as FSMediaAlbumEntity.
     * The channel homepage and funsite video entries use that class too.
     */
    PS_SEARCH_RECOMMEND("http://search.vidsite.example/v6/search/topblocks", 1, FSMediaAlbumEntity.class),
    PS_SEARCH_TOPIC("http://search.vidsite.example/v5/search/topic", 1, TopicListEntity.class),
    /**
     * Account entries use https, as do the vip host entries. Most other hosts in this table are
     * plain http.
     */
    PUSER_LOGIN("https://account.vidsite.example/user/login", 1, FSUserInfoEntity.class),
    PUSER_ISLOGIN("https://account.vidsite.example/is_login", 1, FSUserInfoEntity.class),
    PUSER_BIND_PHONE("https://account.vidsite.example/user/bindphone", 1, FSUserInfoEntity.class),
    PUSER_BIND_PHONE_OTHER_WAY("https://account.vidsite.example/v2/third/bindphone", 1, FSUserInfoEntity.class),
    /**
     * Among the PUSER_ entries, getuserinfo and the OAuth SDK routes carry limit 3, while login,
     * phone, SMS and youth-mode calls carry 1. PUSER_OAUTH_XIAOMI is the one OAuth SDK entry with
     * limit 1.
     */
    PUSER_INFO("https://account.vidsite.example/user/getuserinfo", 3, FSUserInfoEntity.class),
    PUSER_OAUTH_HUAWEI("https://account.vidsite.example/v2/oauth/sdk/huawei", 3, FSUserInfoEntity.class),
    PUSER_OAUTH_HUAWEI_V2("https://account.vidsite.example/v2/oauth/sdk/huawei_v2", 3, FSUserInfoEntity.class),
    PUSER_OAUTH_OPPO("https://account.vidsite.example/v2/oauth/sdk/oppo", 3, FSUserInfoEntity.class),
    PUSER_OAUTH_QQ("https://account.vidsite.example/v2/oauth/sdk/qq", 3, FSUserInfoEntity.class),
    PUSER_OAUTH_WEIXIN("https://account.vidsite.example/v2/oauth/sdk/weixin", 3, FSUserInfoEntity.class),
    /**
     * Targets a third-party OAuth token endpoint rather than the account host. Its path ends in
     * '?', so a query appended directly after it needs no leading '?' of its own.
     */
    PUSER_OAUTH_WEIXININFO("https://api.weixin.qq.com/sns/oauth2/access_token?", 3, FSWXInfoEntity.class),
    PUSER_OAUTH_SINA("https://account.vidsite.example/v2/oauth/sdk/sina", 3, FSUserInfoEntity.class),
    PUSER_OAUTH_XIAOMI("https://account.vidsite.example/v2/oauth/sdk/xiaomi", 1, FSUserInfoEntity.class),
    PUSER_OAUTH_CHINA_MOBILE("https://account.vidsite.example/user/phone/chinamobilelogin", 1, FSUserInfoEntity.class),
    /**
     * PUSER_RPTCREDIT and the SMS-code validation entry pair with the plain FSBaseEntity, while
     * PUSER_CANCEL_USER uses FSPUserBaseEntity.
     */
    PUSER_RPTCREDIT("https://account.vidsite.example/user/rptcredit", 1, FSBaseEntity.class),
    PUSER_SEND_APP_SMS_CODE_NOCAPTCHA("https://account.vidsite.example/user/sendappsmscodenocaptcha", 1, FSFetchCodeEntity.class),
    PUSER_SEND_APP_SMS_CODE("https://account.vidsite.example/user/sendsmscode", 1, FSFetchCodeEntity.class),
    PUSER_PHONE_LOGIN("https://account.vidsite.example/user/phone/login", 1, FSUserInfoEntity.class),
    PUSER_CANCEL_USER("https://account.vidsite.example/user/usercancel", 1, FSPUserBaseEntity.class),
    PUSER_PHONE_CODE_VERIFICATION_LOGIN("https://account.vidsite.example/user/validatesmscode", 1, FSBaseEntity.class),
    /**
     * The youth-mode query and update endpoints share FSStateSyncEntity, so reads and writes of
     * that state are typed alike.
     */
    PUSER_YOUNG_MODE_STATE_QUERY("https://account.vidsite.example/user/adolescent_model/query", 1, FSStateSyncEntity.class),
    PUSER_YOUNG_MODE_SYNC_STATE("https://account.vidsite.example/user/adolescent_model/update", 1, FSStateSyncEntity.class),
    /**
     * Kept in the PUSER_ group but served from the credit host, with limit 3.
     */
    PUSER_MY_CREDIT("http://credit.vidsite.example/v1/credit/usercredit", 3, FSUserCreditEntity.class),
    PVIP_USERINFO("https://vip.vidsite.example/v1/vip/userinfo", 3, FSUserVipInfoEntity.class),
    PVIP_COUPON_INFO("https://vip.vidsite.example/v1/vip/coupons", 3, FSCouponEntity.class),
    /**
     * The three order-status entries differ only in path. All map to FSOrderStatusEntity with
     * limit 3, so the choice of constant alone selects which status URL is called.
     */
    PVIP_ORDER_STATUS_MEDIA("https://vip.vidsite.example/v1/vip/mediaorderstatus", 3, FSOrderStatusEntity.class),
    PVIP_ORDER_STATUS_VIP("https://vip.vidsite.example/v1/vip/serviceorderstatus", 3, FSOrderStatusEntity.class),
    PVIP_ORDER_STATUS_HUAWEI_RENEW("https://vip.vidsite.example/v1/vip/reneworderstatus", 3, FSOrderStatusEntity.class),
    PVIP_ORDER_HUAWEI_RECEIT("https://vip.vidsite.example/v1/vip/huaweireceipt", 3, FSBaseEntity.class),
    PVIP_ORDER_HUAWEI_RENEW_RECEIT("https://vip.vidsite.example/v1/vip/funrenewreceipt", 3, FSBaseEntity.class),
    PVIP_CHECK_AUTH("https://vip.vidsite.example/v1/vip/checkauth", 3, FSVipCheckAuthEntity.class),
    PVIP_MEDIA_PAYMENT("https://vip.vidsite.example/v1/vip/mediapayment", 3, FSMediaPaymentEntity.class),
    PVIP_MEDIA_PAY("https://vip.vidsite.example/v1/vip/mediapay", 3, FSMediaPayEntity.class),
    PVIP_GET_PROMOTE_TICKET("https://vip.vidsite.example/v1/vip/getpromoteticket", 3, FSVipTicketEntity.class),
    PVIP_EXCHANGE_SERVICE_TICKET("https://vip.vidsite.example/v1/vip/exchangeserviceticket", 3, FSBaseEntity.class),
    PVIP_PROMOTION_RECOMMEND("https://vip.vidsite.example/v1/promotion/recommend", 3, FSBaseEntity.class),
    /**
     * PVIP_FLOW_FREE_INFO and PVIP_FLOW_FREE_URL use plain http to a numeric host with an explicit
     * port, unlike the https vip host above. They carry limits 1 and 3 respectively.
     */
    PVIP_FLOW_FREE_INFO("http://203.0.113.22:8081/v1/vip/flowfreeinfo", 1, FSVIPFlowFreeInfoEntity.class),
    PVIP_FLOW_FREE_URL("http://203.0.113.22:8081/v1/vip/flowfreeurl", 3, FSVIPFlowFreeUrlEntity.class),
    PU_USER_PLATFORM("http://user.vidsite.example/v5/user/platform", 1, FSUserLoginPlatformEntity.class),
    PU_MEDIA_COMMENT("http://user.vidsite.example/v5/user/mediacomment", 1, FSMediaCommentEntity.class),
    PU_VIDEO_COMMENT("http://user.vidsite.example/v5/user/videocomment", 1, FSMediaCommentEntity.class),
    PU_LIKE_MEDIA("http://user.vidsite.example/v5/user/likemedia", 1, FSBaseEntity.class),
    PU_LIKE_VIDEO("http://user.vidsite.example/v5/user/likevideo", 1, FSBaseEntity.class),
    /**
     * PU_MEDIA_COMMENT sits on the user host with FSMediaCommentEntity, whereas this entry targets
     * the interact host and pairs with FSUserBaseEntity.
     */
    PU_COMMENT_MEDIA("http://interact.vidsite.example/comment", 1, FSUserBaseEntity.class),
    /**
     * The add, delete and sync favorite entries for media and video all pair with FSBaseEntity and
     * limit 1. So do the like, feedback and complaint entries around them.
     */
    PU_ADD_FAVORITE_MEDIA("http://user.vidsite.example/v5/user/addmediafav", 1, FSBaseEntity.class),
    PU_ADD_FAVORITE_VIDEO("http://user.vidsite.example/v5/user/addvideofav", 1, FSBaseEntity.class),
    PU_DEL_FAVORITE_MEDIA("http://user.vidsite.example/v5/user/delmediafav", 1, FSBaseEntity.class),
    PU_DEL_FAVORITE_VIDEO("http://user.vidsite.example/v5/user/delvideofav", 1, FSBaseEntity.class),
    PU_SYNC_FAVORITE_MEDIA("http://user.vidsite.example/v5/user/syncmediafav", 1, FSBaseEntity.class),
    PU_SYNC_FAVORITE_VIDEO("http://user.vidsite.example/v5/user/syncvideofav", 1, FSBaseEntity.class),
    PU_FEEDBACK("http://user.vidsite.example/v5/user/feedback", 1, FSBaseEntity.class),
    PU_COMPLAIN("http://user.vidsite.example/v5/user/complaint", 1, FSBaseEntity.class),
    /**
     * Every live entry carries limit 1 and its own entity class. The constant PL_LIVE_PlAY has a
     * lowercase l in its name and must be referenced exactly as written.
     */
    PL_LIVE_LIST("http://live.vidsite.example/v5/live/list", 1, FSLiveListEntity.class),
    PL_LIVE_PlAY("http://live.vidsite.example/v5/live/play", 1, FSLivePlayEntity.class),
    PL_LIVE_EPG("http://live.vidsite.example/v5/live/epg", 1, FSLiveEpgEntity.class),
    PL_LIVE_EPG_DATE("http://live.vidsite.example/v5/live/epgdate", 1, FSLiveEpgDateEntity.class),
    /**
     * UD_UPDATE targets a PHP script and UD_UPDATE1 a directory path ending in '/', yet both pair
     * with FSUpdateObrilorAppEntity and limit 1.
     */
    UD_UPDATE("http://upgrade.vidsite.example/update/check_android.php", 1, FSUpdateObrilorAppEntity.class),
    UD_UPDATE1("http://upgrade.vidsite.example/interface/", 1, FSUpdateObrilorAppEntity.class),
    AD_CONFIG("http://adconf.vidsite.example/interface/config", 3, FSAdConfigEntity.class),
    /**
     * The v1 push entry pairs with FSPushEntity and the v2 loadmsg entry with FSPushEntityV2. Each
     * version has its own response class.
     */
    PP_PUSH_CONTENT("http://notify.vidsite.example/push", 1, FSPushEntity.class),
    PP_PUSH_CONTENT_V2("http://notify.vidsite.example/v2/push/loadmsg", 1, FSPushEntityV2.class),//v2接口
    HOMEPAGE_HOT_APP("http://apps.vidsite.example/api/hotapp/", 1, FSHotAppEntity.class),
    PSI_SITE_LIST("http://sites.vidsite.example/v5/site/list", 1, FSSiteListEntity.class),
    PSI_SITE_INFO("http://sites.vidsite.example/v5/site/profile", 1, FSSiteEntity.class),
    PSI_SITE_SEARCH("http://sites.vidsite.example/v5/site/search", 1, FSSiteSearchEntity.class),
    PSI_SITE_CLASSLIST("http://sites.vidsite.example/v5/site/classlist", 1, FSSiteClassListEntity.class),
    PSI_SITE_SUBCHANNEL("http://sites.vidsite.example/v5/site/channel", 1, FSSiteSubChannelEntity.class),
    PSI_SITE_VIDEOLIST("http://sites.vidsite.example/v5/site/videolist", 1, FSSiteVideoListEntity.class),
    PSI_SITE_RECOMMAND("http://sites.vidsite.example/v5/site/recommend", 1, FSSiteRecommendEntity.class),
    PSI_SITE_UPTIME("http://sites.vidsite.example/v5/site/update", 1, FSSiteUpTimeEntity.class),
    /**
     * PINTER_SUBSCRIPTION and PINTER_DEL_SUBSCRIPTION sit on the interact host. PINTER_SUBSCIRBE
     * further down is a separate v2 cp/subscribe URL with the same class and limit, so the similar
     * names point at different endpoints.
     */
    PINTER_SUBSCRIPTION("http://interact.vidsite.example/subscribe", 1, FSBaseEntity.class),
    PINTER_DEL_SUBSCRIPTION("http://interact.vidsite.example/subscribe/cancel", 1, FSBaseEntity.class),
    PSI_MEDIA_SITE("http://sites.vidsite.example/v5/site/mvsites", 1, FSMediaSiteEntity.class),
    PO_HSITE_SUBSCRIBE_PENDING("http://conf.vidsite.example/v5/config/channelhome", 1, FSMediaAlbumEntity.class),
    PSI_HSITE_SUBSCRIBE_FEEDLIST("http://sites.vidsite.example/v5/site/feedlist", 1, FSSiteVideoListEntity.class),
    PSI_V5_FUNSITE_PGCTYPES("http://sites.vidsite.example/v5/funsite/pgctypes", 1, FSPgcTypeEntity.class),
    PSI_V5_FUNSITE_PGCLIST("http://sites.vidsite.example/v5/funsite/pgclist", 1, FSPgcListEntity.class),
    PSI_V5_FUNSITE_SUBPGCS("http://sites.vidsite.example/v5/funsite/subpgcs", 1, FSPgcListEntity.class),
    PSI_V5_HOT_PGC_VIDEO("http://sites.vidsite.example/v5/funsite/hotpgcvideos", 1, FSMediaAlbumEntity.class),
    PSI_V5_SUB_PGC_VIDEO("http://sites.vidsite.example/v5/funsite/subpgcvideos", 1, FSMediaAlbumEntity.class),
    PSI_V5_CP_SHORT_VIDEO("http://sites.vidsite.example/v5/funsite/pgcvideos", 1, FSMediaAlbumEntity.class),
    PSI_V5_PGC_SHORT_VIDEO("http://sites.vidsite.example/v5/funsite/shortvideos", 1, FSMediaAlbumEntity.class),
    /**
     * Ends in '?' and carries limit 2. PINTER_CP_INFO, VMIS_SUBSCRIBE_CP and VMIS_DELSUBSCIRBE
     * also end in '?', so a query appended directly after any of these paths needs no leading '?'.
     */
    PSI_V5_CP_ALBUM_VIDEO("http://sites.vidsite.example/v5/funsite/cptopics?", 2, VMISCPTopicsEntity.class),
    PUSH_MESSAGE_CENTER("http://notify.vidsite.example/service/getlastmsg", 1, FSPushMessageListEntity.class),
    /**
     * Channel homepage versions V5 to V10 differ only in the path's version segment, and each
     * pairs with FSMediaAlbumEntity and limit 3. The V5 URL is shared with two earlier limit-1
     * constants.
     */
    PO_CHANNEL_HOMEPAGE_V5("http://conf.vidsite.example/v5/config/channelhome", 3, FSMediaAlbumEntity.class),
    PO_CHANNEL_HOMEPAGE_V6("http://conf.vidsite.example/v6/config/channelhome", 3, FSMediaAlbumEntity.class),
    PO_CHANNEL_HOMEPAGE_V7("http://conf.vidsite.example/v7/config/channelhome", 3, FSMediaAlbumEntity.class),
    PO_CHANNEL_HOMEPAGE_V8("http://conf.vidsite.example/v8/config/channelhome", 3, FSMediaAlbumEntity.class),
    PO_CHANNEL_HOMEPAGE_V9("http://conf.vidsite.example/v9/config/channelhome", 3, FSMediaAlbumEntity.class),
    PO_CHANNEL_HOMEPAGE_V10("http://conf.vidsite.example/v10/config/channelhome", 3, FSMediaAlbumEntity.class),
    /**
     * Simulcast config also parses into FSMediaAlbumEntity with limit 3, like the channel homepage
     * entries above it.
     */
    PO_V5_CONFIG_SIMULCAST("http://conf.vidsite.example/v5/config/simulcast", 3, FSMediaAlbumEntity.class),
    /**
     * The rank-filter config lives on the media host rather than the conf host and has its own
     * FSChannelRankFilterEntity.
     */
    PM_CHANNEL_RANK_CONFIG("http://media.vidsite.example/v5/media/rankfilters", 1, FSChannelRankFilterEntity.class),
    //config
    ETC_CONFIG("http://init.vidsite.example/fun/init", 1, FSConfig.class),
    /**
     * IPDX and AXP are the only entries on adtrack domain hosts, each with limit 1 and its own
     * entity class.
     */
    IPDX("http://monitor-a.adtrack.example/x/gif", 1, IPDXEntity.class),
    AXP("http://monitor-b.adtrack.example/madv", 1, AXPEntity.class),
    //history
    PU_USER_HISTORY("http://user.vidsite.example/v5/user/history", 1, FsHistoryListEntity.class),
    PU_USER_DELETE_HISTORY("http://interact.vidsite.example/history/batchdel", 1, FsHistoryListEntity.class),
    PU_USER_DELETE_ALL_HISTORY("http://interact.vidsite.example/history/del/all", 1, FsHistoryListEntity.class),
    PU_USER_ADD_HISTORY("http://interact.vidsite.example/history", 1, FsHistoryListEntity.class),
    //push message center
    PMSG_MYLOGIN_MESSAGE("http://message.vidsite.example/v1/message/list", 1, FSPushMessageListEntity.class),
    PMSG_MY_MESSAGE("http://message.vidsite.example/v1/message/tmplist", 1, FSPushMessageListEntity.class),
    PMSG_READ_MESSAGE("http://message.vidsite.example/v1/message/read", 1, FSBaseEntity.class),
    /**
     * The path already includes the query code=all and ends with '&', so further parameters follow
     * as extra name=value pairs without a separator of their own. It shares the ad config path
     * with PO_APP_ACTIVITY, which has no query and limit 1.
     */
    PO_BRAND("http://conf.vidsite.example/v5/config/ad?code=all&", 2, FSBrand.class),
    //game order
    GAME_ORDER("http://games.vidsite.example/v6/pay/axsend", 3, FSGameOrder.class),
    GAME_PV("http://games.vidsite.example/v6/log/axPv", 3, FSBaseEntity.class),
    GAME_VV("http://games.vidsite.example/v6/log/axVv", 3, FSBaseEntity.class),
    //share
    WJ_SHARE_REPORT("http://interact.vidsite.example/share", 1, FSBaseEntity.class),
    //short video
    VMIS_VIDEO_DETAIL("http://shortvideo.vidsite.example/vinfo", 1, FSVMISVideoDetailEntity.class),
    VMIS_VIDEO_CHANNEL_THEMES("http://shortvideo.vidsite.example/themes/", 1, VMISThemeListEntity.class),
    VMIS_VIDEO_RECOMMEND_LIST("http://shortvideo.vidsite.example/fun_home/", 1, VMISRecommendEntity.class),
    VMIS_VIDEO_LIST("http://shortvideo.vidsite.example/list/", 1, VMISVideoDataList.class),
    VMIS_VIDEO_LIKE("http://shortvideo.vidsite.example/like/", 1, FSBaseEntity.class),
    VMIS_VIDEO_DISLIKE("http://shortvideo.vidsite.example/del_like/", 1, FSBaseEntity.class),
    VMIS_CHOOSE_INTEREST("http://shortvideo.vidsite.example/userlike/", 1, FSChooseInterestEntity.class),
    /**
     * Both topic entries carry limit 2. The info entry pairs with TopicEntity and the video list
     * with VMISVideoDataList, the class also used by VMIS_VIDEO_LIST and PO_PERSONAL_V7.
     */
    VMIS_TOPIC_INFO("http://shortvideo.vidsite.example/topic_info", 2, TopicEntity.class),
    VMIS_TOPIC_LIST("http://shortvideo.vidsite.example/topic_videos", 2, VMISVideoDataList.class),
    /**
     * The entity here is the nested FSBaseEntity.CPSEntity rather than FSBaseEntity itself, which
     * VMIS_DELSUBSCIRBE and PINTER_SUBSCIRBE use.
     */
    VMIS_SUBSCRIBE_CP("http://shortvideo.vidsite.example/subscribe_cp?", 1, FSBaseEntity.CPSEntity.class),
    PINTER_SUBSCIRBE("http://interact.vidsite.example/v2/cp/subscribe", 1, FSBaseEntity.class),
    VMIS_DELSUBSCIRBE("http://shortvideo.vidsite.example/del_subscribe/?", 1, FSBaseEntity.class),
    PINTER_CP_INFO("http://sites.vidsite.example/v5/funsite/pgcdetails?", 2, CPInfoEntity.class),
    /**
     * Same entity class as PVIP_CHECK_AUTH, but on the playauth path and with limit 1 instead of
     * 3.
     */
    VIP_CHECK_PLAY_AUTH("https://vip.vidsite.example/v1/vip/playauth", 1, FSVipCheckAuthEntity.class),
    /**
     * PV_EPISODE_PLAY uses the media host despite its PV_ prefix. It and PM_DOWNLOAD_PLAY share
     * FSEpisodePlayEntity with limit 3, on the v6 cplay and download paths.
     */
    PV_EPISODE_PLAY("http://media.vidsite.example/v6/media/cplay", 3, FSEpisodePlayEntity.class),
    PM_DOWNLOAD_PLAY("http://media.vidsite.example/v6/media/download", 3, FSEpisodePlayEntity.class),
    // area
    PO_AREA_CONFIG_INIT("http://conf.vidsite.example/v5/config/init", 3, FSAreaSwitchEntity.class),
    PO_USER_CONFIG_INIT("http://conf.vidsite.example/v5/config/userfunblack", 3, FSUserSwitchEntity.class),
    PO_V6_CONFIG_BLOCK_GETMORE("http://conf.vidsite.example/v6/config/blockgetmore", 3, FSGetMoreEntity.class),
    /**
     * These two control entries point at PHP scripts on the content host, each with its own
     * control entity class and limit 3.
     */
    QUEST_MOBILE_CONTROL("http://content.vidsite.example/tools/mqm/qm.php", 3, QuestMobileControlEntity.class),
    IRI_CONTROL("http://content.vidsite.example/tools/iri/iri.php", 3, IRIControlEntity.class),
    /**
     * Both flow entries pair with FSBaseEntity and limit 3.
     */
    SDK_360_CONTROL("http://flow.vidsite.example/funnel/excFlow", 3, FSBaseEntity.class),
    SDK_DB_CONTROL("http://flow.vidsite.example/funnel/excFlowBD", 3, FSBaseEntity.class),
    /**
     * The PROMOTION_ entries all sit on the vip host with limit 3. PROMOTION_BIND and
     * PROMOTION_ACCOUNT_INFO share FSPromotionAccountInfo, while withdraw, unbind and SMS code use
     * FSBaseEntity.
     */
    PROMOTION_ACCOUNT_RECORD("https://vip.vidsite.example/v1/promotion/record", 3, FSPromotionAccountRecord.class),
    PROMOTION_ACCOUNT_INFO("https://vip.vidsite.example/v1/promotion/account", 3, FSPromotionAccountInfo.class),
    PROMOTION_ACCOUNT("https://vip.vidsite.example/v1/promotion/withdraw", 3, FSBaseEntity.class),
    PROMOTION_UNBIND("https://vip.vidsite.example/v1/promotion/unbind", 3, FSBaseEntity.class),
    PROMOTION_BIND("https://vip.vidsite.example/v1/promotion/bind", 3, FSPromotionAccountInfo.class),
    PROMOTION_SEND_SMS_CODE("https://vip.vidsite.example/v1/promotion/smscode", 3, FSBaseEntity.class),
    /**
     * This last constant ends with ';', which closes the constant list. A constant added after it
     * needs this changed to ',' and the ';' moved to the new end.
     */
    RENEW_CONFIRM("https://vip.vidsite.example/v1/vip/funrenewconfirm", 3, RenewStateEntity.class);


    /**
     * Holds a full URL including scheme and host, not a relative path. Some values already carry a
     * query part or end in '?', '&' or '/'.
     */
    private String path;
    /**
     * Stored as given with no range check, so zero or a negative value would be accepted. Values
     * in this table are 1, 2 or 3, and how the limit is applied depends on the code calling
     * getMaxRetryCount.
     */
    private int maxRetryCount;
    /**
     * Declared as Class<?>, so it carries no compile-time response type. Code that builds an
     * object through it gets an Object-typed result and must cast it to the concrete entity.
     */
    private Class<?> entityClass;

    /**
     * Runs once per constant during enum initialization and stores its arguments unchanged. A null
     * path or class would only surface where a getter's result is used.
     */
    private FSDasReq(String path, int maxRetryCount, Class<?> entityClass) {
        this.path = path;
        this.maxRetryCount = maxRetryCount;
        this.entityClass = entityClass;
    }

    /**
     * Returns the same String instance on every call, since nothing reassigns the field after
     * construction.
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Returns the limit fixed for this constant at construction.
     */
    public int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    /**
     * Returns the class fixed for this constant at construction; constants sharing a URL can
     * return different classes here.
     */
    public Class<?> getEntityClass() {
        return this.entityClass;
    }
}
