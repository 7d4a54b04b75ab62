/*
 * Holds process-wide app and device identity (client type, version, partner, MAC and its encoded
 * form, fudid, sid and current network type) in one lazily created shared instance. init must run
 * first with a Context, because both the MAC lookup and network detection read that context; until
 * then the fields keep their placeholder defaults. As an FSNetObserver, notify re-reads the
 * network type on each network event, so getNetCode and the related getters follow connectivity
 * changes. The MAC is reconciled with the copy stored in FSPreference, so a stored address is
 * reused when the hardware one cannot be read.
 */
package com.obrilor.common.config;

import android.content.Context;

import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSString;

public class FSApp extends FSNetObserver {
    private static FSApp instance = null;
    /**
     * Fixed value returned by getVmisReportApp; unlike vmisApp it has no setter.
     */
    private static final String vmisReportApp = "aphone_v_main";
    /**
     * A MAC equal to this is treated like a missing one by getInitMac and refreshMac.
     */
    private final String DEFAULT_MAC = "000000000000";

    private Context context = null;
    private String type = "unknown";
    private String canonialType = "unknown";
    private String vmisApp = "main";
    private String verion = "0.0.0.0";
    private String partner = null;
    private String mac = "";
    private String fudid = "";
    private NetType net = NetType.UNKNOWN;
    private String sid = "0";
    private String reportAPP = "aphone";
    private boolean mainStartted = false;
    private String cp = "";
    /**
     * Set only by init, from the MAC, and by setMx; setMac and refreshMac leave it unchanged, so
     * getMx keeps the init-time value unless setMx is called.
     */
    private String encodedMac;

    /**
     * Network category with a numeric code and a name, e.g. WIFI gives code 1 and "wifi", UNKNOWN
     * gives -1, so getNetCodeStr returns "-1" before a network is detected.
     */
    public enum NetType {
        WIFI(1, "wifi"),
        MOBILE(2, "mobile"),
        UNKNOWN(-1, "unknown");
        
        private int code;
        private String name;
        
        private NetType(int code, String name) {
            this.code = code;
            this.name = name;
        }
        
        public int getCode() {
            return this.code;
        }
        
        public String getName() {
            return this.name;
        }
    }
    
    /**
     * Created on the first call without locking; later calls return the same object.
     */
    public static FSApp getInstance() {
        if (instance == null) {
            instance = new FSApp();
        }
        return instance;
    }
    
    public FSApp() {
        
    }

    /**
     * Ignores which action occurred and re-detects the network type from the stored context,
     * storing it through the synchronized setNet.
     */
    @Override
    public void notify(NetAction act) {
        setNet(getNetType());
    }

    /**
     * Order matters: context is assigned first because getInitMac and getNetType both read it.
     * partner is not set here, so it stays null unless the other overload runs.
     */
    public void init(Context context, String type, String verion, String fudid, String sid) {
        this.context = context;
        this.type = type;
        this.verion = verion;
        this.mac = getInitMac();
        this.encodedMac = XorCoder.encode(mac);
        this.fudid = fudid;
        this.net = getNetType();
        this.sid = sid;
    }

    /**
     * Same as the five-argument init but also records partner.
     */
    public void init(Context context, String type, String verion, String partner, String fudid, String sid) {
        this.context = context;
        this.type = type;
        this.verion = verion;
        this.partner = partner;
        this.mac = getInitMac();
        this.encodedMac = XorCoder.encode(mac);
        this.fudid = fudid;
        this.net = getNetType();
        this.sid = sid;
    }
    
    /**
     * Prefers the hardware MAC. When it is null, empty or DEFAULT_MAC, falls back to the MAC
     * stored in FSPreference, and only when that stored value equals DEFAULT_MAC generates a
     * random address and persists it so later launches reuse it.
     */
    private String getInitMac() {
    	String mac = FSDevice.Wifi.getMacAddress(context);

        if (mac == null || mac.equals("") || mac.equals(DEFAULT_MAC)) {
        	mac = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_MAC);
			if (mac.equals(DEFAULT_MAC)) {
				mac = FSString.randomMacAddress();
				FSPreference.getInstance().putString(FSPreference.PrefID.PREF_MAC, mac);
			}
        } else {
			// The hardware MAC is written back only when it differs from the stored one, ignoring
			// case.
			if (!FSPreference.getInstance().getString(FSPreference.PrefID.PREF_MAC).equalsIgnoreCase(mac)) {
				FSPreference.getInstance().putString(FSPreference.PrefID.PREF_MAC, mac);
			}
		}

