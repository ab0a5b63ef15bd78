package i.a.w.e.a;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposables;

/** Fails at once with the given error. */
public final class c extends i.a.b {
    private final Throwable error;

    public c(Throwable error) {
        this.error = error;
    }

    @Override
    public void subscribe(CompletableObserver observer) {
        observer.onSubscribe(Disposables.disposed());
        observer.onError(error);
    }
}
