// Stand-in for the GDT ad SDK (com.qq.e), written from this app's callers: it loads no ad.
package com.qq.e.ads.nativ;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getImgUrl();

    List<String> getImgList();
}
