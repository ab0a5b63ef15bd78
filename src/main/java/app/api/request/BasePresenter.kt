package app.api.request

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter {

    var view: IBaseView? = null
        private set
   private val disposables = CompositeDisposable()
    class ViewNotAttachedException : RuntimeException("please attache view extend IBaseView")

    //每个presenter 都有一个disposables集合
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    //绑定view

    open fun attachView(mView: IBaseView) {
        this.view = mView
    }

    //检查view 是否绑定
    fun checkAttached() {
        // Throws ViewNotAttachedException if attachView was never called or detachView has run
        // since.
        if (!isViewAttached) {
            throw ViewNotAttachedException()
        }
    }

    //解绑view 并清空disposables
    open fun detachView() {
        // Clearing view first makes isViewAttached false before d() runs; d() is skipped once the
        // set reports disposed.
        view = null
        if (!disposables.isDisposed) {
            disposables.d()
        }

    }

    //判断view 是否绑定
    val isViewAttached: Boolean
        get() = view != null
}
