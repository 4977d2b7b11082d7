/*
 * Maps a tick count to a Pose of blend factors for two sequences, departure over 68 ticks and
 * arrival over 88 ticks. Each method clamps the tick to its sequence length and then derives every
 * field from a linear ramp or from smooth. Height and scale move linearly; the other fields ease
 * in and out.
 */
package com.raldaro.cinematicteleport;

/** Pure, deterministic animation timeline for departure and arrival poses. */
public final class AnimationTimeline {
  public static final int WINGS_TICK = 20;
  public static final int CHARGE_TICKS = 40;
  /**
   * The launch runs from the end of the charge, tick 40, to tick 20 + 40 = 60, where the cover
   * starts.
   */
  public static final int LAUNCH_END = WINGS_TICK + CHARGE_TICKS;
  public static final int DEPARTURE_TICKS = 68;
  public static final int DESCENT_TICK = 28;
  public static final int IMPACT_TICK = DESCENT_TICK + 20;
  public static final int STAND_TICK = IMPACT_TICK + 20;
  public static final int ARRIVAL_TICKS = 88;
  public static final double LAUNCH_HEIGHT = 50.0;

  private AnimationTimeline() {}

  public record Pose(
      double height,
      float scale,
      float crouch,
      float flight,
      float landing,
      float wingSpread,
      float wingAlpha,
      float cover,
      float cameraReturn) {}

  /**
   * Height rises linearly from 0 to 50 and scale shrinks from 1 to 0 over ticks 40 to 60. Crouch
   * eases in over ticks 0 to 6, flight over 40 to 45, wing spread over 20 to 40, wing alpha over
   * 20 to 23 and cover over 60 to 68. At tick 50, launch is 0.5, so height is 25 and scale is 0.5.
   */
  public static Pose departure(double tick) {
    double t = clamp(tick, 0, DEPARTURE_TICKS);
    float launch = (float) clamp((t - CHARGE_TICKS) / 20.0, 0, 1);
    float wings = (float) smooth((t - WINGS_TICK) / 20.0);
    return new Pose(
        LAUNCH_HEIGHT * launch,
        1f - launch,
        (float) smooth(t / 6.0),
        (float) smooth((t - CHARGE_TICKS) / 5.0),
        0f,
        wings,
        (float) smooth((t - WINGS_TICK) / 3.0),
        (float) smooth((t - LAUNCH_END) / 8.0),
        0f);
  }

  /**
   * Cover fades over ticks 0 to 8, and height falls from 50 to 0 while scale grows over ticks 28
   * to 48. Flight hands over to landing over ticks 40 to 48. Wings fold over ticks 48 to 68 and
   * wing alpha fades over 64 to 68. Crouch and landing fade as stand rises over ticks 68 to 84,
   * and camera return eases in over 68 to 88.
   */
  public static Pose arrival(double tick) {
    double t = clamp(tick, 0, ARRIVAL_TICKS);
    float descent = (float) clamp((t - DESCENT_TICK) / 20.0, 0, 1);
    float stand = (float) smooth((t - STAND_TICK) / 16.0);
    return new Pose(
        LAUNCH_HEIGHT * (1f - descent),
        descent,
        1f - stand,
        1f - (float) smooth((t - 40.0) / 8.0),
        (float) smooth((t - 40.0) / 8.0) * (1f - stand),
        1f - (float) smooth((t - IMPACT_TICK) / 20.0),
        1f - (float) smooth((t - 64.0) / 4.0),
        1f - (float) smooth(t / 8.0),
        (float) smooth((t - STAND_TICK) / 20.0));
  }

  public static double clamp(double v, double min, double max) {
    return Math.max(min, Math.min(max, v));
  }

  /**
   * Smoothstep 3t² − 2t³ on the clamped input: 0 at or below 0, 0.5 at 0.5, 1 at or above 1, with
   * zero slope at both ends.
   */
  public static double smooth(double v) {
    double t = clamp(v, 0, 1);
    return t * t * (3 - 2 * t);
  }
}
