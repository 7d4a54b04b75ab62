// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source), written from this app's callers: it finds no screen to cast to.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
