/*
 * Builds an ExposureEntity from content or raw ids and stores it on a view under
 * R.id.exposure_tag_id, where ExposureManager's tree walk later finds it. Each fill method creates
 * a fresh entity and replaces any earlier tag, so the last call for a view wins. The page
 * constants are passed through as the entity's yp and dh values.
 */
package com.obrilor.common.report.exposure;

import android.text.TextUtils;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.entitiy.ExposureEntity;
import com.obrilor.video.R;

public class ExposureUtil {

    public static final String PAGE_HOME = "dh";

    public static final String PAGE_VIP = "vp";

    public static final String PAGE_MEDIA_PLAY_ACTIVITY = "cp";

    public static final String PAGE_VIDEO_PLAY_ACTIVITY = "dp";

    /**
     * content required
     * blockId possible null if entity from search
     */
    public static void fillContentData(View view, FSBaseEntity.Content content, FSBaseEntity.Block block, String fromWhere) {
        // With no block the entity gets an empty bl and PAGE_HOME as yp; otherwise yp is PAGE_VIP
        // for a VIP channel block and PAGE_HOME for any other.
        if (block == null) {
            fillContentData(view, content, "", fromWhere, PAGE_HOME);
        } else {
            String yp = PAGE_HOME;
            if (block.isVip_channel()) {
                yp = PAGE_VIP;
            }
            fillContentData(view, content, block.getId(), fromWhere, yp);
        }
    }

    /**
     * The template decides which id fields the content mid fills: mt and mstp for the media
     * templates, vd and vstp for the video ones. Any other template sets only vstp, so
     * ExposureDataProcesser keeps such an entity only when its report id in cd is non-empty.
     */
    public static void fillContentData(View view, FSBaseEntity.Content content, String block, String fromPage, String yp) {
        ExposureEntity entity = new ExposureEntity();
        if (TextUtils.equals(content.getTemplate(), "mplay") || TextUtils.equals(content.getTemplate(), "viptv")
                || TextUtils.equals(content.getTemplate(), "vipmedia") ){
            entity.dh = fromPage;
            entity.mt = content.getMid();
            entity.mstp = content.getStp();
        } else if (TextUtils.equals(content.getTemplate(), "vplay") || TextUtils.equals(content.getTemplate(), "pgcvideo")) {
            entity.dh = fromPage;
            entity.vd = content.getMid();
            entity.vstp = content.getStp();
        } else {
            entity.dh = fromPage;
            entity.vstp = content.getStp();
        }

        entity.cd = content.getReportId();
        entity.bl = block;
        entity.yp = yp;
        view.setTag(R.id.exposure_tag_id, entity);
    }


    public static void fillCommonMediaData(View view, String mt, String stp, String block, String fromPage, String yp) {
        ExposureEntity entity = new ExposureEntity();
        entity.mt = mt;
        entity.mstp = stp;
        entity.bl = block;
        entity.dh = fromPage;
        entity.yp = yp;
        view.setTag(R.id.exposure_tag_id, entity);
    }

    public static void fillCommonVideoData(View view, String vd, String stp, String block, String fromPage, String yp) {
        ExposureEntity entity = new ExposureEntity();
        // An empty vd leaves vstp unset too, so an stp is never stored without its id.
        if (!TextUtils.isEmpty(vd)) {
            entity.vd = vd;
            entity.vstp = stp;
        }
        entity.bl = block;
        entity.dh = fromPage;
        entity.yp = yp;
        view.setTag(R.id.exposure_tag_id, entity);
    }


    public static void fillCommonData(View view, String cd, String block, String fromPage, String yp) {
        ExposureEntity entity = new ExposureEntity();
        entity.cd = cd;
        entity.bl = block;
        entity.dh = fromPage;
        entity.yp = yp;
        view.setTag(R.id.exposure_tag_id, entity);
    }

    /**
     * Returns null for a null view or for a view that carries no entity tag.
     */
    public static ExposureEntity getDataFromTag(View view) {
        ExposureEntity entity = null;
        if (view != null) {
            entity = (ExposureEntity) view.getTag(R.id.exposure_tag_id);
        }
        return entity;
    }

    public static boolean isViewHasTag(View view) {
        return view.getTag(R.id.exposure_tag_id) != null;
    }
}
