// Stand-in for Minecraft 1.21.1 (not served here): the humanoid model with its standard part layout.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart head = part(0, 0, -4, -8, -4, 8, 8, 8), hat = part(0, 0, -4, -8, -4, 8, 8, 8);
    public final ModelPart body = part(0, 0, -4, 0, -2, 8, 12, 4);
    public final ModelPart rightArm = part(-5, 2, -3, -2, -2, 4, 12, 4), leftArm = part(5, 2, -1, -2, -2, 4, 12, 4);
    public final ModelPart rightLeg = part(-1.9F, 12, -2, 0, -2, 4, 12, 4), leftLeg = part(1.9F, 12, -2, 0, -2, 4, 12, 4);

    protected static ModelPart part(float px, float py, float x, float y, float z, float w, float h, float d) {
        ModelPart part = new ModelPart(List.of(new ModelPart.Cube(x, y, z, w, h, d)), new LinkedHashMap<>());
        part.setPos(px, py, 0);
        return part;
    }

    public List<ModelPart> parts() { return List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg); }

    /** Standing pose looking along the given head angles; body and head offsets are left as they are. */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Unlike Minecraft, limb swing, age and entity state are ignored here, so no walk, crouch,
        // arm-pose or attack motion is set.
        head.yRot = netHeadYaw * (float) Math.PI / 180; head.xRot = headPitch * (float) Math.PI / 180; head.zRot = 0;
        body.xRot = body.yRot = body.zRot = 0;
        for (ModelPart limb : List.of(rightArm, leftArm, rightLeg, leftLeg)) limb.xRot = limb.yRot = limb.zRot = 0;
        rightArm.setPos(-5, 2, 0);
        leftArm.setPos(5, 2, 0);
        hat.copyFrom(head);
    }

    /**
     * Minecraft also copies crouching, riding, youth and arm-pose fields, whereas here only part
     * pivots and rotations are copied.
     */
    public void copyPropertiesTo(HumanoidModel<T> model) {
        for (int i = 0; i < parts().size(); i++) model.parts().get(i).copyFrom(parts().get(i));
    }

    public void translateToHand(HumanoidArm arm, PoseStack stack) { (arm == HumanoidArm.LEFT ? leftArm : rightArm).translateAndRotate(stack); }
}
