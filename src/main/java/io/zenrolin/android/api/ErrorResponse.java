package io.zenrolin.android.api;

/**
 * The body of an error reply: {"code": n}.
 */
public class ErrorResponse {

    public int code;
}
