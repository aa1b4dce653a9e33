/*
 * Stand-in for Realm (io.realm), whose real library needs Android-only native code: a small
 * in-memory object store with the members this app calls. Objects are copied in by primary key
 * (copyToRealmOrUpdate keeps one stored instance per key and updates it in place), queried by
 * field, deleted, and their @LinkingObjects backlinks are filled at each commit. The store lives
 * as long as the process: init starts an empty one.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Realm defaultInstance = new Realm();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    /**
     * Unlike Realm, whose init only sets up the library and leaves stored data in place, this
     * replaces the shared store with an empty one, so every object stored before is dropped.
     */
    public static synchronized void init(Context context) {
        defaultInstance = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        return defaultInstance;
    }

    public synchronized boolean isInTransaction() {
        return inTransaction;
    }

    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        checkInTransaction();
        linkBacklinks();
        inTransaction = false;
    }

    public synchronized void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false);
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : table(type)) {
            rows.add(type.cast(row));
        }
        return new RealmQuery<>(rows);
    }

    /**
     * Removes the object and every link to it.
     */
    synchronized void delete(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).remove(object);
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Field field : persistedFields(row.getClass())) {
                    Object value = get(field, row);
                    if (value == object) {
                        set(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(item -> item == object);
                    }
                }
            }
        }
        object.realm = null;
        object.removed = true;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        checkInTransaction();
        E managed = (E) copy(object, update, new IdentityHashMap<>());
        linkBacklinks();
        return managed;
    }

    private RealmObject copy(RealmObject object, boolean update, Map<RealmObject, RealmObject> copies) {
        // A null top-level object gives back null here, where Realm's copy methods throw
        // IllegalArgumentException; a null nested field just stays null.
        if (object == null || object.realm == this) {
            return object;
        }
        if (copies.containsKey(object)) {
            return copies.get(object);
        }
        Class<?> type = object.getClass();
        List<RealmObject> table = table(type);
        Field key = primaryKey(type);
        RealmObject target = null;
        if (key != null) {
            Object id = get(key, object);
            for (RealmObject row : table) {
                if (Objects.equals(get(key, row), id)) {
                    target = row;
                }
            }
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + id);
            }
        }
        if (target == null) {
            target = newInstance(type);
            table.add(target);
        }
        copies.put(object, target);
        for (Field field : persistedFields(type)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? copy((RealmObject) item, update, copies) : item);
                }
                value = list;
            }
            set(field, target, value);
        }
        target.realm = this;
        return target;
    }

    /**
     * Each @LinkingObjects("name") field of a stored object gets the stored objects of its element
     * type whose field name holds it.
     */
    private void linkBacklinks() {
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            for (Field field : fields(entry.getKey())) {
                LinkingObjects link = field.getAnnotation(LinkingObjects.class);
                if (link == null) {
                    continue;
                }
                Class<?> sourceType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                Field sourceField = field(sourceType, link.value());
                for (RealmObject target : entry.getValue()) {
                    RealmResults<RealmObject> sources = new RealmResults<>();
                    for (RealmObject source : table(sourceType)) {
                        Object value = get(sourceField, source);
                        if (value == target || (value instanceof RealmList && ((RealmList<?>) value).contains(target))) {
                            sources.add(source);
                        }
                    }
                    set(field, target, sources);
                }
            }
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    private static RealmObject newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + type, e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * The fields that are stored: not static, transient, @Ignore or @LinkingObjects.
     */
    private static List<Field> persistedFields(Class<?> type) {
        List<Field> persisted = new ArrayList<>();
        for (Field field : fields(type)) {
            if (!field.isAnnotationPresent(Ignore.class) && !field.isAnnotationPresent(LinkingObjects.class)) {
                persisted.add(field);
            }
        }
        return persisted;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + type.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
