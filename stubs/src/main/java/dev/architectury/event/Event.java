// Stand-in for Architectury's Event: a list of listeners and an invoker that calls each of them in order.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private static final List<Event<?>> ALL = new CopyOnWriteArrayList<>();

    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    // invokerOf builds the invoker from the live listener list; listeners added while it runs wait for the next call.
    public Event(Function<List<T>, T> invokerOf) {
        this.invoker = invokerOf.apply(listeners);
        ALL.add(this);
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public void unregister(T listener) {
        listeners.remove(listener);
    }

    public boolean isRegistered(T listener) {
        return listeners.contains(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public List<T> listeners() {
        return new ArrayList<>(listeners);
    }

    // Host side: forget every listener of every event (between runs in one JVM).
    public static void clearAll() {
        ALL.forEach(Event::clearListeners);
    }
}
