// Stand-in for NeoForge 21.1 (not served here): fired around drawing a player.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderPlayerEvent extends Event {
    private final AbstractClientPlayer player;
    private final PlayerRenderer renderer;
    private final float partialTick;
    private final PoseStack poseStack;

    protected RenderPlayerEvent(AbstractClientPlayer player, PlayerRenderer renderer, float partialTick, PoseStack poseStack) {
        this.player = player; this.renderer = renderer; this.partialTick = partialTick; this.poseStack = poseStack;
    }

    public AbstractClientPlayer getEntity() { return player; }
    public PlayerRenderer getRenderer() { return renderer; }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }

    public static class Pre extends RenderPlayerEvent implements ICancellableEvent {
        /**
         * The buffers and light are dropped and have no getters, unlike NeoForge, whose event
         * offers the buffer source and packed light.
         */
        public Pre(AbstractClientPlayer player, PlayerRenderer renderer, float partial, PoseStack stack, MultiBufferSource buffers, int light) { super(player, renderer, partial, stack); }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(AbstractClientPlayer player, PlayerRenderer renderer, float partial, PoseStack stack, MultiBufferSource buffers, int light) { super(player, renderer, partial, stack); }
    }
}
