// Stand-in for Minecraft 1.21.1 (not served here): the client's copy of a level; sounds and particles are recorded as lines.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public final List<String> effects = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks) { super(dimension, blocks); }

    /**
     * Every chunk counts as loaded in this stub, unlike the game, which reports true only for
     * loaded chunks.
     */
    public boolean hasChunk(int x, int z) { return true; }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        effects.add(String.format(Locale.ROOT, "sound %s at %.1f %.1f %.1f", sound.location(), x, y, z));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        effects.add("particle " + particle);
    }
}
