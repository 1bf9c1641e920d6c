// Stand-in for Realm's RealmConfiguration and its Builder.
package io.realm;

public class RealmConfiguration {

    RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
        }

        /** Configuration option (a no-op here); returns this builder. */
        public Builder a() {
            return this;
        }

        /** Builds the configuration. */
        public RealmConfiguration b() {
            return new RealmConfiguration();
        }
    }
}
