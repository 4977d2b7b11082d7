/*
 * Declares the client options in a NeoForge config spec, built once in the static initializer. The
 * range-checked values read by the cinematic code cover the camera toggle and distance, particle
 * density, cover brightness and HUD hiding, alongside the wing choice and scale.
 */
package com.raldaro.cinematicteleport.client;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.EnumValue<Wings> WINGS;
    public static final ModConfigSpec.DoubleValue WING_SCALE;
    public static final ModConfigSpec.BooleanValue CAMERA;
    public static final ModConfigSpec.DoubleValue CAMERA_DISTANCE;
    public static final ModConfigSpec.DoubleValue PARTICLES;
    public static final ModConfigSpec.DoubleValue FLASH;
    public static final ModConfigSpec.BooleanValue HIDE_HUD;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        WINGS = builder
                .comment("EQUIPPED uses the optional Wings companion's selected type. NONE hides it. Legacy FEATHERED is an alias for EQUIPPED; there is no fallback model.")
                .translation("cinematicteleport.config.wings")
                .defineEnum("wings", Wings.EQUIPPED);
        WING_SCALE = builder
                .comment("Size of the temporary wings.")
                .translation("cinematicteleport.config.wingScale")
                .defineInRange("wingScale", 1.0, 0.4, 2.0);
        CAMERA = builder
                .comment("Use a fixed camera behind the character that turns to follow the animation.")
                .translation("cinematicteleport.config.cinematicCamera")
                .define("cinematicCamera", true);
        CAMERA_DISTANCE = builder
                .translation("cinematicteleport.config.cameraDistance")
                .defineInRange("cameraDistance", 4.5, 1.5, 8.0);
        PARTICLES = builder
                .translation("cinematicteleport.config.particleDensity")
                .defineInRange("particleDensity", 1.0, 0.0, 1.0);
        FLASH = builder
                .comment("Brightness of the white transition. 1 is white; zero uses a dark fade. The loading cover stays opaque.")
                .translation("cinematicteleport.config.flashBrightness")
                .defineInRange("flashBrightness", 1.0, 0.0, 1.0);
        HIDE_HUD = builder
                .translation("cinematicteleport.config.hideHud")
                .define("hideHud", true);
        SPEC = builder.build();
    }

    private ClientConfig() {
    }

    public enum Wings {
        EQUIPPED,
        FEATHERED,
        NONE
    }
}
