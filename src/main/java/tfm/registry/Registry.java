package tfm.registry;

import java.util.ArrayList;

/** Keeps the background work of the open viewer, to stop it all at once. */
public final class Registry {
    private static final Registry INSTANCE = new Registry();
    private final ArrayList<Registrable> items = new ArrayList<>();

    private Registry() {
    }

    public static Registry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Registrable item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /** Stops and forgets everything registered. */
    public void disposeAll() {
        ArrayList<Registrable> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
            items.clear();
        }
        for (Registrable r : copy) {
            r.dispose();
        }
    }
}
