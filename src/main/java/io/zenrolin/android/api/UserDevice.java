/*
 * Body for addUserDevice, which posts a device registration id for the me user wrapped as
 * {"provider":"google","data":{"registration_id":…}}.
 */
package io.zenrolin.android.api;

public class UserDevice {

    public static class Request {
        final public String provider;

        public Data data;

        public Request(final Data data) {
            // The provider is set here and is final, so every device request sends the same
            // provider and the caller cannot change it.
            this.provider = "google";
            this.data = data;
        }

        public static class Data {
            public String registration_id;

            public Data(final String registration_id) {
                this.registration_id = registration_id;
            }

            @Override
            public String toString() {
                return "Data{" +
                        "registration_id='" + registration_id + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "Request{" +
                    "provider='" + provider + '\'' +
                    ", data=" + data +
                    '}';
        }
    }


}
