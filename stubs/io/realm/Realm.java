// Stand-in for the Realm database (io.realm, realm-android-library): Realm's native library cannot
// load on the JVM that runs this app here. An in-memory store shared by every instance opened on the
// same configuration; its data lives where a Realm file would (app files folder + configuration name).
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (appContext == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init() and Realm.setDefaultConfiguration() first");
        }
        String path = path(defaultConfiguration);
        Store store = STORES.get(path);
        if (store == null) {
            store = new Store();
            STORES.put(path, store);
        }
        store.openInstances++;
        return new Realm(store);
    }

    /** How many instances of this configuration are open (opened and not yet closed). */
    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        Store store = STORES.get(path(configuration));
        return store == null ? 0 : store.openInstances;
    }

    private static String path(RealmConfiguration configuration) {
        return new File(appContext.getFilesDir(), configuration.getName()).getAbsolutePath();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** Runs the block as one transaction: what it changed is undone when it throws. */
    public void executeTransaction(Transaction transaction) {
        // Only the list of stored objects is restored; fields changed on stored objects stay
        // changed, unlike Realm, which rolls those back too.
        synchronized (store) {
            List<RealmModel> before = new ArrayList<>(store.objects);
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                store.objects.clear();
                store.objects.addAll(before);
                throw e;
            }
        }
    }

    public void insert(RealmModel object) {
        synchronized (store) {
            // A duplicate primary key is simply added here; Realm's insert throws for it.
            store.objects.add(object);
        }
    }

    /** Replaces a stored object of the same class and @PrimaryKey value, else adds it. */
    public void insertOrUpdate(RealmModel object) {
        synchronized (store) {
            Object key = Store.primaryKey(object);
            if (key != null) {
                for (int i = 0; i < store.objects.size(); i++) {
                    RealmModel stored = store.objects.get(i);
                    if (stored.getClass() == object.getClass() && key.equals(Store.primaryKey(stored))) {
                        store.objects.set(i, object);
                        return;
                    }
                }
            }
            store.objects.add(object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public void deleteAll() {
        synchronized (store) {
            store.objects.clear();
        }
    }

    /** Every instance reads the same store, so there is nothing to catch up with. */
    public void refresh() {
    }

    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                closed = true;
                store.openInstances--;
            }
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
