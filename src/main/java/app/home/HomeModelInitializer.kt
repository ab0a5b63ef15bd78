package app.home

/**
 * 返回独立 ViewModel 实例。
 */
object HomeModelInitializer : () -> HomeViewModel {
    /**
     * Runs once per HomeFragment through its lazy view model delegate.
     */
    override fun invoke(): HomeViewModel = HomeViewModel()
}
