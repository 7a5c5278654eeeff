// Stand-in for RxJava's Completable: c.a.i.c.b only extends it.
package c.a;

public abstract class b_2 {
}
