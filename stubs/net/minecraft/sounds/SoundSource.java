// Stand-in for Minecraft 1.21.1 (not served here): a sound category.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
