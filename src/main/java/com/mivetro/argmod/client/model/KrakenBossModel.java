/*
 * Builds and poses a six-part humanoid mesh for the boss. createBodyLayer lays the cubes out on a
 * 128 × 128 texture, the constructor looks each part up by the same names, m_6973_ turns the head
 * and swings the limbs before each draw, and m_7695_ draws the parts with the pose, light and tint
 * it is given. LAYER_LOCATION names the layer argmod:kraken_boss, main, so the part names in
 * createBodyLayer and the constructor must stay in step.
 */
package com.mivetro.argmod.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Модель босса (DeepWarden). Sized to the boss hitbox, 1.4 × 3.2 blocks: 22 units wide and 51 tall
 * from the ground (y 24) up, 16 units to a block. The head follows the look, arms and legs swing
 * with the walk.
 */
public class KrakenBossModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("argmod", "kraken_boss"), "main");

    /**
     * Parts are kept as fields so m_6973_ can pose them and m_7695_ can draw them; each is a
     * direct child of the root.
     */
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * The names looked up here must be exactly those given in createBodyLayer.
     */
    public KrakenBossModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /**
     * A cube's height in the model is its part's pivot plus the cube's own offset. The head pivots
     * at y −15 and its cube runs −12 to 0, giving −27 to −15. The legs pivot at 5 and run 19 down
     * to 24, the ground, for 51 units in all, about 3.19 blocks.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Голова: 12 units, from y −27 to −15
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-6.0F, -12.0F, -6.0F, 12.0F, 12.0F, 12.0F), PartPose.m_171419_(0.0F, -15.0F, 0.0F));
        // Тело: 22 wide, from y −15 to 5
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 24)
                .m_171481_(-11.0F, 0.0F, -6.0F, 22.0F, 20.0F, 12.0F), PartPose.m_171419_(0.0F, -15.0F, 0.0F));
        // Руки-щупальца hang from the shoulders
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(68, 0)
                .m_171481_(-6.0F, -2.0F, -3.0F, 6.0F, 26.0F, 6.0F), PartPose.m_171419_(-11.0F, -13.0F, 0.0F));
        // The arm cubes grow outward from shoulder pivots at x ±11, so the arms span x −17 to 17
        // and y −15 to 11.
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(68, 32)
                .m_171481_(0.0F, -2.0F, -3.0F, 6.0F, 26.0F, 6.0F), PartPose.m_171419_(11.0F, -13.0F, 0.0F));
        // Ноги: from y 5 to the ground
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 56)
                .m_171481_(-4.0F, 0.0F, -4.0F, 8.0F, 19.0F, 8.0F), PartPose.m_171419_(-5.5F, 5.0F, 0.0F));
        // Texture offsets keep the boxes apart on the sheet: a w × h × d box takes 2(w + d) × (d +
        // h) texels, so each 8 × 19 × 8 leg takes 32 × 27, at x 0 and 32 from row 56.
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(32, 56)
                .m_171481_(-4.0F, 0.0F, -4.0F, 8.0F, 19.0F, 8.0F), PartPose.m_171419_(5.5F, 5.0F, 0.0F));
        // The 128 × 128 size is the sheet the texture offsets above are measured against.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    /**
     * Angles come in as degrees and parts take radians, so a 90° head yaw becomes π/2. The swing
     * is a cosine of the walk position scaled by limbSwingAmount. At limbSwing 0 and amount 1 it
     * is 1.4, so the right leg tilts 1.4 and the left −1.4, while each arm takes half of its own
     * side's leg value with the opposite sign: right arm −0.7, left 0.7. Standing still, with
     * amount 0, leaves every limb at 0.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        this.rightLeg.f_104203_ = swing;
        this.leftLeg.f_104203_ = -swing;
        this.rightArm.f_104203_ = -swing * 0.5F;
        this.leftArm.f_104203_ = swing * 0.5F;
    }

    /**
     * Draws all six parts in a fixed order with the caller's pose, light, overlay and colour; a
     * part left out of this array would be posed but never drawn.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        for (ModelPart part : new ModelPart[] { head, body, rightArm, leftArm, rightLeg, leftLeg }) {
            part.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
