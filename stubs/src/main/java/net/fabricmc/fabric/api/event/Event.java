// Stand-in for Fabric API's Event: the same listener list and invoker as the Architectury stand-in's.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.function.Function;

public class Event<T> extends dev.architectury.event.Event<T> {
    public Event(Function<List<T>, T> invokerOf) {
        super(invokerOf);
    }
}
