/*
 * ViewState posted on failure; a null message makes observers skip onError.
 */
package app.base.mvvm

class ErrorState(val message: String?) : ViewState()
