/*
 * Empty marker interface that view types implement to pair with a presenter.
 */
package h.q.a.n.mvp;

public interface MvpView {



}
