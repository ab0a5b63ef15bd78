// Stand-in for the QQ connect SDK (com.tencent.tauth, not served): only what this app calls.
package com.tencent.tauth;

/** Hears how a QQ request ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
