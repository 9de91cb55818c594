/*
 * A user record with an id, a name and one external identity. toString nests the Identity's own
 * toString output.
 */
package io.zenrolin.android.content;

public class User {
    
    public String _id;
    public String name;
    public Identity identity;

    /**
     * A null identity prints as "null".
     */
    @Override
    public String toString() {
        return "User{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", identity=" + identity +
                '}';
    }

    /**
     * Links the user to an external account through the provider enum, that provider's id and a
     * profile picture string.
     */
    public static class Identity {

        public IdentityProvider provider;
        public String provider_id;
        public String profile_picture;

        @Override
        public String toString() {
            return "Identity{" +
                    "provider=" + provider +
                    ", provider_id='" + provider_id + '\'' +
                    ", profile_picture='" + profile_picture + '\'' +
                    '}';
        }
    }
}
