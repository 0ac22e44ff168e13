// Stand-in for Minecraft's Property: a named block-state property with a finite list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * Identity equality here; Minecraft's Property compares name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) { this.name = name; this.valueClass = valueClass; }

    public String getName() { return name; }
    public Class<T> getValueClass() { return valueClass; }
    public abstract List<T> getPossibleValues();
    /** The value whose name (toString) is the given text, if any. */
    public Optional<T> getValue(String name) {
        for (T v : getPossibleValues()) if (v.toString().equals(name)) return Optional.of(v);
        return Optional.empty();
    }
    public boolean isValid(Object value) { return valueClass.isInstance(value) && getPossibleValues().contains(value); }

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}"; }
}
