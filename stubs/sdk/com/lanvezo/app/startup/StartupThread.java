// Stand-in for the BesTV player SDK (com.lanvezo.app), written from its present files' callers: it signs nobody in and records nothing remote.
// Nothing is fetched at start-up.
package com.lanvezo.app.startup;

import android.content.Context;

public class StartupThread extends Thread {
    public StartupThread(Context context) {
    }
}
