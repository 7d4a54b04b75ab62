/*
 * Builds share data from several entity types and hands it to the FSShare singleton, while loading
 * a poster bitmap for the share. Each init method reads a name, text, share link, still-image URL
 * and id from its entity. It then starts getBitMap, sets a share-view place in some cases and
 * calls initShareData. getBitMap sets a bundled default bitmap at once, then preloads the poster
 * with Glide and pushes the result only if no newer request has started. The request counter is
 * static, so the newest request across all instances wins.
 */
package com.obrilor.playview.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.share.FSShare;
import com.obrilor.share.ShareParam;
import com.obrilor.share.ui.FSShareView;

public class ShareDataBuildHelper {

    private Context mContext;
    /**
     * Each getBitMap call takes the next value, and a bitmap passed to initShareVMISVideo also
     * bumps it, so callbacks from every earlier load see a mismatch and are dropped.
     */
    private static int mBitmapRequestId;

    public ShareDataBuildHelper(Context context){
        mContext = context;
    }

    public void initShareVideo(FSVideoEntity videoEntity) {
        if (videoEntity == null) {
            return;
        }
        String mediaName = videoEntity.getAword();
        String desc = videoEntity.getName();
        String shortLink = videoEntity.getShare();
        String imgUrl = videoEntity.getStill();

        // This overload sets no share-view place, unlike the media, video-info, relate-info and
        // topic overloads.
        getBitMap(imgUrl);
        // getName fills the desc slot and getAword fills the mediaName slot; the fourth argument
        // is always an empty string in this class.
        ShareParam shareParam = new ShareParam(imgUrl, desc, mediaName, "", shortLink, videoEntity.getId(), ShareParam.ShareType.Video);
        FSShare.getInstance().initShareData(shareParam);
    }

    public void initShareMedia(FSMediaEntity mediaEntity) {
        if (mediaEntity == null) {
            return;
        }
        String mediaName = mediaEntity.getAword();
        String desc = mediaEntity.getName();
        String shortLink = mediaEntity.getShare();
        String imgUrl = mediaEntity.getStill();

        getBitMap(imgUrl);
        ShareParam shareParam = new ShareParam(imgUrl, desc, mediaName, "", shortLink, mediaEntity.getId(), ShareParam.ShareType.Media);
        FSShare.getInstance().setShareViewPlace(FSShareView.ShareViewPlaceType.MEDIA_INNER);
        FSShare.getInstance().initShareData(shareParam);
    }

    /**
     * Same fields as the FSVideoEntity overload, but this one also sets the MEDIA_INNER place.
     */
    public void initShareVideo(FSBaseEntity.Video videoInfo) {
        if (videoInfo == null) {
            return;
        }
        String mediaName = videoInfo.getAword();
        String desc = videoInfo.getName();
        String shortLink = videoInfo.getShare();
        String imgUrl = videoInfo.getStill();

        getBitMap(imgUrl);
        ShareParam shareParam = new ShareParam(imgUrl, desc, mediaName, "", shortLink, videoInfo.getId(), ShareParam.ShareType.Video);
        FSShare.getInstance().setShareViewPlace(FSShareView.ShareViewPlaceType.MEDIA_INNER);
        FSShare.getInstance().initShareData(shareParam);
    }

    /**
     * Relate info is shared with the Video type and the MEDIA_INNER place.
     */
    public void initShareRelateInfo(FSBaseEntity.RelateInfo relateInfo) {
        if (relateInfo == null) {
            return;
        }
        String mediaName = relateInfo.getAword();
        String desc = relateInfo.getName();
        String shortLink = relateInfo.getShare();
        String imgUrl = relateInfo.getStill();

        getBitMap(imgUrl);
        ShareParam shareParam = new ShareParam(imgUrl, desc, mediaName, "", shortLink, relateInfo.getId(), ShareParam.ShareType.Video);
        FSShare.getInstance().setShareViewPlace(FSShareView.ShareViewPlaceType.MEDIA_INNER);
        FSShare.getInstance().initShareData(shareParam);
    }

