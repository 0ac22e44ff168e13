/*
 * Drives one shared ModRun through the mod's life: start-up registration, network receivers and
 * default config files, the option sync on join, modifier keys, live reload of the edited server
 * config, persistence across a restart, and the creative tab. Start copies System.err into log
 * before starting the run, so start-up messages can be searched as text. Every test reuses the
 * same run, player, level and config folder, and no test order is declared, so one test's
 * leftovers (option values, edited config text, dug holes) are visible to the others. Restarts go
 * through run.launcher.restart(), and the same run accessors are read again afterwards.
 */
package com.privatra.hole_filler_mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.core.ModMenus;
import com.privatra.hole_filler_mod.core.ModTabs;
import com.privatra.hole_filler_mod.core.ModTiles;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data.ProtectionData;
import com.privatra.hole_filler_mod.data_types.ProtectedAreaInfo;
import com.privatra.hole_filler_mod.network.C2SControlKeyMessage;
import com.privatra.hole_filler_mod.network.C2SParticlesSyncMessage;
import com.privatra.hole_filler_mod.network.C2SPlayerOptionsSyncMessage;
import com.privatra.hole_filler_mod.network.KeyStateTracker;
import com.privatra.hole_filler_mod.network.S2CMakerChargeSync;
import com.privatra.hole_filler_mod.network.S2CParticleRequest;
import com.privatra.hole_filler_mod.network.S2CPlayerOptionsSyncMessage;
import com.privatra.hole_filler_mod.network.S2CServerConfigSyncMessage;

import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.registries.RegistrySupplier;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Start, join, modifier keys, config reload, saving and the creative tab.
 */
public class StartupTest
{
    /**
     * Shared by every test and set once in Start; the player, level and launcher are all reached
     * through it.
     */
    static ModRun run;
    /**
     * Holds a copy of every byte written to System.err after Start installs the tee, so tests can
     * search the log as one string.
     */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    /**
     * Runs once before all tests, and System.err is never put back, so the tee stays in place for
     * the whole class.
     */
    @BeforeAll
    static void Start()
    {
        PrintStream err = System.err;
        // The tee must be installed before ModRun.Start, or start-up messages such as the nuke
        // notice would reach the console but not log; each byte goes to both the old stream and
        // the buffer.
        System.setErr(new PrintStream(new OutputStream()
        {
            @Override
            public void write(int b)
            {
                err.write(b);
                log.write(b);
            }
        }, true));
        run = ModRun.Start();
    }

    /**
     * For example, Config("hfm-server-config.json") gives <run
     * dir>/config/hole_filler_mod/hfm-server-config.json.
     */
    static Path Config(String name)
    {
        return run.RunDir().resolve("config").resolve("hole_filler_mod").resolve(name);
    }

