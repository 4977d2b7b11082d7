// Stand-in for Minecraft 1.21.1 (not served here): a body pose.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, SLEEPING }
