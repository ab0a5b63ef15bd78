package i.a.w.e.a;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

/** Completes when all sources have completed; fails with the first error. */
public final class a extends i.a.b {
    private final CompletableSource[] sources;

    public a(CompletableSource[] sources, Object unused) {
        this.sources = sources;
    }

    @Override
    public void subscribe(CompletableObserver observer) {
        Completable.mergeArray(sources).subscribe(observer);
    }
}
