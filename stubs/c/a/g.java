// Stand-in for RxJava's Single: c.a.i.c.b only extends it.
package c.a;

public abstract class g<T> {
}
