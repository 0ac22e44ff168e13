/*
 * Keeps the local player's option data in a static field and sends option changes to the server as
 * C2SPlayerOptionsSyncMessage packets. Each single-key Push helper serialises the current options
 * of one filler type, overwrites one key in that tag and sends it. SetData must run before any
 * other method, since all of them except SetData read Data.
 */
package com.privatra.hole_filler_mod.client;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionData;
import com.privatra.hole_filler_mod.data_types.PlayerOptionsPushData;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.network.C2SPlayerOptionsSyncMessage;

import dev.architectury.networking.NetworkManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;

public class LocalPlayerOptions {

  /**
   * The whole option set for the local player; SetData replaces it as a unit, while SetCharge
   * edits only its makerCharge.
   */
  public static PlayerOptionData Data;

  public static void SetData(PlayerOptionData data) {
    Data = data;
  }

  public static void SetCharge(int charge) {
    Data.makerCharge = charge;
  }

  public static FillerOptionsBase Get(FillerType type) {
    return Data.GetByType(type);
  }

  /**
   * Sends the options of one type exactly as they are currently stored locally.
   */
  public static void Push(FillerType type){
    CompoundTag tag = Data.GetByType(type).Save();
    PlayerOptionsPushData pushData = new PlayerOptionsPushData(type, tag);
    C2SPlayerOptionsSyncMessage message = new C2SPlayerOptionsSyncMessage(pushData);
    NetworkManager.sendToServer(message);
  }

  /**
   * Shared send path for the single-key helpers below; the tag travels together with its filler
   * type.
   */
  static void PushTag(FillerType type, CompoundTag tag) {
    PlayerOptionsPushData pushData = new PlayerOptionsPushData(type, tag);
    C2SPlayerOptionsSyncMessage message = new C2SPlayerOptionsSyncMessage(pushData);
    NetworkManager.sendToServer(message);
  }

  public static void PushDiameter(FillerType type, int diameter) {
    CompoundTag tag = Data.GetByType(type).Save();
    tag.putInt("diameter", diameter);
    PushTag(type, tag);
  }

  public static void PushVolume(FillerType type, int volume) {
    CompoundTag tag = Data.GetByType(type).Save();
    tag.putInt("volume", volume);
    PushTag(type, tag);
  }

  public static void PushUndoTimer(FillerType type, int undoTimer) {
    CompoundTag tag = Data.GetByType(type).Save();
    tag.putInt("undoTimer", undoTimer);
    PushTag(type, tag);
  }

  /**
   * The value is written under the key fillSpeed, not minFillSpeed.
   */
  public static void PushMinFillSpeed(FillerType type, int minFillSpeed) {
    CompoundTag tag = Data.GetByType(type).Save();
    tag.putInt("fillSpeed", minFillSpeed);
    PushTag(type, tag);
  }

  public static void PushBlock(FillerType type, Block block) {
    CompoundTag tag = Data.GetByType(type).Save();
    // A null block is sent as an empty name rather than left out of the tag.
    String name = block != null ? H.GetRegistryName(block) : "";
    tag.putString("block", name);
    PushTag(type, tag);
  }

}
