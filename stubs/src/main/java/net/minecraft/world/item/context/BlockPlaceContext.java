// Stand-in for Minecraft's BlockPlaceContext: where a block would go: the clicked block if replaceable, else its neighbour on the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getHitResult().getBlockPos();
        // This ignores the held item, which Minecraft's replace check weighs.
        this.replaceClicked = context.getLevel().getBlockState(clicked).canBeReplaced();
        this.pos = replaceClicked ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override public BlockPos getClickedPos() { return pos; }
    public boolean replacingClickedOnBlock() { return replaceClicked; }
    public boolean canPlace() { return getLevel().getBlockState(pos).canBeReplaced(); }
}
