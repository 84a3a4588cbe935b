// Part of the Realm stand-in (see Realm.java): only the name picks the store; the other settings
// concern Realm's file format and are kept as given.
package io.realm;

public class RealmConfiguration {
    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * The encryption key is dropped; Realm rejects keys that are not 64 bytes.
         */
        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
