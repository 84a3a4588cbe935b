// Part of the Realm stand-in (see Realm.java): the objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    private final Store store;

    RealmResults(Store store) {
        this.store = store;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * No write-transaction check here, unlike Realm, which throws IllegalStateException outside
     * one.
     */
    public boolean deleteAllFromRealm() {
        synchronized (store) {
            boolean removed = store.objects.removeIf(object -> items.stream().anyMatch(item -> item == object));
            items.clear();
            return removed;
        }
    }
}
