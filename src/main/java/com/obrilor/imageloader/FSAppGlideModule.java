package com.obrilor.imageloader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide的应用模块：注解处理器据此在本包生成GlideApp / GlideRequest
 */
@GlideModule
public final class FSAppGlideModule extends AppGlideModule {

    /**
     * No modules are declared in the manifest, so Glide need not parse it.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
