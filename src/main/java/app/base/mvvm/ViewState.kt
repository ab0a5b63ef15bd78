package app.base.mvvm

/**
 *
 * view使用liveData观察ViewModel中的view状态
 */
sealed class ViewState
