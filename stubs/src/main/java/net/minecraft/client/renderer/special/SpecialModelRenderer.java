// Stand-in for Minecraft's SpecialModelRenderer: only its Unbaked type is named (as a type argument).
package net.minecraft.client.renderer.special;

public interface SpecialModelRenderer<T> {
    interface Unbaked {}
}
