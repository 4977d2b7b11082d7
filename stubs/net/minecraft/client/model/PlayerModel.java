// Stand-in for Minecraft 1.21.1 (not served here): the player model: the humanoid parts plus their outer skin layer.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart jacket = part(0, 0, -4, 0, -2, 8, 12, 4);
    /**
     * Arms and sleeves are always 4 pixels wide here, whereas Minecraft's slim player model uses
     * 3-pixel arms and also has cloak and ear parts.
     */
    public final ModelPart rightSleeve = part(-5, 2, -3, -2, -2, 4, 12, 4), leftSleeve = part(5, 2, -1, -2, -2, 4, 12, 4);
    public final ModelPart rightPants = part(-1.9F, 12, -2, 0, -2, 4, 12, 4), leftPants = part(1.9F, 12, -2, 0, -2, 4, 12, 4);

    @Override public List<ModelPart> parts() {
        List<ModelPart> parts = new ArrayList<>(super.parts());
        parts.addAll(List.of(jacket, rightSleeve, leftSleeve, rightPants, leftPants));
        return parts;
    }

    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        jacket.copyFrom(body);
        rightSleeve.copyFrom(rightArm);
        leftSleeve.copyFrom(leftArm);
        rightPants.copyFrom(rightLeg);
        leftPants.copyFrom(leftLeg);
    }
}
