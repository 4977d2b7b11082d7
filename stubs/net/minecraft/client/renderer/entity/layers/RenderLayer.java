// Stand-in for Minecraft 1.21.1 (not served here): an extra layer drawn with an entity.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;

public abstract class RenderLayer<T, M> {
    private final RenderLayerParent<T, M> parent;

    public RenderLayer(RenderLayerParent<T, M> parent) { this.parent = parent; }

    public M getParentModel() { return parent.getModel(); }

    public abstract void render(PoseStack stack, MultiBufferSource buffers, int light, T entity,
            float limbSwing, float limbAmount, float partial, float age, float yaw, float pitch);
}
