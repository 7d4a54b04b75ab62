// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.footer;

/** The app reads and fills only the shared no-more-data text. */
public class ClassicsFooter {
    public static String REFRESH_FOOTER_NOTHING = null;
}
