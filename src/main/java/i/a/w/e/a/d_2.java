package i.a.w.e.a;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

/** Wraps a plain source: subscribers are handed to it directly. */
public final class d_2 extends i.a.b {
    private final CompletableSource source;

    public d_2(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribe(CompletableObserver observer) {
        source.subscribe(observer);
    }
}
