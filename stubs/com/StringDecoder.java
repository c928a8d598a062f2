package com;

/**
 * Stand-in for the string decoder that the code calls for every one of its hidden strings. It decodes
 * nothing: each hidden string comes out empty.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return "";
    }
}
