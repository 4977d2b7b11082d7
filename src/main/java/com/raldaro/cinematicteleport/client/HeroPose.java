/*
 * Computes a player body pose for the teleport animation by blending fixed key poses with the
 * weights from an AnimationTimeline.Pose. at starts from a neutral stance and blends in turn
 * toward a crouch, a flight pose and a landing pose chosen by LandingPose. Each step uses mix,
 * which interpolates the three scalar offsets and every joint through lerp. Because each blend
 * works on the previous result, a later weight of 1 fully replaces everything before it.
 */
package com.raldaro.cinematicteleport.client;

import com.raldaro.cinematicteleport.AnimationTimeline;
import com.raldaro.cinematicteleport.LandingPose;

public record HeroPose(float drop, float torso, float head,
        HeroPose.Joint leftArm, HeroPose.Joint rightArm, HeroPose.Joint leftLeg, HeroPose.Joint rightLeg) {
    public record Joint(float x, float y, float z, float bend) {
        Joint mix(Joint b, float t) {
            return new Joint(lerp(x, b.x, t), lerp(y, b.y, t), lerp(z, b.z, t), lerp(bend, b.bend, t));
        }
    }

    private static Joint j(float x, float y, float z, float bend) { return new Joint(x, y, z, bend); }
    private static final Joint ZERO = j(0f, 0f, 0f, 0f);
    private static final HeroPose STAND = new HeroPose(0f, 0f, 0f, ZERO, ZERO, ZERO, ZERO);
    private static final HeroPose CROUCH = new HeroPose(0.38f, 0.22f, -0.16f,
            j(-0.25f, .5f, -.1f, -2.5f), j(-0.25f, -.5f, .1f, -2.5f),
            j(-1.05f, 0, -.14f, 2.1f), j(-1.05f, 0, .14f, 2.1f));
    private static final HeroPose FLIGHT = new HeroPose(0f, -0.08f, -0.25f,
            j(-0.45f, -.18f, -.12f, -1.3f), j(-0.45f, .18f, .12f, -1.3f),
            j(-0.08f, 0, -.045f, 0.16f), j(-0.08f, 0, .045f, 0.16f));

    /**
     * Blend order matters: for example, drop with crouch 0.5 becomes 0.19, flight 0 leaves it
     * there, and an IRON landing at 0.5 then gives 0.19 + (0.36 - 0.19) * 0.5 = 0.275.
     */
    public static HeroPose at(AnimationTimeline.Pose p, LandingPose landing) {
        return STAND.mix(CROUCH, p.crouch()).mix(FLIGHT, p.flight()).mix(landing(landing), p.landing());
    }

    /**
     * The switch has no default branch, so a null type throws instead of yielding a pose.
     */
    private static HeroPose landing(LandingPose type) {
        return switch (type) {
            case IRON -> new HeroPose(0.36f, 1.12f, -0.25f,
                    j(1.30f, -0.25f, -0.55f, -1.0f), j(0.04f, 0.20f, 0.10f, -0.08f),
                    j(-1.50f, -0.20f, -0.24f, 1.70f), j(0.22f, 0.10f, 0.16f, 1.60f));
            case THUNDER -> new HeroPose(0.32f, 0.40f, -0.16f,
                    j(0.35f, -0.25f, -0.60f, -0.70f), j(-0.30f, 0.25f, 0.15f, -0.25f),
                    j(-1.45f, -0.15f, -0.12f, 1.80f), j(0.20f, 0.10f, 0.12f, 1.70f));
            case SPIDER -> new HeroPose(0.48f, 0.98f, -0.25f,
                    j(0.05f, -0.35f, -0.42f, -0.15f), j(0.05f, 0.35f, 0.42f, -0.15f),
                    j(-1.20f, -0.60f, -0.65f, 2.15f), j(-1.20f, 0.60f, 0.65f, 2.15f));
        };
    }

    private HeroPose mix(HeroPose b, float t) {
        return new HeroPose(
                lerp(drop, b.drop, t), lerp(torso, b.torso, t), lerp(head, b.head, t),
                leftArm.mix(b.leftArm, t), rightArm.mix(b.rightArm, t),
                leftLeg.mix(b.leftLeg, t), rightLeg.mix(b.rightLeg, t));
    }

    /**
     * Weights are not clamped: t of 0 gives a, t of 1 gives b, and values outside 0..1 extrapolate
     * past the endpoints.
     */
    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
