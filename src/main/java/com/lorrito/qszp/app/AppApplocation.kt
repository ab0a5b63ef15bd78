/*
 * Application class that sets process-wide UI defaults and, once the user is past the first-run
 * guide, starts the tracking, sharing, verification, crash and analytics SDKs. onCreate runs in a
 * fixed order: AutoSize setup, the Logger adapter, the SmartRefreshLayout header and footer
 * creators, the conditional init(), then routing, StrictMode and font scaling. The refresh
 * creators are registered before any activity exists, so every SmartRefreshLayout built later
 * picks them up.
 */
package com.lorrito.qszp.app

import android.os.StrictMode
import android.util.DisplayMetrics
import app.base.BaseApplication
import app.common.PreferenceInitializer
import app.storage.SpCache
import app.tracker.EventTracker
import app.auth.ui.CrashHandler
import app.auth.ui.MiscUtils
import app.auth.ui.QqShareHelper
import app.auth.ui.WeChatShareHelper
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import org.jetbrains.anko.windowManager

class AppApplocation : BaseApplication() {

    fun initAutoSize() {
        //启用多进程兼容
        AutoSize.initCompatMultiProcess(this)
        // Installs AdaptLogListener, so every target AutoSize adapts is logged before and after
        // adaptation.
        AutoSizeConfig.getInstance().setCustomFragment(false)
            .setOnAdaptListener(AdaptLogListener())
        initAdapterHook()
    }

    fun initAdapterHook() {}

    /**
     * Third-party SDKs (init()) start here once the stored config's first-guide flag is false; on
     * the first launch the launcher clears the flag and calls initialize(). Routing, StrictMode and
     * font pinning always run.
     */
    override fun onCreate() {
        super.onCreate()
        initAutoSize()

        // Each log call prints one stack frame, skips 7 frames of logging internals, omits thread
        // info and uses the tag MyTAG.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(1)
            .methodOffset(7)
            .tag("MyTAG")
            .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))

        // Refresh initializations
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator.instance)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator.instance)

        // When no config has been stored yet, init() is skipped here entirely, the same as when
        // isFirstGuide is true.
        if (SpCache.getConfig() != null) {
            val config = SpCache.getConfig()!!
            if (!config.isFirstGuide) {
                init()
            }
        }

        ARouter.init(this)
        //设置空的VmPolicy
        val strictModeVmPolicyBuilder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(strictModeVmPolicyBuilder.build())
        strictModeVmPolicyBuilder.detectFileUriExposure()

        // Pinning fontScale to 1.0 makes scaledDensity equal density, so sp matches dp. For
        // example, at density 3.0 a 14sp text is always 42px, whatever the system font size.
        val configuration = resources.configuration
        // set to be font scale to 1.0
        configuration.fontScale = 1.0f
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
        baseContext.resources.updateConfiguration(configuration, displayMetrics)
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    /**
     * The SDKs start in this order. CrashHandler registers its handler only after the tracker,
     * share and verification SDKs, so a crash inside those earlier calls is not routed to it.
     */
    override fun init() {
        EventTracker.getInstance().init(this)
        WeChatShareHelper.getInstance().init(this)
        QqShareHelper.getInstance().init(this)
        JVerificationInterface.init(this)
        PreferenceInitializer.initPreferences(this)
        CrashHandler.getInstance(this).registerUncaughtHandler()
        initDeferredModules()
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", MiscUtils.getChannelName(this), 1, null)
        // With AUTO mode, Umeng records page views by itself, without manual page start and end
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun initDeferredModules() {}
}
