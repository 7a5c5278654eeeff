/*
 * Declares a c.a.b_2 subtype whose constructor accepts an f_2 but keeps nothing.
 */
package c.a.i.c.b;

import c.a.f_2;

public final class a_2<T> extends c.a.b_2 {
    public a_2(f_2<T> observable) {}
}
