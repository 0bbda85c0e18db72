// Stand-in for xUtils 2 (not served by a registry): a failed HTTP request (I/O error, or an HTTP error status as the code).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    /** The HTTP status of the reply, 0 when the request got no reply. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
