/*
 * Stand-in for the maker's library com.nazca, which can't be had: an RPC answered with a status other than 200.
 */
package com.nazca.io.httprpc;

public class HttpRPCException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private final int code;

    public HttpRPCException(int code) {
        super("HTTP status " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
