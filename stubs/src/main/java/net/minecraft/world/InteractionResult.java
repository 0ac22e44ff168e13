// Stand-in for Minecraft's InteractionResult: the outcome of using an item or a block (TRY_WITH_EMPTY_HAND: the block lets useWithoutItem run).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, CONSUME, FAIL, PASS, TRY_WITH_EMPTY_HAND;

    public boolean consumesAction() { return this == SUCCESS || this == SUCCESS_SERVER || this == CONSUME; }
}
