/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a status line and a Lottie animation.
 * The constructor inflates its layout into itself and loads the animation synchronously from an
 * asset. onStateChanged swaps the status text and restarts the animation on release. onFinish
 * shows the result text and asks for a half-second hold before the header retracts.
 */
package com.velterio.commonlibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import app.base.IdRes;
import app.base.LayoutRes;

public class HeaderView extends InternalAbstract {
    public TextView titleView;
    public LottieAnimationView animationView;

    /**
     * These texts are static and public, so assigning one changes it for every header shown
     * afterwards.
     */
    public static String pullToRefreshText = "下拉可以刷新";
    public static String refreshingText = "正在加载...";
    public static String releaseToRefreshText = "释放立即刷新";
    public static String refreshSuccessText = "刷新成功";
    public static String refreshFailedText = "刷新失败";

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(LayoutRes.headerView, this);
        titleView = inflate.findViewById(IdRes.headerTitle);
        animationView = inflate.findViewById(IdRes.headerAnimation);
        // Loaded synchronously on the constructing thread, and its value is set directly as the
        // composition.
        LottieResult<LottieComposition> lottieTask = LottieCompositionFactory.fromAssetSync(context, "app_reflash.json");
        animationView.setComposition(lottieTask.getValue());
        // RESTART makes each repeat begin again from the first frame. Whether it repeats at all
        // depends on the repeat count, which is not changed here.
        animationView.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            titleView.setText(refreshSuccessText);
            // Only success pauses the animation; on failure it keeps running under the failure
            // text.
            animationView.pauseAnimation();
        } else {
            titleView.setText(refreshFailedText);
        }
        super.onFinish(refreshLayout, success);
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any other state leaves the text and the animation as they are.
        switch (newState) {
            case PullDownToRefresh:
                titleView.setText(pullToRefreshText);
                // Rewinds to the first frame while the user is still pulling.
                animationView.setProgress(0);
                break;
            case Refreshing:
                titleView.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseToRefreshText);
                animationView.setProgress(0);
                // Playback starts at release and continues through the Refreshing state.
                animationView.playAnimation();
                break;
        }
    }
}
