/*
 * Singleton ViewState posted after a BaseViewModel block returns normally.
 */
package app.base.mvvm

object DoneState : ViewState()
