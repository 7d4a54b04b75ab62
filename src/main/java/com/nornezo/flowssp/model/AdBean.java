/*
 * Holds one ad returned by the platform, built from its JSON object. The constructor copies each
 * recognised key only when it is present and not JSON null. Absent keys leave the strings and
 * lists null and leave ctype at 0. Tracking URL arrays become lists of strings. Getters and
 * setters expose every field without validation.
 */
package com.nornezo.flowssp.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投放的广告数据
 */
public class AdBean {

    private String type;
    private String adid;
    private String pid;
    /**
     * Width and height are kept as the strings read from JSON. A numeric JSON value is stored as
     * its text form.
     */
    private String w;
    private String h;
    private String clickeffect;
    /**
     * Defaults to 0 when ctype is missing or null.
     */
    private int ctype;
    private String stuffurl;
    private String videourl;
    private String curl;
    private String durl;
    private String pkg;
    /**
     * Tracking URL lists. Each stays null, not empty, when its key is absent or null, so callers
     * must null-check before iterating. A present but empty array gives an empty list.
     */
    private List<String> impmonurl;
    private List<String> clkmonurl;
    private List<String> playmonurl;

    /**
     * A null jsonObject leaves every field unset instead of throwing. JSONException escapes only
     * when a present value has the wrong type.
     */
    public AdBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Each field is read only if its key exists and is not JSON null. An explicit null
            // therefore leaves the field at its default instead of being stored.
            if (jsonObject.has("type") && !jsonObject.isNull("type"))
                this.type = jsonObject.getString("type");
            if (jsonObject.has("adid") && !jsonObject.isNull("adid"))
                this.adid = jsonObject.getString("adid");
            if (jsonObject.has("pid") && !jsonObject.isNull("pid"))
                this.pid = jsonObject.getString("pid");
            if (jsonObject.has("w") && !jsonObject.isNull("w"))
                this.w = jsonObject.getString("w");
            if (jsonObject.has("h") && !jsonObject.isNull("h"))
                this.h = jsonObject.getString("h");
            if (jsonObject.has("clickeffect") && !jsonObject.isNull("clickeffect"))
                this.clickeffect = jsonObject.getString("clickeffect");
            if (jsonObject.has("ctype") && !jsonObject.isNull("ctype"))
                this.ctype = jsonObject.getInt("ctype");
            if (jsonObject.has("stuffurl") && !jsonObject.isNull("stuffurl"))
                this.stuffurl = jsonObject.getString("stuffurl");
            if (jsonObject.has("videourl") && !jsonObject.isNull("videourl"))
                this.videourl = jsonObject.getString("videourl");
            if (jsonObject.has("curl") && !jsonObject.isNull("curl"))
                this.curl = jsonObject.getString("curl");
            if (jsonObject.has("durl") && !jsonObject.isNull("durl"))
                this.durl = jsonObject.getString("durl");
            if ((jsonObject.has("pkg") && !jsonObject.isNull("pkg")))
                this.pkg = jsonObject.getString("pkg");
            if ((jsonObject.has("impmonurl") && !jsonObject.isNull("impmonurl"))) {
                // getJSONArray throws if the value is not an array, which aborts the whole bean.
                JSONArray impmonurls = jsonObject.getJSONArray("impmonurl");
                impmonurl = new ArrayList<>();
                for (int i = 0; i < impmonurls.length(); i++) {
                    // toString turns each element into text, so the number 5 becomes "5" and a
                    // JSON null element becomes "null".
                    impmonurl.add(impmonurls.get(i).toString());
                }
            }
            if ((jsonObject.has("clkmonurl") && !jsonObject.isNull("clkmonurl"))) {
                JSONArray clkmonurls = jsonObject.getJSONArray("clkmonurl");
                clkmonurl = new ArrayList<>();
                for (int i = 0; i < clkmonurls.length(); i++) {
                    clkmonurl.add(clkmonurls.get(i).toString());
                }
            }
            if ((jsonObject.has("playmonurl") && !jsonObject.isNull("playmonurl"))) {
                JSONArray playMonUrls = jsonObject.getJSONArray("playmonurl");
                playmonurl = new ArrayList<>();
                for (int i = 0; i < playMonUrls.length(); i++) {
                    playmonurl.add(playMonUrls.get(i).toString());
                }
            }
        }
    }

    public String getAdid() {
        return adid;
    }

    public String getClickeffect() {
        return clickeffect;
    }

    public List<String> getClkmonurl() {
        return clkmonurl;
    }

    public int getCtype() {
        return ctype;
    }

    public String getCurl() {
        return curl;
    }

    public String getDurl() {
        return durl;
    }

    public String getH() {
        return h;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by the bean.
     */
    public List<String> getImpmonurl() {
        return impmonurl;
    }

    public String getPid() {
        return pid;
    }

    public String getPkg() {
        return pkg;
    }

    public List<String> getPlaymonurl() {
        return playmonurl;
    }

    public String getStuffurl() {
        return stuffurl;
    }

    public String getType() {
        return type;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getW() {
        return w;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setClickeffect(String clickeffect) {
        this.clickeffect = clickeffect;
    }

    public void setClkmonurl(List<String> clkmonurl) {
        this.clkmonurl = clkmonurl;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public void setH(String h) {
        this.h = h;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setImpmonurl(List<String> impmonurl) {
        this.impmonurl = impmonurl;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setPlaymonurl(List<String> playmonurl) {
        this.playmonurl = playmonurl;
    }

    public void setStuffurl(String stuffurl) {
        this.stuffurl = stuffurl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setW(String w) {
        this.w = w;
    }
}
