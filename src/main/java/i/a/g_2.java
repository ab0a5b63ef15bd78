package i.a;

public abstract class g_2<T> implements h_2<T> {



    /**
     * The result keeps type T, and other's U does not appear in it.
     */
    public final <U> g_2<T> a(h_2<U> other) {
        i.a.w.b.b.d(other, "other is null");
        return i.a.z.a.m(new i.a.w.e.c.b<>(this, other)
        );
    }

}
