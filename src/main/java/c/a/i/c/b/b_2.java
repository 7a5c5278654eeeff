/*
 * Declares a d_2 subtype whose constructor accepts an f_2 but keeps nothing.
 */
package c.a.i.c.b;

import c.a.d_2;
import c.a.f_2;

public final class b_2<T> extends d_2<T> {
    public b_2(f_2<T> producer) {}
}
