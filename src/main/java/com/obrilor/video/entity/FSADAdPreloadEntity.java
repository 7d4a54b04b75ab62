package com.obrilor.video.entity;

import com.obrilor.common.entity.FSAdPreloadEntity;

/**
 * Ad materials to download ahead of showing, as the ad module reads them.
 */
public class FSADAdPreloadEntity extends FSAdPreloadEntity {

	private static final long serialVersionUID = 2935167018742211046L;
}
