/*
 * Abstract CompletableSource base with static factories; each factory passes its result through
 * i.a.z.a.k before returning it.
 */
package i.a;

public abstract class b implements io.reactivex.CompletableSource {

    /**
     * Chosen by array length: 0 gives b(), 1 goes through d(), and 2 or more go to i.a.w.e.a.a
     * with null as the second argument. A null array throws NullPointerException, but the elements
     * are not checked here.
     */
    public static b a(io.reactivex.CompletableSource... sources) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(sources, "sources is null");
        if (sources.length == 0) {
            return b();
        } if (sources.length == 1) {
            return d(sources[0]);
        }
        return i.a.z.a.k(new i.a.w.e.a.a(sources, null));
    }

    public static b b() {
        return i.a.z.a.k(i.a.w.e.a.b.a);
    }

    /**
     * A null error throws NullPointerException with the message "error is null".
     */
    public static b c(Throwable error) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(error, "error is null");
        return i.a.z.a.k(new i.a.w.e.a.c(error));
    }

    /**
     * A source that is already a b is cast and passed on without wrapping; any other source is
     * first wrapped in i.a.w.e.a.d_2.
     */
    public static b d(io.reactivex.CompletableSource source) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
        if (source instanceof b) {
            return i.a.z.a.k((b) source);
        }
        return i.a.z.a.k(new i.a.w.e.a.d_2(source));
    }


}
