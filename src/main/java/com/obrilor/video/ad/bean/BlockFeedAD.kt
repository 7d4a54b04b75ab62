/*
 * Wraps a unified ad view as a feed block, tagged with the ad template.
 */
package com.obrilor.video.ad.bean

import com.obrilor.common.entity.FSBaseEntity
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class BlockFeedAD(
    val fsiFeedAD: IUnifiedAdView,
    val isFsAd: Boolean = true
) : FSBaseEntity.Block() {

    init {
        template = "ad"
        itemType = 15
    }
}
