/*
 * Pins the timeline's key ticks: departure goes from height 0 at scale 1 (tick 40) to height 50 at
 * scale 0 (tick 60) and is frozen from tick 68 on, while arrival comes down from height 50 (tick
 * 28) to 0 at scale 1 (tick 48).
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AnimationTimelineTest {
  @Test void departureAndArrivalHitTheirDocumentedTicks() {
    assertEquals(0, AnimationTimeline.departure(40).height());
    assertEquals(1f, AnimationTimeline.departure(40).scale());
    assertEquals(50, AnimationTimeline.departure(60).height());
    assertEquals(0f, AnimationTimeline.departure(60).scale());
    assertEquals(AnimationTimeline.departure(68), AnimationTimeline.departure(500));
    assertEquals(50, AnimationTimeline.arrival(28).height());
    assertEquals(0, AnimationTimeline.arrival(48).height());
    assertEquals(1f, AnimationTimeline.arrival(48).scale());
    assertEquals(1f, AnimationTimeline.arrival(88).cameraReturn());
    // The curve 3t²−2t³ at t = 0.25 gives 0.1875 − 0.03125 = 0.15625.
    assertEquals(0.15625, AnimationTimeline.smooth(0.25));
  }
}
