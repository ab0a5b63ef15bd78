/*
 * Generic interface with one method that takes a value of type T.
 */
package i.a;

public interface d_2<T> {

    void onNext(T value);

}
