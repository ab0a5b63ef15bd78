// Stand-in for youth Banner 1.4.x (not served): only what this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
