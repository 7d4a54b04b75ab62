// Stand-in for the QQ open SDK (com.tencent.tauth), written from this app's callers: QQ is not installed, so it signs nobody in and shares nothing.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
