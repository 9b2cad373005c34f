/*
 * Builds and poses a four-part mesh for the Younaev entity. createBodyLayer lays out a head, a
 * body and two legs on a 64 × 32 texture, the constructor looks them up by the same names, m_6973_
 * turns the head and swings the legs before each draw, and m_7695_ draws the four parts.
 * LAYER_LOCATION names the layer argmod:younaev, main.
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
 * Модель Younaev. YounaevRenderer scales it by 1.6 × 1.35, so it is 9 units wide and 18 tall to
 * fill the 0.9 × 1.5 hitbox. The head follows the look, legs swing with the walk.
 */
public class YounaevModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("argmod", "younaev"), "main");

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * The names looked up here must be exactly those given in createBodyLayer.
     */
    public YounaevModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /**
     * Heights are pivot plus cube offset: head 6 to 12, body 12 to 18, legs 18 to 24, so the model
     * is 18 units tall and 9 wide. After the renderer's 1.6 × 1.35 scale that is 14.4 units (0.9
     * blocks) wide and 24.3 units (about 1.52 blocks) tall.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Голова: from y 6 to 12
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-3.5F, -6.0F, -3.0F, 7.0F, 6.0F, 6.0F), PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        // Тело: 9 wide, from y 12 to 18
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 12)
                .m_171481_(-4.5F, 0.0F, -2.5F, 9.0F, 6.0F, 5.0F), PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        // Ноги: from y 18 to the ground
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F), PartPose.m_171419_(-2.25F, 18.0F, 0.0F));
        // Leg pivots at x ±2.25 put the two 4-wide legs at −4.25 to 4.25, inside the 9-wide body.
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(48, 0)
                .m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F), PartPose.m_171419_(2.25F, 18.0F, 0.0F));
        // With a w × h × d box taking 2(w + d) × (d + h) texels, the head takes 26 × 12 at the top
        // left. The body takes 28 × 11 from row 12, and each leg takes 16 × 10, at x 32 and 48.
        // All of them fit the 64 × 32 sheet.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /**
     * Degrees become radians for the head. The legs get an opposite swing of cos(limbSwing ×
     * 0.6662) × 1.4 × limbSwingAmount, at most ±1.4 radians at full walk and 0 when standing.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        this.rightLeg.f_104203_ = swing;
        this.leftLeg.f_104203_ = -swing;
    }

    /**
     * Draws the four parts in a fixed order with the caller's pose, light, overlay and colour.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        for (ModelPart part : new ModelPart[] { head, body, rightLeg, leftLeg }) {
            part.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
