// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tells the listeners of a table class, on the calling thread, of each row saved, updated or deleted. */
public final class DirectModelNotifier {
    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();
    private final Map<Class<?>, List<ModelChangedListener<?>>> listeners = new HashMap<>();

    public interface ModelChangedListener<T> {
        void onModelChanged(T model, BaseModel.Action action);

        void onTableChanged(Class<?> table, BaseModel.Action action);
    }

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    public synchronized <T> void registerForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        List<ModelChangedListener<?>> list = listeners.get(table);
        if (list == null) {
            listeners.put(table, list = new ArrayList<>());
        }
        // Listeners are kept in a list, not a set as in DBFlow, so a listener registered twice
        // hears each change twice, and one unregister call removes only one copy.
        list.add(listener);
    }

    public synchronized <T> void unregisterForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        List<ModelChangedListener<?>> list = listeners.get(table);
        if (list != null) {
            list.remove(listener);
        }
    }

    private synchronized List<ModelChangedListener<?>> listenersOf(Class<?> table) {
        List<ModelChangedListener<?>> list = listeners.get(table);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @SuppressWarnings("unchecked")
    public <T> void notifyModelChanged(T model, BaseModel.Action action) {
        for (ModelChangedListener<?> listener : listenersOf(model.getClass())) {
            ((ModelChangedListener<T>) listener).onModelChanged(model, action);
        }
    }

    public void notifyTableChanged(Class<?> table, BaseModel.Action action) {
        for (ModelChangedListener<?> listener : listenersOf(table)) {
            listener.onTableChanged(table, action);
        }
    }
}
