// Stand-in for Realm's RealmConfiguration and its Builder.
package io.realm;

public class RealmConfiguration {

    RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
        }

        /** A no-op here: nothing is kept between runs. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
