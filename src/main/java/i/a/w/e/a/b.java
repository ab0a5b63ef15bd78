package i.a.w.e.a;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposables;

/** Completes at once; one shared instance. */
public final class b extends i.a.b {
    public static final b a = new b();

    private b() {
    }

    @Override
    public void subscribe(CompletableObserver observer) {
        observer.onSubscribe(Disposables.disposed());
        observer.onComplete();
    }
}
