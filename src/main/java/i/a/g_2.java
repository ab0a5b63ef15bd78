/*
 * Abstract MaybeSource base. a(other) rejects a null other, passes this and other to i.a.w.e.c.b,
 * and routes the result through i.a.z.a.m.
 */
package i.a;

public abstract class g_2<T> implements io.reactivex.MaybeSource<T> {



    public final <U> g_2<T> a(io.reactivex.MaybeSource<U> other) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(other, "other is null");
        return i.a.z.a.m(new i.a.w.e.c.b<>(this, other)
        );
    }

}
