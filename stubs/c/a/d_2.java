// Stand-in for RxJava's Maybe: c.a.i.c.b only extends it.
package c.a;

public abstract class d_2<T> {
}
