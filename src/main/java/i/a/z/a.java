package i.a.z;

/**
 * Assembly hook for the project's Completable (i.a.b) and Maybe (i.a.g_2) types, as RxJavaPlugins.onAssembly
 * is for RxJava's: every operator passes through here when it is built. No hook is installed, so each is
 * returned as it is.
 */
public final class a {

    public static i.a.b k(i.a.b source) {
        return source;
    }

    public static <T> i.a.g_2<T> m(i.a.g_2<T> source) {
        return source;
    }
}
