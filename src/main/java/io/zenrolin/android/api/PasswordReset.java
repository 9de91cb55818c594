/*
 * Wraps one email string in a request object that is set once when it is built.
 */
package io.zenrolin.android.api;

public class PasswordReset {

    public static class Request {
        public String email;

        public Request(String email) {
            this.email = email;
        }
    }
}
