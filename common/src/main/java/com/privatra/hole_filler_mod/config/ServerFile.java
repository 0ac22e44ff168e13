/*
 * Binds the generic config file handler to ServerConfigData at the given path.
 */
package com.privatra.hole_filler_mod.config;

import java.nio.file.Path;

public class ServerFile extends ConfigBaseFile<ServerConfigData>{
    public ServerFile(Path filePath) {
        super(filePath, ServerConfigData.class);
    }
}
