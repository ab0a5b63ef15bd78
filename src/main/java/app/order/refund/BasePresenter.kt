/*
 * Holds an optional view and one CompositeDisposable shared by every subscription added through
 * addDisposable. attachView sets the view; detachView clears it and then disposes everything
 * collected. checkViewAttached throws ViewNotAttachedException whenever no view is set.
 */
package app.order.refund

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**********************************************************************
 * Desc: BasePresenter
 ***********************************************************************/
open class BasePresenter<V : BaseView> {
    var view: V? = null
        private set
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    val isViewAttached : Boolean
    get() = view != null

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    open fun attachView(mView: V) {
        this.view = mView
    }

    open fun detachView() {
        this.view = null
        // A disposed CompositeDisposable disposes any later addition at once, so subscriptions
        // added after detachView never run.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    fun checkViewAttached() {
        if (!isViewAttached) {
            throw ViewNotAttachedException()
        }
    }

    class ViewNotAttachedException() : RuntimeException("please attache view extend IBaseView")
}
