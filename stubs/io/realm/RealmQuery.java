// Part of the Realm stand-in (see Realm.java): a query over the objects of one class.
package io.realm;

public class RealmQuery<E extends RealmModel> {
    private final Store store;
    private final Class<E> clazz;

    RealmQuery(Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * A snapshot, unlike Realm's live results.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(store);
        synchronized (store) {
            for (RealmModel object : store.objects) {
                if (clazz.isInstance(object)) {
                    results.items.add(clazz.cast(object));
                }
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
