// Stand-in for the device-id generator library behind FSUdid (aa.aa.aa), written from this app's caller:
// the id is worked out on the device from the values it is given (MD5 of them, in upper-case hex).
package aa.aa.aa;

import java.security.MessageDigest;

public class g {
    public static String a(short type, int channelId, String mac, String imei, String androidId) {
        String seed = type + "|" + channelId + "|" + mac + "|" + imei + "|" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
