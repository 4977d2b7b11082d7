// Stand-in for Minecraft 1.21.1 (not served here): where rendered geometry goes; here one vertex consumer records it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(String renderType);
}