    public void initShareVMISVideo(VMISVideoInfo vmisVideoInfo, Bitmap bitmap) {
        if (vmisVideoInfo == null) {
            return;
        }
        String mediaName;
        // A link containing "vplay" or "vid" selects the first label; an empty link, or one with
        // neither substring, selects the second.
        if (!TextUtils.isEmpty(vmisVideoInfo.getShare()) && (vmisVideoInfo.getShare().contains("vplay") || vmisVideoInfo.getShare().contains("vid"))) {
            mediaName = "短视频分享";
        } else {
            mediaName = "专辑分享";
        }
        // A bitmap passed in is used directly. Bumping the counter stops any in-flight poster load
        // from overwriting it later, and no default bitmap is set in this branch.
        if (bitmap == null) {
            getBitMap(vmisVideoInfo.getStill());
        } else {
            mBitmapRequestId++;
            FSShare.getInstance().updateBitmap(bitmap);
        }
        String desc = vmisVideoInfo.getTitle();
        String shortLink = vmisVideoInfo.getShare();
        String imgUrl = vmisVideoInfo.getStill();

        // The same link test picks the id: a link containing "vid" uses the video id, and any
        // other link uses the topic id. Both paths use ShareType.Video.
        if (!TextUtils.isEmpty(vmisVideoInfo.getShare()) && (vmisVideoInfo.getShare().contains("vplay") || vmisVideoInfo.getShare().contains("vid"))) {
            ShareParam shareParam = new ShareParam(imgUrl, desc, mediaName, "", shortLink, vmisVideoInfo.getVideo_id(), ShareParam.ShareType.Video);
            FSShare.getInstance().initShareData(shareParam);
        } else {
            ShareParam shareParam = new ShareParam(imgUrl, desc, mediaName, "", shortLink, vmisVideoInfo.getTopic_id(), ShareParam.ShareType.Video);
            FSShare.getInstance().initShareData(shareParam);
        }
    }

    public void initShareTopic(FSVideoTopicEntity topicEntity) {
        if (topicEntity == null) {
            return;
        }
        String mediaName = topicEntity.getAword();
        String desc = topicEntity.getName();
        String shortLink = topicEntity.getShare();
        String imgUrl = topicEntity.getStill();

        getBitMap(imgUrl);
        // Topics are the only entities shared with the Topic type and the TOPIC place.
        ShareParam shareParam = new ShareParam(imgUrl, desc, mediaName, "", shortLink, topicEntity.getId(), ShareParam.ShareType.Topic);
        FSShare.getInstance().setShareViewPlace(FSShareView.ShareViewPlaceType.TOPIC);
        FSShare.getInstance().initShareData(shareParam);
    }


    private void getBitMap(String posterUrl) {
        // The pre-incremented value is captured for the listener. If two calls run in a row, they
        // get ids n and n+1, and only the callback for n+1 matches.
        final int requestId = ++mBitmapRequestId;
        // Sets the default first, so the share has an image while the load runs or when the URL is
        // empty.
        updateDefaultShareBitmap();
        if (TextUtils.isEmpty(posterUrl)) {
            return;
        }

        try {
            RequestListener listener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Only the latest request falls back to the default. An older failure must not
                    // replace a newer request's bitmap.
                    if (requestId == mBitmapRequestId) {
                        updateDefaultShareBitmap();
                    }
                    // Returning false leaves Glide's normal handling of the result in place.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (requestId == mBitmapRequestId) {
                        FSShare.getInstance().updateBitmap(resource);
                    }
                    return false;

                }
            };
            // preload fetches the bitmap without a target view; the result arrives only through
            // the listener.
            Glide.with(mContext).asBitmap().load(posterUrl).listener(listener).preload();
        } catch (Throwable throwable) {
            // Any error thrown while starting the load is logged, and the share falls back to the
            // default bitmap.
            FSLogcat.e("getBitMap() error: " + throwable);
            updateDefaultShareBitmap();
        }
    }

    private void updateDefaultShareBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), com.obrilor.playview.R.drawable.default_logo, options);
        FSShare.getInstance().updateBitmap(bitmap);
    }
}
