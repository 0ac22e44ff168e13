/*
 * Keeps each player's options in world saved data, keyed by UUID, so they persist across restarts.
 * Static helpers fetch the store from a player's level and get or create that player's entry. They
 * then change the entry and mark the store dirty so it gets written, and some also push the new
 * value to that player's client. Each helper taking a plain Player acts only for a server player;
 * for any other player the getters return null, 0 or false and the setters do nothing.
 */
package com.privatra.hole_filler_mod.data;

import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionData;
import com.privatra.hole_filler_mod.data_types.PlayerOptionsPushData;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.network.S2CMakerChargeSync;
import com.privatra.hole_filler_mod.network.S2CPlayerOptionsSyncMessage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.architectury.networking.NetworkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class PlayerOptionsData extends SavedData {

    public static final String DATA_NAME = "hole_filler_mod_player_options_data";
    private Map<UUID, PlayerOptionData> playerOptions = new HashMap<>();

    public Map<UUID, PlayerOptionData> getPlayerOptions()
    { return playerOptions; }

    /**
     * Copies the decoded map into a new HashMap, so GetOrCreate adds entries to a map this
     * instance owns.
     */
    public PlayerOptionsData(Map<UUID, PlayerOptionData> playerOptions) {
        this.playerOptions = new HashMap<>(playerOptions);
    }

    public PlayerOptionsData() {
       this.playerOptions = new HashMap<>();
    }

    /**
     * Stores the map under PlayerOptions with UUIDs written as strings; decoding goes through the
     * map constructor.
     */
    public static final Codec<PlayerOptionsData> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(Codec.unboundedMap(UUIDUtil.STRING_CODEC, PlayerOptionData.CODEC)
                        .fieldOf("PlayerOptions")
                        .forGetter(PlayerOptionsData::getPlayerOptions))
                .apply(instance, PlayerOptionsData::new));

    /**
     * The no-arg constructor supplies an empty store when the level has no saved file for it yet.
     */
    public static final SavedDataType<PlayerOptionsData> TYPE = new SavedDataType<>(
        Identifier.withDefaultNamespace(DATA_NAME),
        PlayerOptionsData::new,
        CODEC,
        DataFixTypes.LEVEL
    );
    
    /**
     * Returns null on any level that is not a ServerLevel, so callers that may pass a client level
     * must handle null.
     */
    public static PlayerOptionsData get(Level world){
        if(world instanceof ServerLevel)
        {
            ServerLevel serverWorld = (ServerLevel) world;
            return serverWorld.getDataStorage().computeIfAbsent(TYPE);
        }
        return null;
    }

    public static PlayerOptionsData create(){
        return new PlayerOptionsData();
     }

     /**
      * Creates the player's entry on first access instead of returning nothing.
      */
     public static PlayerOptionData GetFor(ServerPlayer player)
     {   
        PlayerOptionsData controller = get(player.level());
        return controller.GetOrCreate(player.getUUID());
     }

     public static FillerOptionsBase GetOptionsFor(Player player, FillerType type)
     {
        if (player instanceof ServerPlayer sPlayer)
        {
            PlayerOptionData data = GetFor(sPlayer);
            return data.GetByType(type);
        }
        return null;
     }

     /**
      * A new default entry is marked dirty at once, so it is saved even if no option is changed
      * afterwards.
      */
     PlayerOptionData GetOrCreate(UUID uuid)
     {
        if(this.playerOptions.containsKey(uuid))
        {
            return playerOptions.get(uuid);
        }
        PlayerOptionData data = new PlayerOptionData();
        playerOptions.put(uuid,data);
        setDirty();
        return data;
     }

    /**
     * Must be called after any field change on a PlayerOptionData, because editing an entry in
     * place does not itself tell the saved data that it changed.
     */
    static void SetDirty(Level level)
    {
        PlayerOptionsData data = get(level);
        data.setDirty();
    }
    
    /**
     * Overwrites the stored flag with the given value and sends nothing back to the client.
     */
    public static void SetShowParticlesFromClient(Player player, boolean newVal)
    {
        if (player instanceof ServerPlayer sPlayer)
        {
            PlayerOptionData data = GetFor(sPlayer);
            data.showParticles = newVal;
            SetDirty(player.level());
            return;
        }
    }

    /**
     * Loads the pushed data into the options for that filler type without sending a sync message
     * back.
     */
    public static void SetTypeFromClient(Player player, PlayerOptionsPushData pushData)
    {
        if (player instanceof ServerPlayer sPlayer)
        {
            PlayerOptionData data = GetFor(sPlayer);
            data.GetByType(pushData.type).Load(pushData.data);
            SetDirty(player.level());
            return;
        }
    }

    /**
     * Makes the same update as SetTypeFromClient, then sends that player's whole option data so
     * their client copy matches the server.
     */
    public  static void SetTypeFromServer(Player player, PlayerOptionsPushData pushData)
    {
        if (player instanceof ServerPlayer sPlayer)
        {
            PlayerOptionData data = GetFor(sPlayer);
            data.GetByType(pushData.type).Load(pushData.data);
            SetDirty(player.level());

            S2CPlayerOptionsSyncMessage message = new S2CPlayerOptionsSyncMessage(data);
            NetworkManager.sendToPlayer(sPlayer, message);
            return;
        }
    }

    /**
     * Stores the charge as given, with no bounds check, then sends it to the client in its own
     * sync message.
     */
    public static void SetCharge(Player player, int newVal)
    {
        if (player instanceof ServerPlayer sPlayer)
        {
            PlayerOptionData data = GetFor(sPlayer);
            data.makerCharge = newVal;
            SetDirty(player.level());

            S2CMakerChargeSync message = new S2CMakerChargeSync(newVal);
            NetworkManager.sendToPlayer(sPlayer, message);
        }
    }
    /**
     * A player that is not a server player reads 0, whatever charge their client holds.
     */
    public static int GetCharge(Player player)
    {
        if (player instanceof ServerPlayer sPlayer)
        {
            PlayerOptionData data = GetFor(sPlayer);
            return data.makerCharge;
        }
        return 0;
    }

    public static boolean GetParticles(Player player)
    {
        if (player instanceof ServerPlayer sPlayer)
        {
            PlayerOptionData data = GetFor(sPlayer);
            return data.showParticles;
        }
        return false;
    }

}
