// Stand-in for the BesTV player SDK (com.lanvezo.app), written from this app's callers: the partner service is never reached, so it signs nobody in and plays nothing.
package com.lanvezo.app.view;

public interface InitShellApplicationContextListener {
    void onInitFailed();

    void onInitComplete();
}
