/*
 * Singleton ViewState posted by BaseViewModel just before running a block.
 */
package app.base.mvvm

object LoadingState : ViewState()
