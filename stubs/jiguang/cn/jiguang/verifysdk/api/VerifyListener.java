// Stand-in for JVerification (cn.jiguang.verifysdk, not served): only what this app calls.
package cn.jiguang.verifysdk.api;

/** Hears how a one-tap sign-in ended: code 6000 with the token, or a failure code with its message. */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
