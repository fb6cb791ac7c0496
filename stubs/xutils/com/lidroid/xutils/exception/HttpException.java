// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    /** code is the HTTP status, or 0 when no reply came (connection or I/O error). */
    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = code;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
