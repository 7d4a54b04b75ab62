/*
 * Maps template name strings to fragment classes and creates fragments from them by reflection.
 * registerVideoNumberTemplate calls each fragment's static register, which stores its class here
 * under its name. createTemplate looks up that class and builds it with its no-argument
 * constructor. A single shared instance is created on first use.
 */
package com.obrilor.video.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;

import java.util.HashMap;

/**
 * 视频号模板工厂
 */
public class VideoNumberTemplateFactory {

    private static final String TAG = VideoNumberTemplateFactory.class.getSimpleName();
    /**
     * A later registration under the same name replaces the earlier class.
     */
    private HashMap<String, Class<?>> mTemplateMap = new HashMap<>();
    private static VideoNumberTemplateFactory mInstance;

    public static VideoNumberTemplateFactory getInstance() {
        if (null == mInstance){
            mInstance = new VideoNumberTemplateFactory();
        }
        return mInstance;
    }

    public void registerVideoNumberTemplate() {
        VideoNumberAllFragment.register();
        VideoNumberRelatedFragment.register();
    }

    /**
     * 注册模板 templateName：模板名，clazz：模板类
     */
    public void registerTemplate(String templateName, Class<?> clazz) {
        // Empty names and null classes are ignored.
        if (TextUtils.isEmpty(templateName) || clazz == null) {
            return;
        }
        mTemplateMap.put(templateName, clazz);
    }

    /**
     * 创建模板
     */
    public Fragment createTemplate(String templateName) {
        Fragment fragment = null;
        try {
            // An unregistered name gives null from the map, so the call throws; the exception is
            // logged and null is returned. Each class must be a Fragment with an accessible
            // no-argument constructor.
            fragment = (Fragment) mTemplateMap.get(templateName).newInstance();
        } catch (Exception e) {
            FSLogcat.e(TAG, "createTemplate() error:" + e);
        }
        return fragment;
    }

    public interface VideoNumberTemplateName {
        String VIDEO_NUMBER_RECOMMAND = "video_number_recommend";
        String VIDEO_NUMBER_ALL = "video_number_all";
        String VIDEO_NUMBER_SUBCHANNEL = "video_number_subchannel";
    }

}
