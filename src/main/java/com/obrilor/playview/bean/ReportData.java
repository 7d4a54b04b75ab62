/*
 * Pairs a report target's id with a type code; the type is meant to be one of the six constants
 * VIDEO to TOPIC, but no setter or constructor checks this.
 */
package com.obrilor.playview.bean;

public class ReportData {
    public final static int VIDEO = 1;
    public final static int MEDIA = 2;
    public final static int COMMENT = 3;
    public final static int AGG = 4;
    public final static int PGC = 5;
    public final static int TOPIC = 6;
    private String report_id;
    private int report_type; // 1-视频 2-电影,电视剧,动漫,纪录片 3-评论 4-聚合页 5-pgc 6-专题页
    /**
     * Leaves the id null and the type 0, which matches none of the constants.
     */
    public ReportData(){}
    public ReportData(String report_id, int report_type){
        this.report_id = report_id;
        this.report_type = report_type;
    }
    public String getReport_id() {
        return report_id;
    }
    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }
    public int getReport_type() {
        return report_type;
    }
    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

}
