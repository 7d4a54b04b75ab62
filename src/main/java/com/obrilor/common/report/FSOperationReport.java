/*
 * Sends operation click events through FSReporter. Block clicks are tagged with the current
 * exposure page, falling back to OTHERS when ExposureManager has none. Keyword clicks reuse the
 * block-click path. Site clicks send their fields with "ed" fixed to "1".
 */
package com.obrilor.common.report;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.exposure.manager.ExposureDataSender;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.newhttp.FSHttpParams;

public class FSOperationReport {
    private static final String TAG = "FSOperationReport";

    public static void reportKeyWordClick(String nid, String mid, String vid) {
        // The arguments map positionally, so nid, mid and vid land in nav_id, mid and vid.
        reportBlockClick(nid, mid, vid);
    }


    //STAT_OPERATION_BLK_CLICK (交互采样-运营)
    public static void reportBlockClick(String nid, String mod, String eid) {
        ExposureDataSender.ExposurePage page = ExposureManager.getInstance().getExposurePage();
        if (page == null) {
            page = ExposureDataSender.ExposurePage.OTHERS;//上报为others
        }
        FSLogcat.i(TAG, String.format("nid:%s, page:%s, mid:%s, vid:%s", nid, page, mod, eid));

        FSHttpParams params = FSHttpParams.newParams();
        // Values are put exactly as given, with no empty-string substitution for nulls.
        params.put("nav_id", nid);
        params.put("page", page.getName());
        params.put("mid", mod);
        params.put("vid", eid);

        FSReporter.getInstance().report(FSReporter.Type.STAT_OPERATION_BLK_CLICK, params);
    }

    /**
     * RT_OPERATION_SITE_CLICK(实时采样-运营)
     */
    public static void reportSiteClick(String site, String chl, String aid, String atp, String vid) {
        FSHttpParams params = FSHttpParams.newParams();
        params.put("site", site);
        params.put("chl", chl);
        params.put("aid", aid);
        params.put("atp", atp);
        // The vid argument is sent under the key "cid".
        params.put("cid", vid);
        params.put("ed", "1");

        FSReporter.getInstance().report(FSReporter.Type.RT_OPERATION_SITE_CLICK, params);
    }
}
