// Stand-in for RxJava's ObservableSource: c.a.i.c.b only takes it.
package c.a;

public interface f_2<T> {
}
