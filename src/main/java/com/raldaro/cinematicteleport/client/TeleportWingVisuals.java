/*
 * Holds one replaceable wing renderer in a static field. render forwards each call to it
 * unchanged, but skips a call whose wing type is empty.
 */
package com.raldaro.cinematicteleport.client;

import com.raldaro.cinematicteleport.AnimationTimeline;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import net.minecraft.client.renderer.MultiBufferSource;

/** Pluggable renderer for teleport wings; draws nothing until one is registered. */
public final class TeleportWingVisuals {
    private static Renderer renderer = (type, stack, buffers, light, pose, age) -> {};

    private TeleportWingVisuals() {}

    public static void register(Renderer value) {
        // Null is rejected, and each later call replaces the previous renderer.
        renderer = Objects.requireNonNull(value);
    }

    public static void render(String type, PoseStack stack, MultiBufferSource buffers, int light,
                              AnimationTimeline.Pose pose, float age) {
        if (!type.isEmpty()) renderer.render(type, stack, buffers, light, pose, age);
    }

    @FunctionalInterface
    public interface Renderer {
        void render(String type, PoseStack stack, MultiBufferSource buffers, int light, AnimationTimeline.Pose pose, float age);
    }
}
