/*
 * Adds no members to the Reactive Streams Subscriber it extends.
 */
package i.a;

public interface f_2<T> extends org.reactivestreams.Subscriber<T> {



}
