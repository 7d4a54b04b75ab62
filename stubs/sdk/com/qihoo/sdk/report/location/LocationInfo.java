// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
package com.qihoo.sdk.report.location;

public class LocationInfo {
    public String latitude;
    public String longitude;
}
