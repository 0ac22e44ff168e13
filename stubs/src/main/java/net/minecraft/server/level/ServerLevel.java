// Stand-in for Minecraft's ServerLevel: a server-side level with saved data, saving to its folder and a mirrored client level.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.level.storage.TagValueInput;

/**
 * Unlike the game, which stores chunks in region files and sends changes to clients as packets,
 * this level keeps its blocks in one blocks.dat and writes straight into an attached client level.
 */
public class ServerLevel extends Level {
    public static final String BLOCKS_FILE = "blocks.dat";
    private final MinecraftServer server;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private ClientLevel clientMirror;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path saveFolder) {
        super(dimension, false);
        this.server = server;
        this.folder = saveFolder;
        this.dataStorage = new DimensionDataStorage(saveFolder.resolve("data"));
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Path getSaveFolder() { return folder; }

    /** One server tick of this level. */
    public void tick() { tickBlockEntitiesAndEntities(); }

    // ---- integrated client mirror ----------------------------------------------------------------

    /** Attaches the client copy; it receives every block and block entity the level has now, then each change. */
    public void setClientMirror(ClientLevel client) {
        this.clientMirror = client;
        if (client == null) return;
        for (Map.Entry<BlockPos, BlockState> e : getBlocks().entrySet()) client.setBlock(e.getKey(), e.getValue(), 0);
        for (BlockEntity be : getBlockEntities()) pushToClient(be);
    }
    public ClientLevel getClientMirror() { return clientMirror; }

    @Override protected void onBlockChanged(BlockPos pos, BlockState old, BlockState now, int flags) {
        if (clientMirror == null) return;
        clientMirror.setBlock(pos, now, 0);
        BlockEntity be = getBlockEntity(pos);
        if (be != null) pushToClient(be);
    }

    /** Sends the block entity's update packet (its update tag) to the client copy of that block entity. */
    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientMirror == null) return;
        if (clientMirror.getBlockState(pos) != getBlockState(pos)) clientMirror.setBlock(pos, getBlockState(pos), 0);
        BlockEntity be = getBlockEntity(pos);
        if (be != null) pushToClient(be);
    }

    private void pushToClient(BlockEntity be) {
        Packet<?> packet = be.getUpdatePacket();
        if (!(packet instanceof ClientboundBlockEntityDataPacket p) || p.getTag() == null) return;
        // Unlike the game's client handler, the target's type is not checked against the packet's
        // and an empty tag is still loaded.
        BlockEntity target = clientMirror.getBlockEntity(p.getPos());
        if (target != null) target.loadWithComponents(TagValueInput.create(p.getTag()));
    }

    // ---- saving ------------------------------------------------------------------------------------

    /** Writes every non-air block (id and state properties) and every block entity to blocks.dat, then the saved data. */
    public void save() {
        CompoundTag root = new CompoundTag();
        CompoundTag blocks = new CompoundTag();
        int n = 0;
        for (Map.Entry<BlockPos, BlockState> e : getBlocks().entrySet()) {
            BlockPos p = e.getKey();
            BlockState s = e.getValue();
            CompoundTag b = new CompoundTag();
            b.putIntArray("pos", new int[] { p.getX(), p.getY(), p.getZ() });
            b.putString("id", BuiltInRegistries.BLOCK.getKey(s.getBlock()).toString());
            CompoundTag props = new CompoundTag();
            for (Property<?> prop : s.getProperties()) props.putString(prop.getName(), String.valueOf(s.getValue(prop)));
            b.put("properties", props);
            BlockEntity be = getBlockEntity(p);
            if (be != null) b.put("block_entity", be.saveWithoutMetadata(HolderLookup.Provider.EMPTY));
            blocks.put(Integer.toString(n++), b);
        }
        root.putInt("count", n);
        root.put("blocks", blocks);
        root.putLong("time", getGameTime());
        try {
            Files.createDirectories(folder);
            NbtIo.write(root, folder.resolve(BLOCKS_FILE));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        dataStorage.saveAll();
    }

    /** Reads blocks.dat back if present: blocks placed without neighbour updates, block entities loaded from their tags before they get this level. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load() {
        CompoundTag root;
        try {
            root = NbtIo.read(folder.resolve(BLOCKS_FILE));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        if (root == null) return;
        CompoundTag blocks = root.getCompoundOrEmpty("blocks");
        int n = root.getIntOr("count", 0);
        for (int i = 0; i < n; i++) {
            CompoundTag b = blocks.getCompoundOrEmpty(Integer.toString(i));
            int[] p = b.getIntArray("pos").orElse(null);
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(b.getStringOr("id", "minecraft:air")));
            if (p == null || p.length != 3 || block == null) continue;
            BlockState s = block.defaultBlockState();
            CompoundTag props = b.getCompoundOrEmpty("properties");
            for (Property prop : s.getProperties()) {
                String v = props.getStringOr(prop.getName(), null);
                if (v == null) continue;
                java.util.Optional<?> value = prop.getValue(v);
                if (value.isPresent()) s = s.setValue(prop, (Comparable) value.get());
            }
            BlockPos pos = new BlockPos(p[0], p[1], p[2]);
            setBlock(pos, s, 0);
            // As in the game, a saved block entity is built and read first, and given its level after.
            if (getBlockEntity(pos) != null && b.contains("block_entity")) {
                // The block entity comes from the block itself, not from a saved id as in the
                // game's chunk loading.
                BlockEntity be = ((EntityBlock) block).newBlockEntity(pos, s);
                be.loadWithComponents(TagValueInput.create(b.getCompoundOrEmpty("block_entity")));
                setBlockEntity(be);
            }
        }
    }
}
