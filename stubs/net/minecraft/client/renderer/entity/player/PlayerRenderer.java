// Stand-in for Minecraft 1.21.1 (not served here): draws a player: the render events around it, the model posed by setupAnim,
// each part through ModelPart.render, then the layers.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class PlayerRenderer implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
    private final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    @Override public PlayerModel<AbstractClientPlayer> getModel() { return model; }

    public boolean addLayer(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) { return layers.add(layer); }

    public void render(AbstractClientPlayer player, float yaw, float partial, PoseStack stack, MultiBufferSource buffers, int light) {
        if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partial, stack, buffers, light)).isCanceled()) return;
        stack.pushPose();
        // The model is posed with zero limb swing, head yaw and pitch, and age set to the partial
        // tick; the game passes the player's real values.
        model.setupAnim(player, 0, 0, partial, 0, 0);
        VertexConsumer buffer = buffers.getBuffer("entity");
        for (ModelPart part : model.parts()) part.render(stack, buffer, light, 0, -1);
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers)
            layer.render(stack, buffers, light, player, 0, 0, partial, partial, 0, 0);
        stack.popPose();
        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partial, stack, buffers, light));
    }
}
