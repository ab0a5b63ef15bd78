package i.a.w.e.c;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;

/** Gives the source's result unless the other source signals first. */
public final class b<T, U> extends i.a.g_2<T> {
    private final MaybeSource<T> source;
    private final MaybeSource<U> other;

    public b(MaybeSource<T> source, MaybeSource<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribe(MaybeObserver<? super T> observer) {
        Maybe.wrap(source).takeUntil(Maybe.wrap(other)).subscribe(observer);
    }
}
