// Stand-in for NeoForge 21.1 (not served here): the mod-bus event where layers are added to the player renderers.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerSkin.Model, PlayerRenderer> skins;

        public AddLayers(Map<PlayerSkin.Model, PlayerRenderer> skins) { this.skins = skins; }

        public Set<PlayerSkin.Model> getSkins() { return skins.keySet(); }
        public PlayerRenderer getSkin(PlayerSkin.Model model) { return skins.get(model); }
    }
}
