/*
 * Stores a bend angle and hinge height for each ModelPart and renders a cube with its geometry
 * curved about the X axis around that hinge. Callers set, copy or clear bends per part. render
 * cuts each face into horizontal bands with clip, rotates each vertex by an angle that depends on
 * its height relative to the hinge, and emits quads with one rotated normal per band.
 */
package com.raldaro.cinematicteleport.client;

import com.raldaro.cinematicteleport.AnimationTimeline;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/**
 * Bends model cubes smoothly around a horizontal hinge when rendering.
 */
public final class BendingRig {
    private record Bend(float angle, float pivot) {}
    /**
     * Weak keys let entries disappear along with their model parts. A missing entry means no bend.
     */
    private static final WeakHashMap<ModelPart, Bend> BENDS = new WeakHashMap<>();

    private BendingRig() {
    }

    public static void set(ModelPart part, float bend) {
        set(part, bend, 6);
    }

    public static void set(ModelPart part, float bend, float pivot) {
        // Bends under 0.001 radians remove the entry, so get then returns 0 and pivot returns the
        // default 6.
        if (Math.abs(bend) < 0.001F) BENDS.remove(part); else BENDS.put(part, new Bend(bend, pivot));
    }

    public static float get(ModelPart part) { Bend bend=BENDS.get(part); return bend == null ? 0 : bend.angle; }
    public static float pivot(ModelPart part) { Bend bend=BENDS.get(part); return bend == null ? 6 : bend.pivot; }

    public static void copy(ModelPart from, ModelPart to) {
        // Also removes the target's bend when the source has none, so both parts match afterwards.
        Bend bend = BENDS.get(from); if (bend == null) BENDS.remove(to); else BENDS.put(to, bend);
    }

    public static void clear() {
        BENDS.clear();
    }

    private record Vertex(float x, float y, float z, float u, float v) {
        Vertex mix(Vertex b, float t) {
            return new Vertex(x + (b.x - x) * t, y + (b.y - y) * t, z + (b.z - z) * t,
                    u + (b.u - u) * t, v + (b.v - v) * t);
        }
    }

    public static void render(ModelPart.Cube cube, float bend, float pivot, PoseStack.Pose pose, VertexConsumer buffer,
                              int light, int overlay, int color) {
        for (ModelPart.Polygon face : cube.polygons) {
            List<Vertex> polygon = Arrays.stream(face.vertices)
                    .map(vertex -> new Vertex(vertex.pos.x, vertex.pos.y, vertex.pos.z, vertex.u, vertex.v))
                    .toList();
            // Each polygon is cut into bands around the hinge; every band gets a normal rotated
            // by the bend at its average height.
            for (int band = 0; band < 4; band++) {
                List<Vertex> slice = polygon;
                // With pivot 6, the bands are y ≤ 5, 5 to 6, 6 to 7 and y ≥ 7.
                if (band > 0) slice = clip(slice, pivot - 2 + band, true);
                if (band < 3) slice = clip(slice, pivot - 1 + band, false);
                // A face lying wholly outside this band clips to fewer than three vertices and is
                // skipped.
                if (slice.size() < 3) continue;
                float averageY = 0;
                for (Vertex v : slice) averageY += v.y / slice.size();
                Vector3f normal = new Vector3f(face.normal).rotateX(angle(bend, pivot, averageY));
                pose.transformNormal(normal, normal);
                // Fan-triangulates the slice. Each triangle repeats its last corner to fill the
                // four vertices of a quad.
                for (int i = 1; i < slice.size() - 1; i++) {
                    vertex(slice.get(0), bend, pivot, pose, buffer, light, overlay, color, normal);
                    vertex(slice.get(i), bend, pivot, pose, buffer, light, overlay, color, normal);
                    vertex(slice.get(i + 1), bend, pivot, pose, buffer, light, overlay, color, normal);
                    vertex(slice.get(i + 1), bend, pivot, pose, buffer, light, overlay, color, normal);
                }
            }
        }
    }

    private static float angle(float bend, float pivot, float y) {
        // The smoothing input runs from 0 at pivot - 1 to 1 at pivot + 1; for example, pivot 6 and
        // y 6 give 0.5.
        return bend * (float) AnimationTimeline.smooth((y - pivot + 1) / 2);
    }

    private static void vertex(Vertex v, float bend, float pivot, PoseStack.Pose pose, VertexConsumer buffer,
                               int light, int overlay, int color, Vector3f normal) {
        // Rotates about the hinge at height pivot, using this vertex's own height for the angle,
        // then divides by 16 to turn model units into block units.
        Vector3f point = new Vector3f(v.x, v.y - pivot, v.z)
                .rotateX(angle(bend, pivot, v.y)).add(0, pivot, 0).div(16);
        pose.pose().transformPosition(point);
        buffer.addVertex(point.x, point.y, point.z, color, v.u, v.v, overlay, light,
                normal.x, normal.y, normal.z);
    }

    /**
     * One Sutherland–Hodgman pass against the plane at height y. It keeps points at or above the
     * plane when lower is true, and at or below otherwise. Starting with the last vertex closes
     * the loop.
     */
    private static List<Vertex> clip(List<Vertex> source, float y, boolean lower) {
        List<Vertex> out = new ArrayList<>();
        if (source.isEmpty()) return out;
        Vertex a = source.get(source.size() - 1);
        for (Vertex b : source) {
            boolean ai = lower ? a.y >= y : a.y <= y, bi = lower ? b.y >= y : b.y <= y;
            // Reached only when a and b lie on opposite sides, so b.y never equals a.y. For
            // example, a.y 4, b.y 8 and plane 6 give t 0.5, a midpoint with UVs interpolated the
            // same way.
            if (ai != bi) out.add(a.mix(b, (y - a.y) / (b.y - a.y)));
            if (bi) out.add(b);
            a = b;
        }
        return out;
    }
}
