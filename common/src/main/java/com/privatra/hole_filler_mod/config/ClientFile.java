/*
 * Names ClientConfigData as the concrete type, which the generic loader reads back through
 * reflection.
 */
package com.privatra.hole_filler_mod.config;

import java.nio.file.Path;

public class ClientFile extends ConfigBaseFile<ClientConfigData> {
  public ClientFile(Path filePath){
    super(filePath, ClientConfigData.class);
  }
}
