// Stand-in for Minecraft 1.21.1 (not served here): a renderer that layers draw on top of.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T, M> {
    M getModel();
}
