// Part of the Realm stand-in (see Realm.java): the objects of one configuration.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.annotations.PrimaryKey;

class Store {
    final List<RealmModel> objects = new ArrayList<>();
    int openInstances;

    static Object primaryKey(RealmModel object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    try {
                        field.setAccessible(true);
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }
}
