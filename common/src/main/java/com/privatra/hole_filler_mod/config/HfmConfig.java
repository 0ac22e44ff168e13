/*
 * Owns the server and client config files, both kept in a hole_filler_mod folder under the
 * platform config directory. GetServerData picks its source in order: first a server copy received
 * on the client; then, on a client, the local server file or fresh defaults without creating
 * anything; otherwise the server file, created on first use. GetClientData returns null until
 * CreateClientFile has run.
 */
package com.privatra.hole_filler_mod.config;

import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.io.File;

public class HfmConfig {

  public static ServerFile Server;
  public static ClientFile Client;

  public static void Init(){}

  static File ConfigDir(){
    // Creates the folder, along with any missing parent folders, on first use.
    File configDir = new File(Platform.getConfigFolder().toString(), "hole_filler_mod");
    if (!configDir.exists()) {
      configDir.mkdirs();
    }
    return configDir;
  }

  public static void CreateServerFile(){
    Server = new ServerFile(new File(ConfigDir(), "hfm-server-config.json").toPath());
  }

  public static void CreateClientFile(){
    Client = new ClientFile(new File(ConfigDir(), "hfm-client-config.json").toPath());
  }

  public static ServerConfigData GetServerData() {
    if (clientCopyOfServerData != null) {
      return clientCopyOfServerData.EnsureDefaults();
    }

    Env currentEnvironment = Env.fromPlatform(Platform.getEnv());
    if (currentEnvironment == Env.CLIENT) {
      if (Server == null || Server.data == null) {
        return new ServerConfigData();
      }
      return Server.data.EnsureDefaults();
    }
    if (Server == null) {
      CreateServerFile();
      if (Server == null) {
        return new ServerConfigData();
      }
    }
    if (Server.data == null) {
      // Null data is replaced with defaults, which are also saved to the file.
      Server.data = new ServerConfigData();
      Server.Save();
      return Server.data;
    }
    return Server.data.EnsureDefaults();
  }

  public static ClientConfigData GetClientData(){
    if (Client == null) {
      return null;
    }
    if (Client.data == null) {
      Client.data = new ClientConfigData();
      Client.Save();
      return Client.data;
    }
    return Client.data;
  }

  public static void LoadServerData() {
    Server.LoadDataFromFile();
  }

  public static void LoadClientData() {
    Client.LoadDataFromFile();
  }

  /**
   * Set only when SetServerData runs without a local server file, for example on a client
   * receiving settings; once set, GetServerData returns it before checking anything else.
   */
  static ServerConfigData clientCopyOfServerData = null;
  public static void SetServerData(ServerConfigData data){
    if (data == null) {
      data = new ServerConfigData();
    }
    data.EnsureDefaults();
    if (Server == null) {
      clientCopyOfServerData = data;
      return;
    }
    Server.data = data;
  }

  public static void SetClientData(ClientConfigData data){
    Client.data = data;
  }

}
