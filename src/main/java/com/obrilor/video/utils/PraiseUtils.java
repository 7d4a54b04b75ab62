/*
 * Reads and toggles whether a video is liked, choosing storage by the video's source. Sources
 * "short_video", "vmis" or an empty source use the VMIS like table, keyed by mis_vid (flag true)
 * or video_id (flag false); every other source uses the FSLocal praise store keyed by video_id
 * under the MEDIA type name.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.FSVMISLikeDao;
import com.obrilor.db.local.FSLocal;

public class PraiseUtils {

    private static final String SHORT_VIDEO = "short_video";
    private static final String VMIS = "vmis";

    /**
     * Returns true if either key is found in the VMIS table, so a like stored under mis_vid or
     * under video_id both count.
     */
    public static boolean getDbState(VMISVideoInfo mVMISVideoInfo){
        boolean isLike;
        if(TextUtils.equals(mVMISVideoInfo.getSource(),SHORT_VIDEO)
                || TextUtils.equals(mVMISVideoInfo.getSource(),VMIS)
                || TextUtils.isEmpty(mVMISVideoInfo.getSource())){
            FSVMISLikeDao mFSVMISLikeDao = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
            isLike = mFSVMISLikeDao.isLike(mVMISVideoInfo.getMis_vid(), true)
                    || mFSVMISLikeDao.isLike(mVMISVideoInfo.getVideo_id(), false);
        }else{
            isLike =  FSLocal.getInstance().hasPraise(FSDbType.MediaType.MEDIA.getName(), mVMISVideoInfo.getVideo_id());
        }
        return  isLike;
    }

    /**
     * isLike is the current state and the call inverts it: true deletes the record, false inserts
     * one. Calling it with the value from getDbState therefore toggles the like.
     */
    public static void changeDbState(VMISVideoInfo mVMISVideoInfo, boolean isLike){
        if(isLike){
            if(TextUtils.equals(mVMISVideoInfo.getSource(),SHORT_VIDEO)
                    || TextUtils.equals(mVMISVideoInfo.getSource(),VMIS)
                    || TextUtils.isEmpty(mVMISVideoInfo.getSource())){
                FSVMISLikeDao mFSVMISLikeDao = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
                // Writes use only one key, preferring mis_vid when present; e.g. mis_vid "" and
                // video_id "42" deletes "42" with flag false.
                if(TextUtils.isEmpty(mVMISVideoInfo.getMis_vid())){
                    mFSVMISLikeDao.delete(mVMISVideoInfo.getVideo_id(),false);
                }else{
                    mFSVMISLikeDao.delete(mVMISVideoInfo.getMis_vid(),true);
                }
            }else{
                FSLocal.getInstance().delPraise(FSDbType.MediaType.MEDIA.getName(), mVMISVideoInfo.getVideo_id());
            }
        }else{
            if(TextUtils.equals(mVMISVideoInfo.getSource(),SHORT_VIDEO)
                    || TextUtils.equals(mVMISVideoInfo.getSource(),VMIS)
                    || TextUtils.isEmpty(mVMISVideoInfo.getSource())){
                FSVMISLikeDao mFSVMISLikeDao = (FSVMISLikeDao) FSDb.getInstance().open(FSDao.Dao.VMIS_LIKE);
                if(TextUtils.isEmpty(mVMISVideoInfo.getMis_vid())){
                    mFSVMISLikeDao.insert(mVMISVideoInfo.getVideo_id(),false);
                }else{
                    mFSVMISLikeDao.insert(mVMISVideoInfo.getMis_vid(),true);
                }
            }else{
                // Only the FSLocal store keeps the title with the record.
                FSLocal.getInstance().addPraise(FSDbType.MediaType.MEDIA.getName(),mVMISVideoInfo.getVideo_id(),mVMISVideoInfo.getTitle());
            }
        }

    }
}
