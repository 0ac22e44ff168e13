// Stand-in for Architectury's Event: a list of listeners and an invoker that calls each of them in order.
package dev.architectury.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    // invokerOf builds the invoker from the live listener list; listeners added while it runs wait for the next call.
    public Event(Function<List<T>, T> invokerOf) {
        this.invoker = invokerOf.apply(listeners);
    }

    public T invoker() {
        return invoker;
    }

    /**
     * Listeners here can never be removed, unlike Architectury's Event, which has unregister.
     */
    public void register(T listener) {
        listeners.add(listener);
    }
}
