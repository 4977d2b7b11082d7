/*
 * Draws teleport wings on a player while that player has an active client cinematic session, and
 * hands the actual drawing to TeleportWingVisuals. It skips players with no session, invisible
 * players, a NONE wing setting and a nearly transparent pose. Otherwise it places the wings in the
 * body's frame, scaled by the client setting.
 */
package com.raldaro.cinematicteleport.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public final class TeleportWingLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public TeleportWingLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack stack, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbAmount, float partial, float age, float yaw, float pitch) {
        var session = ClientCinematics.session(player.getUUID());
        if (session == null || ClientConfig.WINGS.get() == ClientConfig.Wings.NONE || player.isInvisible()) return;
        var pose = session.pose(partial);
        if (pose.wingAlpha() < 0.01) return;
        stack.pushPose();
        // Applying the body part's transform makes the wings follow the torso's position and
        // rotation. The push and pop around it keep the transform from leaking into later layers.
        getParentModel().body.translateAndRotate(stack);
        float scale = ClientConfig.WING_SCALE.get().floatValue();
        stack.scale(scale, scale, scale);
        TeleportWingVisuals.render(session.wingType, stack, buffers, light, pose, (float) session.age(partial));
        stack.popPose();
    }
}
