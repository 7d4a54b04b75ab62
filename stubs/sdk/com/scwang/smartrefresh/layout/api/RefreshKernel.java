// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers in onInitialized; the app's headers only take it. */
public interface RefreshKernel {
}
