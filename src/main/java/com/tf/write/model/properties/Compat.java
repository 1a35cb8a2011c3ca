/*
 * Keeps compatibility flags in its own map, each keyed by its setter's name with ":boolean"
 * appended, apart from any values the base class holds. Each one-letter setter stores a boxed
 * Boolean under its key, and getValue reads the value back by the full key.
 */
package com.tf.write.model.properties;

import java.util.HashMap;

/** The compatibility options of a document, kept by name. */
public class Compat extends Properties {
    /**
     * Holds one entry for each setter called; a second call to the same setter replaces the first
     * value.
     */
    private final HashMap values = new HashMap();

    @Override
    public int getBooleanKeySize() {
        // Overrides the base class's count with 64.
        return 64;
    }

    public Object getValue(String name) {
        // Needs the full key: after A(true), getValue("A:boolean") gives Boolean.TRUE while
        // getValue("A") gives null, as does any flag never set.
        return values.get(name);
    }

    public void A(boolean value) {
        // Autoboxes the flag. The uppercase setters A to Y use uppercase keys, so they never clash
        // with the lowercase setters below.
        values.put("A:boolean", value);
    }

    public void B(boolean value) {
        values.put("B:boolean", value);
    }

    public void C(boolean value) {
        values.put("C:boolean", value);
    }

    public void D(boolean value) {
        values.put("D:boolean", value);
    }

    public void E(boolean value) {
        values.put("E:boolean", value);
    }

    public void F(boolean value) {
        values.put("F:boolean", value);
    }

    public void G(boolean value) {
        values.put("G:boolean", value);
    }

    public void H(boolean value) {
        // No setter checks or combines its value with another flag; each key is independent.
        values.put("H:boolean", value);
    }

    public void I(boolean value) {
        values.put("I:boolean", value);
    }

    public void J(boolean value) {
        values.put("J:boolean", value);
    }

    public void K(boolean value) {
        values.put("K:boolean", value);
    }

    public void L(boolean value) {
        values.put("L:boolean", value);
    }

    public void M(boolean value) {
        values.put("M:boolean", value);
    }

    public void N(boolean value) {
        values.put("N:boolean", value);
    }

    /**
     * Every setter here stores false as an entry rather than removing the key, so getValue tells
     * an explicit false (Boolean.FALSE) apart from an unset flag (null).
     */
    public void O(boolean value) {
        values.put("O:boolean", value);
    }

    public void P(boolean value) {
        values.put("P:boolean", value);
    }

    public void Q(boolean value) {
        values.put("Q:boolean", value);
    }

    public void R(boolean value) {
        values.put("R:boolean", value);
    }

    public void S(boolean value) {
        values.put("S:boolean", value);
    }

    public void T(boolean value) {
        values.put("T:boolean", value);
    }

    public void U(boolean value) {
        values.put("U:boolean", value);
    }

    public void V(boolean value) {
        values.put("V:boolean", value);
    }

    public void W(boolean value) {
        values.put("W:boolean", value);
    }

    public void X(boolean value) {
        values.put("X:boolean", value);
    }

    public void Y(boolean value) {
        values.put("Y:boolean", value);
    }

    /**
     * Keys are case-sensitive, so "a:boolean" is a different entry from "A:boolean" set earlier.
     */
    public void a(boolean value) {
        values.put("a:boolean", value);
    }

    public void b(boolean value) {
        values.put("b:boolean", value);
    }

    public void c(boolean value) {
        values.put("c:boolean", value);
    }

    public void d(boolean value) {
        values.put("d:boolean", value);
    }

    public void e(boolean value) {
        values.put("e:boolean", value);
    }

    public void f(boolean value) {
        values.put("f:boolean", value);
    }

    public void g(boolean value) {
        values.put("g:boolean", value);
    }

    public void h(boolean value) {
        values.put("h:boolean", value);
    }

    public void i(boolean value) {
        values.put("i:boolean", value);
    }

    public void j(boolean value) {
        values.put("j:boolean", value);
    }

    public void k(boolean value) {
        values.put("k:boolean", value);
    }

    public void l(boolean value) {
        values.put("l:boolean", value);
    }

    public void m(boolean value) {
        values.put("m:boolean", value);
    }

    public void n(boolean value) {
        values.put("n:boolean", value);
    }

    public void o(boolean value) {
        values.put("o:boolean", value);
    }

    public void p(boolean value) {
        values.put("p:boolean", value);
    }

    public void q(boolean value) {
        values.put("q:boolean", value);
    }

    public void r(boolean value) {
        values.put("r:boolean", value);
    }

    public void s(boolean value) {
        values.put("s:boolean", value);
    }

    public void t(boolean value) {
        values.put("t:boolean", value);
    }

    public void u(boolean value) {
        values.put("u:boolean", value);
    }

    public void v(boolean value) {
        values.put("v:boolean", value);
    }

    public void w(boolean value) {
        values.put("w:boolean", value);
    }

    public void x(boolean value) {
        values.put("x:boolean", value);
    }

    public void y(boolean value) {
        values.put("y:boolean", value);
    }

    /**
     * Like the other setters, writes only to the map; in this class nothing but getValue reads the
     * map.
     */
    public void z(boolean value) {
        values.put("z:boolean", value);
    }

}
