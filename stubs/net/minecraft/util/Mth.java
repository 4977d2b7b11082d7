// Stand-in for Minecraft 1.21.1 (not served here): math helpers.
package net.minecraft.util;

public final class Mth {
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
}
