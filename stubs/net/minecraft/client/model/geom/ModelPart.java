// Stand-in for Minecraft 1.21.1 (not served here): a model part: cubes and children with a pivot and rotation; rendering
// sends each cube face's four vertices to the consumer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true, skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }

    public void setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

    /**
     * Minecraft's copyFrom also copies the xScale, yScale and zScale fields, which this stub
     * lacks, so parts here never scale.
     */
    public void copyFrom(ModelPart part) {
        xRot = part.xRot; yRot = part.yRot; zRot = part.zRot;
        setPos(part.x, part.y, part.z);
    }

    public void translateAndRotate(PoseStack stack) {
        // Minecraft also applies the part's scale after this rotation; this stub has no scale
        // step.
        stack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) stack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    public void render(PoseStack stack, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) return;
        stack.pushPose();
        translateAndRotate(stack);
        if (!skipDraw) for (Cube cube : cubes) for (Polygon face : cube.polygons) {
            Vector3f normal = stack.last().transformNormal(face.normal, new Vector3f());
            for (Vertex v : face.vertices) {
                Vector3f at = stack.last().pose().transformPosition(new Vector3f(v.pos).div(16));
                consumer.addVertex(at.x, at.y, at.z, color, v.u, v.v, overlay, light, normal.x, normal.y, normal.z);
            }
        }
        for (ModelPart child : children.values()) child.render(stack, consumer, light, overlay, color);
        stack.popPose();
    }

    /** A box from (x, y, z) of the given size in model pixels, as six faces. */
    public static class Cube {
        public final Polygon[] polygons;

        /**
         * Unlike Minecraft, texture offsets, texture size, grow and mirror are not modelled here,
         * and each face maps its corners to UV 0 or 1.
         */
        public Cube(float x, float y, float z, float w, float h, float d) {
            float[] a = {x, y, z}, b = {x + w, y + h, z + d};
            polygons = new Polygon[6];
            for (int axis = 0; axis < 3; axis++) for (int side = 0; side < 2; side++) {
                int u = (axis + 1) % 3, v = (axis + 2) % 3;
                Vertex[] corners = new Vertex[4];
                for (int i = 0; i < 4; i++) {
                    float[] p = new float[3];
                    p[axis] = side == 0 ? a[axis] : b[axis];
                    p[u] = (i == 1 || i == 2) ? b[u] : a[u];
                    p[v] = i >= 2 ? b[v] : a[v];
                    corners[i] = new Vertex(new Vector3f(p[0], p[1], p[2]), i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0);
                }
                float[] n = new float[3];
                n[axis] = side == 0 ? -1 : 1;
                polygons[axis * 2 + side] = new Polygon(corners, new Vector3f(n[0], n[1], n[2]));
            }
        }
    }

    public static class Polygon {
        public final Vertex[] vertices;
        public final Vector3f normal;

        public Polygon(Vertex[] vertices, Vector3f normal) { this.vertices = vertices; this.normal = normal; }
    }

    public static class Vertex {
        public final Vector3f pos;
        public final float u, v;

        public Vertex(Vector3f pos, float u, float v) { this.pos = pos; this.u = u; this.v = v; }
    }
}