        return mac;
    }

    /**
     * Adopts a fresh hardware MAC only if it is usable and differs, ignoring case, from the
     * current one; an unusable reading leaves both the field and the stored preference as they
     * were.
     */
    public synchronized void refreshMac(Context context) {
        String mac = FSDevice.Wifi.getMacAddress(context);
        if (mac != null && !mac.equals("") && !mac.equals(DEFAULT_MAC)) {
            if (!this.mac.equalsIgnoreCase(mac)) {
                this.mac = mac;
                if (!FSPreference.getInstance().getString(FSPreference.PrefID.PREF_MAC).equalsIgnoreCase(mac)) {
                    FSPreference.getInstance().putString(FSPreference.PrefID.PREF_MAC, mac);
                }
            }
        }
    }
    
    /**
     * The getters and setters from here through getSid synchronize on this instance, except getMx
     * and setMx.
     */
    public synchronized void setType(String type) {
        this.type = type;
    }
    
    public synchronized void setCanonialType(String type) {
        this.canonialType = type;
    }
    
    public synchronized void setVmisApp(String app) {
        this.vmisApp = app;
    }
    
    public synchronized void setVersion(String version) {
        this.verion = version;
    }
    
    public synchronized void setMac(String mac) {
        this.mac = mac;
    }
    
    public synchronized void setNet(NetType type) {
        this.net = type;
    }
    
    public synchronized Context getContext() {
        return this.context;
    }
    
    public synchronized String getCp() {
        return this.cp;
    }
    
    public synchronized void setCp(String cp) {
        this.cp = cp;
    }
    
    public synchronized String getType() {
        return this.type;
    }
    
    public synchronized String getCanonialType() {
        return this.canonialType;
    }
    
    public synchronized String getVmisApp() {
        return this.vmisApp;
    }
    
    public synchronized String getVersion() {
        return this.verion;
    }
    
    public synchronized String getPartner() {
        return this.partner;
    }
    
    public synchronized String getMac() {
        return this.mac;
    }
    
    public String getMx() {
        return encodedMac;
    }
    
    public void setMx(String mx) {
        this.encodedMac = mx;
    }
    
    public synchronized String getFudid() {
        return this.fudid;
    }
    
    public synchronized NetType getCurrentNetType() {
        return this.net;
    }
    
    public synchronized int getNetCode() {
        return this.net.getCode();
    }
    
    public synchronized String getNetCodeStr() {
        return String.valueOf(this.net.getCode());
    }
    
    public synchronized String getNetTypeName() {
        return this.net.getName();
    }
    
    public synchronized String getSid() {
        return this.sid;
    }
    
    /**
     * Only clears the Context; a later notify then passes a null context to
     * FSDevice.Network.getType.
     */
    public void destroy() {
        this.context = null;
    }
    
    public String getReportAPP() {
        return this.reportAPP;
    }
    
    public void setReportAPP(String reportAPP) {
        this.reportAPP = reportAPP;
    }
    
    public boolean isMainStartted() {
        return this.mainStartted;
    }
    
    public void setMainStartted(boolean startted) {
        this.mainStartted = startted;
    }
    
    /**
     * Any device network type other than WIFI or MOBILE, including an undetected one, becomes
     * UNKNOWN.
     */
    private NetType getNetType() {
    	NetType net = NetType.UNKNOWN;
        FSDevice.Network.Type type = FSDevice.Network.getType(this.context);
        if (type == FSDevice.Network.Type.WIFI) {
            net = NetType.WIFI;
        } else if (type == FSDevice.Network.Type.MOBILE) {
            net = NetType.MOBILE;
        } else {
            net = NetType.UNKNOWN;
        }
        
        return net;
    }
    
    public String getVmisReportApp() {
    	return vmisReportApp;
    }
}
