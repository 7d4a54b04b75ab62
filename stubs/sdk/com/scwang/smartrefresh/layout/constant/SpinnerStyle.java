// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.constant;

/** Translate: the header moves with the content; Scale: the header is stretched to the pulled height. */
public enum SpinnerStyle {
    Translate, Scale
}
