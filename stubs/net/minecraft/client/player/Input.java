// Stand-in for Minecraft 1.21.1 (not served here): the movement input of a tick.
package net.minecraft.client.player;

public class Input {
    public float forwardImpulse, leftImpulse;
    public boolean up, down, left, right, jumping, shiftKeyDown;
}
