// Stand-in for NeoForge 21.1 (not served here): fired after the movement input of a tick is read.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.Input;
import net.neoforged.bus.api.Event;

public class MovementInputUpdateEvent extends Event {
    private final Input input;

    public MovementInputUpdateEvent(Input input) { this.input = input; }

    public Input getInput() { return input; }
}
