// Part of the Realm stand-in (see Realm.java): base class of the stored entities.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
