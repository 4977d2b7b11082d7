// Stand-in for Minecraft 1.21.1 (not served here): a registry holder.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
