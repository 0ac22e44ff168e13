/*
 * Holds the server's config tree, which has client limiters that cap client-side values,
 * server-enforced settings, and a nested item blacklist. Each setting is wrapped in an IntValue,
 * BoolValue or DoubleValue together with its description text. JSON read from a buffer is parsed
 * by Gson, and a key missing from that JSON leaves its field null. ClampValues then runs
 * EnsureDefaults, which fills those nulls from freshly built defaults, and only then runs Clamp,
 * which pulls numbers into their allowed ranges. That order matters because the Clamp methods read
 * `.value` from each wrapper and would fail on a field that is still null.
 */
package com.privatra.hole_filler_mod.config;

import com.privatra.hole_filler_mod.items.ItemHoleMaker;
import com.google.gson.Gson;

import java.io.Serializable;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class ServerConfigData extends ConfigData {
    /**
     * Section may come back null from Gson when its key is absent, and EnsureDefaults rebuilds it.
     */
    public ClientLimiters client_limiters = new ClientLimiters();
    public ServerEnforced server_enforced = new ServerEnforced();

    public class ClientLimiters implements Serializable {
        public String info = "These values allow you to cap a clients max/min values.";
        public IntValue max_diameter = new IntValue(32, "The maximum diameter of a hole that can be filled. Min: 3, Max: 48, Default: 32.");
        public IntValue max_volume = new IntValue(2000, "The maximum volume of a hole that can be filled. Min: 1, Max: 10000, Default: 2000.");
        public IntValue max_undo_timer = new IntValue(120, "The maximum time in seconds that a player has to undo a fill. Min: 1, Max: 120, Default: 120.");
        public IntValue min_fill_speed = new IntValue(1, "The minimum speed at which a hole can be filled. (Blocks/Tick) Min: 1, Max: 120, Default: 1.");

        /**
         * A default instance is built only when at least one field is null. Only the null fields
         * take that instance's objects, and every parsed field stays as it was.
         */
        public void EnsureDefaults()
        {
            if (info == null || max_diameter == null || max_volume == null || max_undo_timer == null || min_fill_speed == null) {
                ClientLimiters defaults = new ClientLimiters();
                if (info == null) {
                    info = defaults.info;
                }
                if (max_diameter == null) {
                    max_diameter = defaults.max_diameter;
                }
                if (max_volume == null) {
                    max_volume = defaults.max_volume;
                }
                if (max_undo_timer == null) {
                    max_undo_timer = defaults.max_undo_timer;
                }
                if (min_fill_speed == null) {
                    min_fill_speed = defaults.min_fill_speed;
                }
            }
        }

        /**
         * These bounds match the ranges written in each description, so max_diameter 50 becomes 48
         * and 0 becomes 3. No field is null-checked, so EnsureDefaults must already have run.
         */
        public void Clamp() {
            max_diameter.value = Math.clamp(max_diameter.value, 3, 48);
            max_volume.value = Math.clamp(max_volume.value, 1, 10000);
            max_undo_timer.value = Math.clamp(max_undo_timer.value, 1, 120);
            min_fill_speed.value = Math.clamp(min_fill_speed.value, 1, 120);
        }
    }

    public class ServerEnforced {
        public String info = "These values are specific-to and enforced by the server.";
        public BoolValue allow_free_dirt = new BoolValue(true, "Whether or not players can fill holes with dirt for free. Default: true.");
        public IntValue light_sources_per_torch = new IntValue(6, "The number of light sources that a torch can provide. Min: 1, Max: 128, Default: 6.");
        public DoubleValue torch_return_rate = new DoubleValue(0.7, "The rate at which torches return to the player. Min: 0, Max: 1, Default: 0.7.");
        public BoolValue log_throws = new BoolValue(true, "Whether or not to log thrown Hole Fillers.");
        /**
         * The description's limit comes from ItemHoleMaker.MaxChargesLimit(), the same bound Clamp
         * uses, and by its wording the default charge of 8 gives a radius of 16.
         */
        public IntValue hole_maker_max_charge = new IntValue(8, "The maximum charge that a hole maker can build up. Radius is charge * 2. Min: 1, Max: " + ItemHoleMaker.MaxChargesLimit() + ", Default: 8.");
        /**
         * Description text is assembled when the object is built, and the stated radius is twice
         * ItemHoleMaker.NukeCharge().
         */
        public BoolValue hole_maker_nuke = new BoolValue(true, "Whether or not the hole maker can nuke. (Charge for " + ItemHoleMaker.NukeChargeSeconds() + " seconds). " + "Radius is " + 2 * ItemHoleMaker.NukeCharge() + ". " + "Note: max_charge must also be maxed." );
        public Blacklist blacklist = new Blacklist();

        public class Blacklist
        {
            /**
             * Each entry below is a mode, not a flag: -1 hides the item, 0 allows everyone, 1
             * allows only operators.
             */
            public String info = "Determine who these items are available to. [-1]-Disabled, [0]-All, [1]-OP (requires OP Level 2)";
            public IntValue hf = new IntValue(0, "Whether or not to include the hole filler.");
            public IntValue hf_choice = new IntValue(0, "Whether or not to include the hole filler choice.");
            public IntValue hf_choice_slice = new IntValue(0, "Whether or not to include the hole filler choice slice.");
            public IntValue hf_smart = new IntValue(0, "Whether or not to include the hole filler smart.");
            public IntValue hf_water = new IntValue(0, "Whether or not to include the hole filler water.");
            public IntValue hf_lava = new IntValue(0, "Whether or not to include the hole filler lava.");
            public IntValue hf_light_and_dark = new IntValue(0, "Whether or not to include the hole filler light and dark.");
            public IntValue inventory_sync = new IntValue(0, "Whether or not to include inventory synchronization.");
            public IntValue hole_maker = new IntValue(0, "Whether or not to include the hole maker.");

            /**
             * When every field is present, nothing is allocated and the parsed values stay
             * untouched.
             */
            public void EnsureDefaults()
            {
                if (info == null || hf == null || hf_choice == null|| hf_choice_slice == null || hf_smart == null || hf_water == null || hf_lava == null || hf_light_and_dark == null || inventory_sync == null || hole_maker == null)
                {
                    // Gson builds this blacklist without its outer instance, so the defaults come
                    // from a fully built config.
                    Blacklist defaults = new ServerConfigData().server_enforced.blacklist;
                    if (info == null) {
                        info = defaults.info;
                    }
                    if (hf == null) {
                        hf = defaults.hf;
                    }
                    if (hf_choice == null) {
                        hf_choice = defaults.hf_choice;
                    }
                    if (hf_choice_slice == null) {
                        hf_choice_slice = defaults.hf_choice_slice;
                    }
                    if (hf_smart == null) {
                        hf_smart = defaults.hf_smart;
                    }
                    if (hf_water == null) {
                        hf_water = defaults.hf_water;
                    }
                    if (hf_lava == null) {
                        hf_lava = defaults.hf_lava;
                    }
                    if (hf_light_and_dark == null) {
                        hf_light_and_dark = defaults.hf_light_and_dark;
                    }
                    if (inventory_sync == null) {
                        inventory_sync = defaults.inventory_sync;
                    }
                    if (hole_maker == null) {
                        hole_maker = defaults.hole_maker;
                    }
                }

            }

            /**
             * An invalid mode is reset to 0 rather than to the nearest bound, so 5 becomes 0
             * (everyone), not 1 (operators), and -3 also becomes 0.
             */
            public void Clamp()
            {
                hf.value = OutOfRange(hf.value) ? 0 : hf.value;
                hf_choice.value = OutOfRange(hf_choice.value) ? 0 : hf_choice.value;
                hf_choice_slice.value = OutOfRange(hf_choice_slice.value) ? 0 : hf_choice_slice.value;
                hf_smart.value = OutOfRange(hf_smart.value) ? 0 : hf_smart.value;
                hf_water.value = OutOfRange(hf_water.value) ? 0 : hf_water.value;
                hf_lava.value = OutOfRange(hf_lava.value) ? 0 : hf_lava.value;
                hf_light_and_dark.value = OutOfRange(hf_light_and_dark.value) ? 0 : hf_light_and_dark.value;
                inventory_sync.value = OutOfRange(inventory_sync.value) ? 0 : inventory_sync.value;
                hole_maker.value = OutOfRange(hole_maker.value) ? 0 : hole_maker.value;
            }

            /**
             * Only -1, 0 and 1 count as valid modes.
             */
            boolean OutOfRange(int value)
            {
                return value < -1 || value > 1;
            }
        }

        /**
         * The blacklist is repaired in both branches, so a config whose top-level keys are all
         * present still gets missing nested blacklist keys filled. A null blacklist is swapped for
         * the default one as a whole.
         */
        public void EnsureDefaults() {
            if (info == null || allow_free_dirt == null || light_sources_per_torch == null || torch_return_rate == null || log_throws == null ||
                    hole_maker_max_charge == null || hole_maker_nuke == null || blacklist == null) {

                ServerEnforced defaults = new ServerEnforced();
                if (info == null) info = defaults.info;
                if (allow_free_dirt == null) allow_free_dirt = defaults.allow_free_dirt;
                if (light_sources_per_torch == null) light_sources_per_torch = defaults.light_sources_per_torch;
                if (torch_return_rate == null) torch_return_rate = defaults.torch_return_rate;
                if (log_throws == null) log_throws = defaults.log_throws;
                if (hole_maker_max_charge == null) hole_maker_max_charge = defaults.hole_maker_max_charge;
                if (hole_maker_nuke == null) hole_maker_nuke = defaults.hole_maker_nuke;
                if (blacklist == null) {
                    blacklist = defaults.blacklist;
                } else {
                    blacklist.EnsureDefaults();
                }
            } else {
                blacklist.EnsureDefaults();
            }
        }

        /**
         * torch_return_rate is a fraction, so the double overload keeps it in 0.0 to 1.0; for
         * example, 1.5 becomes 1.0.
         */
        public void Clamp() {
            light_sources_per_torch.value = Math.clamp(light_sources_per_torch.value, 1, 128);
            torch_return_rate.value = Math.clamp(torch_return_rate.value, 0.0, 1.0);
            hole_maker_max_charge.value = Math.clamp(hole_maker_max_charge.value, 1, ItemHoleMaker.MaxChargesLimit());

            //Clamp child blacklist values
            if (blacklist != null) {
                blacklist.Clamp();
            }
        }
    }

    /**
     * EnsureDefaults has to come first so the section objects and their value wrappers exist
     * before Clamp reads them.
     */
    public void ClampValues()
    {
        this.EnsureDefaults();
        if (client_limiters != null) {
            this.client_limiters.Clamp();
        }
        if (server_enforced != null) {
            this.server_enforced.Clamp();
        }
    }

    /**
     * Sections missing entirely are replaced whole by fresh instances, while present ones are
     * repaired field by field. It returns this so calls can be chained.
     */
    public ServerConfigData EnsureDefaults() {
        if (client_limiters == null) {
            client_limiters = new ClientLimiters();
        } else {
            client_limiters.EnsureDefaults();
        }
        if (server_enforced == null) {
            server_enforced = new ServerEnforced();
        } else {
            server_enforced.EnsureDefaults();
        }
        return this;
    }

    /**
     * The buffer holds the whole config as one JSON string. Gson returns null for empty input,
     * which falls back to a default config, and every result then passes through ClampValues
     * before use.
     */
    public static ServerConfigData FromBuffer(RegistryFriendlyByteBuf buffer) {
        String json = buffer.readUtf();
        Gson gson = new Gson();
        ServerConfigData data = gson.fromJson(json, ServerConfigData.class);
        if (data == null) {
            data = new ServerConfigData();
        }
        data.ClampValues();
        return data;
    }
}
