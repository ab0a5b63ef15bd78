package app.api.request

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V : IBaseView> {

    private var view: V? = null

    fun getView(): V? = view
   private val disposables = CompositeDisposable()
    class ViewNotAttachedException : RuntimeException("please attache view extend IBaseView")

    //每个presenter 都有一个disposables集合
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    //绑定view

    open fun attachView(mView: V) {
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
        // Clearing view first makes isViewAttached false before dispose() runs; it is skipped once
        // the set reports disposed.
        view = null
        if (!disposables.isDisposed) {
            disposables.dispose()
        }

    }

    //判断view 是否绑定
    val isViewAttached: Boolean
        get() = view != null
}
