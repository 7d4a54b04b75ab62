/*
 * Holds a partner app's type, key and partner name; the name is read from the partner once when
 * the object is built.
 */
package partner.info;

import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.init.FSPartnerType;

/**
 * 合作商游戏或是应用的信息
 */
public class FsAppInfo {

	public FSAppType appType;
	public String appKey;
	public String partnerName = null;

	public FsAppInfo(FSAppType appType, String appKey, FSPartnerType partner) {
		this.appType = appType;
		this.appKey = appKey;
		// The partner must be non-null here.
		this.partnerName = partner.getName();
	}

	public FSAppType getAppType() {
		return appType;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public String getAppKey() {
		return appKey;
	}
}
