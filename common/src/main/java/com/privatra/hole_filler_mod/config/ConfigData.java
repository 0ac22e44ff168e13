/*
 * Base class for settings stored as JSON. Gson serialises the runtime subclass with pretty
 * printing, and the inner value classes pair each setting with a help text that is written next to
 * it. ClampValues is an empty hook that the loader calls after parsing, so subclasses can correct
 * out-of-range values.
 */
package com.privatra.hole_filler_mod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class ConfigData {

  public void ClampValues(){

  }

  public String ToJson(){
    // toJson(this) uses the runtime class, so the fields a subclass declares are included.
    return new GsonBuilder().setPrettyPrinting().create().toJson(this);
  }

  @Override
  public String toString() {
    return ToJson();
  }

  public void WriteToBuffer(RegistryFriendlyByteBuf buffer){
    // Sent as a single UTF string holding the full JSON.
    String json = ToJson();
    buffer.writeUtf(json);
  }

  public static ConfigData FromBuffer(RegistryFriendlyByteBuf buffer){
    String json = buffer.readUtf();
    Gson gson = new Gson();
    return gson.fromJson(json, ConfigData.class);
  }

  public class IntValue {
    public int value;
    public String info;
    public IntValue(int value, String info) {
      this.value = value;
      this.info = info;
    }
    @Override
    public String toString() {
      return "" + value;
    }
  }

  public class BoolValue {
    public boolean value;
    public String info;
    public BoolValue(boolean value, String info) {
      this.value = value;
      this.info = info;
    }
    @Override
    public String toString() {
      // Capitalises the first letter, so true prints as True and false as False.
      return ("" + value).substring(0, 1).toUpperCase() + ("" + value).substring(1);
    }
  }

  public class EnumValue<T extends Enum<T>> {
    public T value;
    public String info;
    public EnumValue(T value, String info) {
      this.value = value;
      this.info = info;
    }
    @Override
    public String toString() {
      // A null value prints as null.
      return "" + String.valueOf(value);
    }
  }

  public class DoubleValue {
    public double value;
    public String info;
    public DoubleValue(double value, String info) {
      this.value = value;
      this.info = info;
    }
    @Override
    public String toString() {
      return "" + value;
    }
  }

  public class StringListValue {
    public String[] value;
    public String info;
    public StringListValue(String[] value, String info) {
      this.value = value;
      this.info = info;
    }
    @Override
    public String toString() {
      return Arrays.toString(value);
    }
  }

}