    /**
     * Tries the six registries in the listed order and returns the first non-null key, or null if
     * none gives one; the unchecked cast lets getKey accept any object.
     */
    @SuppressWarnings("unchecked")
    static Identifier KeyOf(Object value)
    {
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB))
        {
            Identifier id = ((Registry<Object>) registry).getKey(value);
            if (id != null) return id;
        }
        return null;
    }

    @Test
    void StartRegistersEverythingWritesConfigsAndLogsTheNuke() throws Exception
    {
        int entries = 0;
        // Every public RegistrySupplier field of the six holder classes must resolve to an id in
        // the hole_filler_mod namespace; public fields of other types are skipped, and
        // field.get(null) reads them as static fields.
        for (Class<?> owner : List.of(ModBlocks.class, ModTiles.class, ModItems.class, ModItemEntities.class, ModMenus.class, ModTabs.class))
        {
            for (Field field : owner.getFields())
            {
                if (!RegistrySupplier.class.isAssignableFrom(field.getType())) continue;
                Identifier id = KeyOf(((RegistrySupplier<?>) field.get(null)).get());
                assertNotNull(id, field.getName());
                assertEquals("hole_filler_mod", id.getNamespace(), field.getName());
                entries++;
            }
        }
        // The floor on the count makes the check fail if the reflection loop finds few or no
        // suppliers, instead of passing on an empty loop.
        assertTrue(entries > 30, "registered entries: " + entries);

        // Each S2C payload type needs a receiver on the S2C side and each C2S type one on the C2S
        // side.
        for (var type : List.of(S2CServerConfigSyncMessage.Type, S2CPlayerOptionsSyncMessage.Type, S2CMakerChargeSync.Type, S2CParticleRequest.Type))
            assertTrue(NetworkManager.hasReceiver(NetworkManager.s2c(), type));
        for (var type : List.of(C2SControlKeyMessage.Type, C2SPlayerOptionsSyncMessage.Type, C2SParticlesSyncMessage.Type))
            assertTrue(NetworkManager.hasReceiver(NetworkManager.c2s(), type));

        assertTrue(Files.exists(Config("hfm-client-config.json")));
        String server = Files.readString(Config("hfm-server-config.json"));
        // Matches the exact pretty-printed text, so a change in indentation or field layout of the
        // written JSON fails this check even when the default of 8 is unchanged.
        assertTrue(server.contains("\"hole_maker_max_charge\": {\n      \"value\": 8"), server);
        // Only passes because Start's tee captured the mod's start-up log output.
        assertTrue(log.toString().contains("Server has enabled the nuke for all players."));
    }

    @Test
    void JoinSendsTheConfigAndClampedOptions()
    {
        // The server's options for the player and the client's copy must be equal when both are
        // saved as NBT.
        var options = PlayerOptionsData.GetFor(run.Player());
        assertNotNull(LocalPlayerOptions.Data);
        CompoundTag server = new CompoundTag(), client = new CompoundTag();
        options.Save(server);
        LocalPlayerOptions.Data.Save(client);
        assertEquals(server, client);

        // Options stored past the server's limit reach the client clamped on the next join.
        options.basic.diameter = 999;
        // The 999 is marked for saving before the restart; after the join the client must hold the
        // server's max_diameter value instead.
        PlayerOptionsData.get(run.Level()).setDirty();
        run.launcher.restart();
        assertEquals(HfmConfig.GetServerData().client_limiters.max_diameter.value, LocalPlayerOptions.Data.basic.diameter);
    }

    @Test
    void ModifierKeysReachTheServerOncePerChange()
    {
        run.Press(ModRun.CTRL);
        assertTrue(KeyStateTracker.isControlDown(run.Player()));
        run.Press(ModRun.ALT);
        // The value 5 for CTRL plus ALT ties this test to KeyStateTracker's bit layout, and
        // releasing both must bring the mask back to 0.
        assertEquals(5, KeyStateTracker.getKeyMask(run.Player()));
        run.Release(ModRun.CTRL);
        run.Release(ModRun.ALT);
        assertFalse(KeyStateTracker.isControlDown(run.Player()));
        assertEquals(0, KeyStateTracker.getKeyMask(run.Player()));
    }

    @Test
    void EditedServerConfigReloadsClampedAndIsResent() throws Exception
    {
        // Diameter 30 is above both caps set later, 20 and 25, so each resent config must pull the
        // client's diameter down to that cap: 30 becomes 20 here, and the second 30 becomes 25.
        var options = PlayerOptionsData.GetFor(run.Player());
        options.basic.diameter = 30;
        Path file = Config("hfm-server-config.json");
        String text = Files.readString(file);
        Thread.sleep(20);
        // 99 is past max_diameter's own limit of 48, so the reload clamps it.
        Files.writeString(file, text.replaceFirst("(\"max_diameter\": \\{\\s*\"value\": )\\d+", "$199"));
        // Polls for up to ten seconds because the change is picked up from the file on another
        // thread; on timeout the assert below reports the value actually reached.
        long end = System.currentTimeMillis() + 10_000;
        while (HfmConfig.GetServerData().client_limiters.max_diameter.value != 48 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(48, HfmConfig.GetServerData().client_limiters.max_diameter.value);

        // Group 1 keeps the key, brace and whitespace, and Java reads "$120" as group 1 followed
        // by the literal 20, because there is no group 12.
        Files.writeString(file, Files.readString(file).replaceFirst("(\"max_diameter\": \\{\\s*\"value\": )\\d+", "$120"));
        end = System.currentTimeMillis() + 10_000;
        while (LocalPlayerOptions.Data.basic.diameter != 20 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(20, LocalPlayerOptions.Data.basic.diameter);

        // An editor's temporary file, written and deleted beside the config, leaves the watcher running.
        Path temp = file.resolveSibling("hfm-server-config.json.tmp");
        // Five write-and-delete cycles of the sibling .tmp file; the next edit still has to reach
        // the client, which shows the watcher kept running.
        for (int i = 0; i < 5; i++)
        {
            Files.writeString(temp, "{}");
            Files.delete(temp);
        }

        // A file written before a blacklist entry was added reloads with that entry's default.
        options.basic.diameter = 30;
        // The second regex removes the whole hf_water entry with its trailing comma, and [^}]*
        // only works while that entry holds no nested braces; the reload must then supply the
        // default value of 0 checked below.
        Files.writeString(file, Files.readString(file).replaceFirst("(\"max_diameter\": \\{\\s*\"value\": )\\d+", "$125")
                .replaceFirst("\"hf_water\": \\{[^}]*\\},\\s*", ""));
        end = System.currentTimeMillis() + 10_000;
        while (LocalPlayerOptions.Data.basic.diameter != 25 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(25, LocalPlayerOptions.Data.basic.diameter);
        assertEquals(0, HfmConfig.GetServerData().server_enforced.blacklist.hf_water.value);
    }

    @Test
    void OptionsAreasAndFillerBlocksSurviveARestart()
    {
        run.Ground();
        // The box holds 3 x 4 x 3 = 36 positions, so the later bound 0 < placed < 35 requires a
        // fill that stopped part-way.
        run.Dig(new BlockPos(3, 60, 3), new BlockPos(5, 63, 5));
        run.Give(Items.DIRT, 64);
        run.Hold(ModItems.filler.get());
        var options = PlayerOptionsData.GetFor(run.Player());
        options.basic.fillSpeed = 2;
        options.basic.undoTimer = 100;
        // Marks the changed fillSpeed and undoTimer for saving, so the restart can show that they
        // persisted.
        PlayerOptionsData.get(run.Level()).setDirty();
        // The area is checked after the restart at y 61, one block above the stored position.
        ProtectionData.get(run.Level()).AddProtectedArea(new ProtectedAreaInfo(new BlockPos(-40, 60, -40), 3, true));

        // A second fill, with an undo timer of two seconds, is left to cure on its own.
        run.Dig(new BlockPos(-5, 60, -5), new BlockPos(-3, 63, -3));
        // The short timer is set only for this throw and put back to 100 before the second one, so
        // the two fills carry different undo timers.
        options.basic.undoTimer = 2;
        run.Player().setPos(-3.5, 64, -3.5);
        // Aimed at y 59, one below the hole's floor; the filler block entity is expected to appear
        // at y 60, with TickUntil giving it up to 40 ticks.
        run.Throw(new BlockPos(-4, 59, -4));
        run.TickUntil(() -> run.Level().getBlockEntity(new BlockPos(-4, 60, -4)) != null, 40);
        options.basic.undoTimer = 100;

        run.Player().setPos(4.5, 64, 4.5);
        run.Throw(new BlockPos(4, 59, 4));
        BlockPos filler = new BlockPos(4, 60, 4);
        run.TickUntil(() -> run.Level().getBlockEntity(filler) != null, 40);
        // Five more ticks let the fill place some blocks, so the state saved here is taken
        // mid-fill.
        run.Tick(5);
        BlockEntity before = run.Level().getBlockEntity(filler);
        // Both saves use the same empty lookup provider, so the tags from before and after the
        // restart compare like for like.
        CompoundTag saved = before.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
        assertTrue(saved.contains("hole") && saved.contains("throwOptions"), saved.toString());

        run.launcher.restart();
        assertEquals(2, PlayerOptionsData.GetFor(run.Player()).basic.fillSpeed);
        assertTrue(ProtectionData.IsBlockProtected(run.Level(), new BlockPos(-40, 61, -40)));
        // An identical tag means the filler neither advanced nor reset across the save and reload.
        assertEquals(saved, run.Level().getBlockEntity(filler).saveWithoutMetadata(HolderLookup.Provider.EMPTY));

        // Both fills were saved part-way: the short one cures after its timer, the long one with
        // three empty-handed clicks.
        BlockPos a = new BlockPos(3, 60, 3), b = new BlockPos(5, 63, 5), c = new BlockPos(-5, 60, -5), d = new BlockPos(-3, 63, -3);
        int placed = run.Count(a, b, ModBlocks.curing_block.get()), placedShort = run.Count(c, d, ModBlocks.curing_block.get());
        assertTrue(placed > 0 && placed < 35 && placedShort > 0 && placedShort < 35, placed + " " + placedShort);
        // 41 ticks outlast the short fill's two-second timer (40 ticks at 20 ticks per second), so
        // its curing blocks must all be dirt, while the long fill, with a timer of 100, keeps
        // every curing block.
        run.Tick(41);
        assertEquals(placedShort, run.Count(c, d, Blocks.DIRT));
        assertEquals(placed, run.Count(a, b, ModBlocks.curing_block.get()));
        // An empty inventory makes the clicks empty-handed; each click on (4, 60, 3), inside the
        // long fill's box, advances curing one step, and the third one finishes it.
        run.Player().getInventory().clearContent();
        for (int i = 0; i < 3; i++) run.Player().useItemOn(new BlockPos(4, 60, 3), Direction.UP);
        assertEquals(List.of("Curing 1 / 3", "Curing 2 / 3", "Cured"), run.Messages().subList(run.Messages().size() - 3, run.Messages().size()));
        assertEquals(placed, run.Count(a, b, Blocks.DIRT));
    }

    @Test
    void CreativeTabListsTheModsItems()
    {
        CreativeModeTab tab = ModTabs.tab.get();
        // Compares against the raw translation key, so the test passes only while the name is not
        // translated in this run.
        assertEquals("item_group.hole_filler_mod.tab", tab.getDisplayName().getString());
        assertEquals(ModItems.filler.get(), tab.getIconItem().getItem());
        List<ItemStack> items = tab.getDisplayItems();
        // Only requires each throwable and the maker to be present; extra entries on the tab are
        // allowed.
        for (var item : ModItems.Throwables())
            assertTrue(items.stream().anyMatch(s -> s.getItem() == item), item.toString());
        assertTrue(items.stream().anyMatch(s -> s.getItem() == ModItems.maker.get()));
    }
}
