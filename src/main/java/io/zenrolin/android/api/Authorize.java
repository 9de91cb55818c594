/*
 * Plain holders for the sign-in exchange: one request body for each way of signing in, nested
 * under Request, and a single Response shape shared by all of them. They carry no logic, and their
 * field names are the JSON keys, so renaming a field changes what is sent or read.
 */
package io.zenrolin.android.api;

import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.content.User;

/**
 * Bodies and reply of the /authorize/* calls.
 */
public class Authorize {

    public static class Response {
        /**
         * The access token for later calls, kept as the account's auth token.
         */
        public String code;
        public User user_object;
        public IdentityProvider[] identity_providers;
        public boolean first_login;
        /**
         * Boxed, so it stays null when the reply leaves it out, whereas first_login then reads as
         * false.
         */
        public Integer new_connections;
    }

    /**
     * Only a namespace: each nested class is a complete body on its own, and none shares fields
     * with another.
     */
    public static class Request {

        public static class Local {
            public String email;
            public String password;

            public Local(String email, String password) {
                this.email = email;
                this.password = password;
            }
        }

        public static class Google {
            public String email;
            public String name;
            public String id_token;
            public String access_token;

            public Google(String email, String name, String id_token, String access_token) {
                this.email = email;
                this.name = name;
                this.id_token = id_token;
                this.access_token = access_token;
            }
        }

        public static class Facebook {
            public String email;
            public String name;
            public String access_token;

            public Facebook(String email, String name, String access_token) {
                this.email = email;
                this.name = name;
                this.access_token = access_token;
            }
        }

        public static class Twitter {
            public String token;
            public String secret;
            public String email;
            public String name;

            public Twitter(String token, String secret, String email, String name) {
                this.token = token;
                this.secret = secret;
                this.email = email;
                this.name = name;
            }
        }

        /**
         * Has no fields, so it is sent as an empty JSON object {}.
         */
        public static class Ghost {
        }
    }
}
