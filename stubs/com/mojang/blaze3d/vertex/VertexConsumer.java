// Stand-in for Mojang's Blaze3D (part of Minecraft, not served here): receives the vertices of drawn geometry.
package com.mojang.blaze3d.vertex;

@FunctionalInterface
public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ);
}
