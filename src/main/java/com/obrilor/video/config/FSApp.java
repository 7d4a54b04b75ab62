/*
 * Keeps app and device state in a single lazily created shared instance. init stores the context,
 * client type, version, optional partner, fudid and sid, takes the MAC from FSUdid and reads the
 * current network type. As a network observer, notify re-reads the network type whenever a network
 * action arrives. Most getters and setters are synchronized on the instance, while init, destroy
 * and the mainStartted accessors are not.
 */
package com.obrilor.video.config;

import android.content.Context;

import com.obrilor.video.fudid.FSUdid;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.util.FSDevice;

public class FSApp extends FSNetObserver {

	public static enum NetType {
		/**
		 * The code is what getNetCode and getNetCodeStr return, so WIFI gives 1 or "1" and UNKNOWN
		 * gives -1 or "-1".
		 */
		WIFI(1, "wifi"), MOBILE(2, "mobile"), UNKNOWN(-1, "unknown");

		public int code;
		public String name;

		private NetType(int code, String name) {
			this.code = code;
			this.name = name;
		}

		public int getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}

	public static FSApp instance = null;

	/**
	 * Creates the instance on first call with default field values; init must run before context,
	 * mac or net reflect the device.
	 */
	public static FSApp getInstance() {
		if (instance == null) {
			instance = new FSApp();
		}
		return instance;
	}

	public final String DEFAULT_MAC = "000000000000";

	public Context context = null;
	public String type = "unknown";
	public String verion = "0.0.0.0";
	public String partner = null;
	public String mac = DEFAULT_MAC;
	public String fudid = "";
	public NetType net = NetType.UNKNOWN;
	public String sid = "0";
	public boolean mainStartted = false;

	private String getInitMac() {
		return FSUdid.getInstance().getFackMac();
	}

	/**
	 * Reads the network from the context field, so context must be set first, as init does. Any
	 * type other than WIFI or MOBILE maps to UNKNOWN.
	 */
	private NetType getNetType() {
		NetType netType = NetType.UNKNOWN;
		FSDevice.Network.Type type = FSDevice.Network.getType(context);
		if (type == FSDevice.Network.Type.WIFI) {
			netType = NetType.WIFI;
		} else if (type == FSDevice.Network.Type.MOBILE) {
			netType = NetType.MOBILE;
		}
		return netType;
	}

	/**
	 * Only the context is cleared; type, version, mac, net and the other fields keep their values.
	 */
	public void destroy() {
		context = null;
	}

	public synchronized Context getContext() {
		return context;
	}

	public synchronized NetType getCurrentNetType() {
		return net;
	}

	public synchronized String getFudid() {
		return fudid;
	}

	public synchronized String getMac() {
		return mac;
	}

	public synchronized int getNetCode() {
		return net.getCode();
	}

	public synchronized String getNetCodeStr() {
		return String.valueOf(net.getCode());
	}

	public synchronized String getNetTypeName() {
		return net.getName();
	}

	public synchronized String getPartner() {
		return partner;
	}

	public synchronized String getSid() {
		return sid;
	}

	public synchronized String getType() {
		return type;
	}

	public synchronized String getVersion() {
		return verion;
	}

	/**
	 * Unlike the six-argument form, this one leaves partner unchanged, which is null unless it was
	 * set earlier.
	 */
	public void init(Context context, String type, String verion, String fudid,
			String sid) {
		this.context = context;
		this.type = type;
		this.verion = verion;
		this.mac = getInitMac();
		this.fudid = fudid;
		this.net = getNetType();
		this.sid = sid;
	}

	public void init(Context context, String type, String verion,
			String partner, String fudid, String sid) {
		this.context = context;
		this.type = type;
		this.verion = verion;
		this.partner = partner;
		this.mac = getInitMac();
		this.fudid = fudid;
		this.net = getNetType();
		this.sid = sid;
	}

	public boolean isMainStartted() {
		return mainStartted;
	}

	/**
	 * The action itself is ignored; each notification takes a fresh reading of the network type.
	 */
	@Override
	public void notify(NetAction action) {
		setNet(getNetType());
	}

	public synchronized void setMac(String mac) {
		this.mac = mac;
	}

	public void setMainStartted(boolean mainStartted) {
		this.mainStartted = mainStartted;
	}

	public synchronized void setNet(NetType net) {
		this.net = net;
	}

	public synchronized void setType(String type) {
		this.type = type;
	}

	public synchronized void setVersion(String verion) {
		this.verion = verion;
	}

}
