// Stand-in for Mojang's math helper (not served here): rotations about an axis.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = angle -> new Quaternionf().rotationX(angle);

    Quaternionf rotation(float radians);
}
