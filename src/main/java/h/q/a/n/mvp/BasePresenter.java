/*
 * Holds the presenter's current view: attachView sets it, detachView clears it to null, and
 * subclasses supply init and release.
 */
package h.q.a.n.mvp;

/**
 * @param <V>
 */
public abstract class BasePresenter<V extends MvpView> {
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }


    //初始化调用
    public abstract void init();

    //关闭调用
    public abstract void release();


}
