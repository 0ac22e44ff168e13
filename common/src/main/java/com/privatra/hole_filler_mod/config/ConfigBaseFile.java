/*
 * Keeps one JSON config file and its parsed data in step. Construction builds a default instance
 * through the no-argument constructor, writes it out if the file does not exist yet, then loads
 * the file over it and clamps the values. Save writes the current data back, and StartWatching
 * reloads after every change and passes the new data to an optional callback.
 */
package com.privatra.hole_filler_mod.config;

import com.privatra.hole_filler_mod.HFM;
import com.privatra.hole_filler_mod.util.FileWatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Path;
import java.util.function.Consumer;

public class ConfigBaseFile<T extends ConfigData>{

  public T data;
  Path filePath;
  Consumer<ConfigData> OnFileEdited;

  public ConfigBaseFile(Path filePath, Class<T> type) {
    this.filePath = filePath;
    try {
      // Defaults come from the data class's own field initialisers, so a newly created file lists
      // every setting with its default value.
      data = type.getDeclaredConstructor().newInstance();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    CreateDataForFirstTime();
    LoadDataFromFile();
  }

  void CreateDataForFirstTime(){
    if (filePath == null) return;
    if (data == null) return;
    // An existing file is never overwritten here, even if its contents differ from the defaults.
    if (!filePath.toFile().exists()) {
      try {
        filePath.toFile().createNewFile();
        String json = data.ToJson();
        FileWriter writer = new FileWriter(filePath.toString());
        writer.write(json);
        writer.close();
      } catch (Exception e) {
        System.out.println("Error Creating File: " + e.getMessage());
      }
    }
  }

  String ReadFile(){
    try {
      FileReader reader = new FileReader(filePath.toString());
      // Reads one char at a time until -1; any failure is printed and returns null, which the
      // loader treats like an empty file.
      int ch = reader.read();
      StringBuilder sb = new StringBuilder();
      while (ch != -1) {
        sb.append((char) ch);
        ch = reader.read();
      }
      reader.close();
      return sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public void Save(){
    if (filePath == null) return;
    try {
      String json = data.ToJson();
      FileWriter writer = new FileWriter(filePath.toString());
      writer.write(json);
      writer.close();
    } catch (Exception e) {
      System.out.println("Error Saving File: " + e.getMessage());
    }
  }

  void LoadDataFromFile(){
    if (filePath == null || !filePath.toFile().exists()) {
      System.out.println("File does not exist.");
      return;
    }
    try {
      String json = ReadFile();
      // A missing, empty or unreadable file leaves the current data untouched; right after
      // construction, that data is the defaults.
      if (json == null || json.isEmpty()) {
        System.out.println("File is empty, no data loaded.");
        return;
      }
      TypeToken<T> typeToken = getTypeToken();
      // The parsed object replaces data entirely, and ClampValues then lets the subclass pull
      // values back into range.
      data = new Gson().fromJson(json, typeToken.getType());
      data.ClampValues();
    } catch (Exception e) {
      System.out.println("Error loading data from file: " + e.getMessage());
      e.printStackTrace();
    }
  }

  @SuppressWarnings("unchecked")
  public TypeToken<T> getTypeToken() {
    // Reads T from the generic superclass of the runtime class, so this works only on a subclass
    // that names the type, as ClientFile does with ConfigBaseFile<ClientConfigData>.
    return (TypeToken<T>) TypeToken.get(
        ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]
    );
  }

  public ConfigBaseFile<T> StartWatching(Consumer<ConfigData> onFileEdit) {
    if (filePath == null) return this;
    OnFileEdited = onFileEdit;
    FileWatcher.StartWatching(filePath, path -> OnFileChanged());
    return this;
  }

  public void StopWatching() {
    OnFileEdited = null;
    FileWatcher.StopWatching(filePath);
  }

  void OnFileChanged() {
    HFM.Log("File change detected. Reloading data...");
    LoadDataFromFile();
    if (OnFileEdited != null) {
      OnFileEdited.accept(data);
    }
  }

  @Override
  public String toString() {
    return "NewConfigFile{" +
        "data=" + data +
        ", filePath=" + filePath +
        '}';
  }
}
