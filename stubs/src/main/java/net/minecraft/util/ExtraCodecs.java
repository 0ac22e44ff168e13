// Stand-in for Minecraft's ExtraCodecs: holds LateBoundIdMapper, a two-way id <-> value table filled after startup.
package net.minecraft.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ExtraCodecs {
    private ExtraCodecs() {}

    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> byId = new LinkedHashMap<>();
        private final Map<V, I> byValue = new LinkedHashMap<>();

        public LateBoundIdMapper<I, V> put(I id, V value) {
            V old = byId.put(id, value);
            if (old != null) byValue.remove(old);
            // A value already held under another id is re-keyed here; Minecraft's BiMap-backed
            // mapper throws instead.
            byValue.put(value, id);
            return this;
        }

        public V getValue(I id) { return byId.get(id); }

        public I getKey(V value) { return byValue.get(value); }

        public Set<I> keySet() { return byId.keySet(); }
    }
}
