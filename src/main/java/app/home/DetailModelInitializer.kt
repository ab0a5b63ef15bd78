package app.home

/**
 * 返回独立 ViewModel 实例。
 */
object DetailModelInitializer : () -> HomeViewModel {
    /**
     * Runs once per ProductMediaFragment through its lazy view model delegate.
     */
    override fun invoke(): HomeViewModel = HomeViewModel()
}
