// Stand-in for the OpenInstall attribution SDK (io.openinstall), written from its present files' callers:
// holds the callback a result is handed to.
package io.openinstall.callback;

class CallbackHolder {
    final ResultCallback callback;

    CallbackHolder(ResultCallback callback) {
        this.callback = callback;
    }
}
