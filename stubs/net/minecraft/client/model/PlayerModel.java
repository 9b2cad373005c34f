// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** The player model: the humanoid parts plus the outer skin layer (sleeves, pants, jacket). */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;

    /** PlayerModel(root, slim): slim picks the 3-pixel arms, false the wide 4-pixel ones. */
    public PlayerModel(ModelPart root, boolean slim) {
        // The slim flag goes unread here, though Minecraft's PlayerModel stores it, so the arm
        // width comes only from the mesh the root was baked from.
        super(root);
        this.leftSleeve = root.m_171324_("left_sleeve");
        this.rightSleeve = root.m_171324_("right_sleeve");
        this.leftPants = root.m_171324_("left_pants");
        this.rightPants = root.m_171324_("right_pants");
        this.jacket = root.m_171324_("jacket");
    }

    /** Host-side: the player mesh for a 64x64 skin. */
    public static MeshDefinition createMesh(boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh();
        PartDefinition root = mesh.m_171576_();
        float arm = slim ? 3 : 4;
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-arm + 1, -2, -2, arm, 12, 4), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171481_(-1, -2, -2, arm, 12, 4), PartPose.m_171419_(5, 2, 0));
        // These outer-layer boxes are not inflated here, whereas Minecraft grows them by a quarter
        // unit so they sit outside the skin.
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171481_(-arm + 1, -2, -2, arm, 12, 4), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48).m_171481_(-1, -2, -2, arm, 12, 4), PartPose.m_171419_(5, 2, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(-1.9f, 12, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48).m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(1.9f, 12, 0));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32).m_171481_(-4, 0, -2, 8, 12, 4), PartPose.f_171404_);
        return mesh;
    }

    @Override
    protected List<ModelPart> parts() {
        List<ModelPart> all = new ArrayList<>(super.parts());
        all.addAll(List.of(leftSleeve, rightSleeve, leftPants, rightPants, jacket));
        return all;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Only xRot is copied here, whereas Minecraft copies each part's whole pose.
        leftSleeve.f_104203_ = leftArm.f_104203_;
        rightSleeve.f_104203_ = rightArm.f_104203_;
        leftPants.f_104203_ = leftLeg.f_104203_;
        rightPants.f_104203_ = rightLeg.f_104203_;
    }
}
