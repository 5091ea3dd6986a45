/*
 * Mutable holder for two strings, both null until set. The constructors ignore the adapter and the
 * byte; the byte only selects the package constructor over the private one.
 */
package com.solrelia.module.lib.adp.adapters;

final class StringPair {
    public final String getFirst() {
        return first;
    }

    public final void setFirst(String value) {
        first = value;
    }

    public final String getSecond() {
        return second;
    }

    public final void setSecond(String value) {
        second = value;
    }

    private StringPair(LibS2sAdapter s2sAdapter) {
    }

    StringPair(LibS2sAdapter s2sAdapter, byte unused) {
        this(s2sAdapter);
    }

    private String first;
    private String second;
}
