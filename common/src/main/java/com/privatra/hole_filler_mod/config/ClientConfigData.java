/*
 * Client-only display toggles, both true by default; each one is saved to JSON together with its
 * help text.
 */
package com.privatra.hole_filler_mod.config;

public class ClientConfigData extends ConfigData {

  public BoolValue show_progress_overlay = new BoolValue(true, "Whether or not to show the progress overlay. Default: true.");
  public BoolValue show_particles = new BoolValue(true, "Whether or not to show particles. Default: true.");

  public ClientConfigData(){
    super();
  }

}
