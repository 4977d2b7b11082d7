package com.raldaro.cinematicteleport;

/** Landing pose variants. */
public enum LandingPose {
  /**
   * These are pose variants only. No behavior is attached to them here.
   */
  IRON,
  SPIDER,
  THUNDER
}
