// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** Holds the built entity renderers and the camera, and draws entities relative to it. */
public class EntityRenderDispatcher {
    /** camera: where the frame is drawn from. */
    public final Camera f_114358_;
    /** Host-side: name tags drawn since the last clear. */
    public final List<String> nameTags = new ArrayList<>();
    private Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(Camera camera) {
        this.f_114358_ = camera;
    }

    /** Host-side: builds every registered renderer (baking their model layers), as a resource reload does. */
    public void build(EntityModelSet models) {
        renderers = EntityRenderers.createEntityRenderers(
                new EntityRendererProvider.Context(this, models, new ItemInHandRenderer()));
    }

    /** Host-side: the built renderers by entity type. */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }

    /** Host-side: draws one entity (moved relative to the camera); false when its type has no renderer. */
    @SuppressWarnings("unchecked")
    public boolean render(Entity entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<Entity> r = (EntityRenderer<Entity>) renderers.get(entity.m_6095_());
        if (r == null) return false;
        Vec3 cam = f_114358_.m_90583_();
        pose.m_85836_();
        pose.m_252880_((float) (entity.m_20185_() - cam.f_82479_), (float) (entity.m_20186_() - cam.f_82480_),
                (float) (entity.m_20189_() - cam.f_82481_));
        r.m_7392_(entity, entity.m_146908_(), partialTick, pose, buffers, light);
        pose.m_85849_();
        return true;
    }
}
