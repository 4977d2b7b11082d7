// Stand-in for NeoForge 21.1 (not served here): a server player that no client drives.
package net.neoforged.neoforge.common.util;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    /**
     * Each instance gets a new random UUID; NeoForge takes the UUID from the given profile.
     */
    public FakePlayer(ServerLevel level, String name) { super(null, level, UUID.randomUUID(), name); }
}
