/*
 * Request bodies for signing up with a name, email and password, and for a resend request that
 * carries only an email address.
 */
package io.zenrolin.android.api;

public class Register {

    public static class Request {
        public String name;
        public String email;
        public String password;

        public Request(String name, String email, String password) {
            this.name = name;
            this.email = email;
            this.password = password;
        }
    }

    public static class ResendEmail {
        public String email;

        public ResendEmail(String email) {
            this.email = email;
        }
    }
}
