package com.solrelia.module.lib.adp.adapters;

final class StringPair {
    public final String getFirst() {
        return first;
    }

    public final void setFirst(String s) {
        first = s;
    }

    public final String getSecond() {
        return second;
    }

    public final void setSecond(String s) {
        second = s;
    }

    private StringPair(LibS2sAdapter libs2sadapter) {
    }

    StringPair(LibS2sAdapter libs2sadapter, byte byte0) {
        this(libs2sadapter);
    }

    private String first;
    private String second;
}
