/*
 * Declares a g subtype taking an f_2 and fallback value, keeping neither.
 */
package c.a.i.c.b;

import c.a.f_2;
import c.a.g;

public final class c_2<T> extends g<T> {
    public c_2(f_2<? extends T> alternate, T elseValue) {}
}
