/*
 * Base activity that ties one presenter to a view for the activity's lifetime, creating and
 * attaching the presenter on create and releasing it on destroy.
 */
package h.q.a.n.mvp;

import android.os.Bundle;
import android.view.View;

import app.base2.BaseActivity;

/**
 * @param <V>
 * @param <P>
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseActivity {
    public P presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is built, given its view and initialised before the superclass onCreate
        // runs. A null presenter skips both steps and is also skipped on destroy.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
            presenter.init();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // release runs while the view is still attached; only then is the view cleared.
            presenter.release();
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Takes a View to match a click-handler signature, and closes the activity.
     */
    public void backClick(View v) {
        finish();
    }

    public abstract V createView();

    public abstract P createPresenter();

}
