/*
 * Serves as the mod's entry point. It declares ten dimension keys and queues eighteen entity
 * types, plus a heart block and its item, in deferred registers. Its constructor attaches those
 * registers and two client listeners to the mod event bus. Entity builders and the heart block
 * supplier run only when Forge fires registration, so loading this class builds no game objects.
 * At client setup each of the eighteen entity types is paired with a renderer, and the layer
 * listener supplies mesh definitions for two models.
 */
package com.mivetro.argmod;

import com.mivetro.argmod.block.HeartBlock;
import com.mivetro.argmod.block.ModBlocks;
import com.mivetro.argmod.client.model.KrakenBossModel;
import com.mivetro.argmod.client.model.YounaevModel;
import com.mivetro.argmod.client.renderer.AnomalyRenderer;
import com.mivetro.argmod.client.renderer.ArdyzeRenderer;
import com.mivetro.argmod.client.renderer.DarkSteveRenderer;
import com.mivetro.argmod.client.renderer.EvilWeWRenderer;
import com.mivetro.argmod.client.renderer.GlazasRenderer;
import com.mivetro.argmod.client.renderer.JumpscareRenderer;
import com.mivetro.argmod.client.renderer.KrakenBossRenderer;
import com.mivetro.argmod.client.renderer.KrakenRenderer;
import com.mivetro.argmod.client.renderer.KrakenStatueRenderer;
import com.mivetro.argmod.client.renderer.MassaRenderer;
import com.mivetro.argmod.client.renderer.MoragRenderer;
import com.mivetro.argmod.client.renderer.PlayerCloneRenderer;
import com.mivetro.argmod.client.renderer.StalkerRenderer;
import com.mivetro.argmod.client.renderer.VanyaRenderer;
import com.mivetro.argmod.client.renderer.WavingSteveRenderer;
import com.mivetro.argmod.client.renderer.WeW1919Renderer;
import com.mivetro.argmod.client.renderer.WhiteSteveRenderer;
import com.mivetro.argmod.client.renderer.YounaevRenderer;
import com.mivetro.argmod.entity.AnomalyEntity;
import com.mivetro.argmod.entity.ArdyzeEntity;
import com.mivetro.argmod.entity.DarkSteveEntity;
import com.mivetro.argmod.entity.EvilWeWEntity;
import com.mivetro.argmod.entity.GlazasEntity;
import com.mivetro.argmod.entity.JumpscareEntity;
import com.mivetro.argmod.entity.KrakenBossEntity;
import com.mivetro.argmod.entity.KrakenEntity;
import com.mivetro.argmod.entity.KrakenStatueEntity;
import com.mivetro.argmod.entity.MassaEntity;
import com.mivetro.argmod.entity.MoragEntity;
import com.mivetro.argmod.entity.PlayerCloneEntity;
import com.mivetro.argmod.entity.StalkerEntity;
import com.mivetro.argmod.entity.VanyaEntity;
import com.mivetro.argmod.entity.WavingSteveEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.entity.WhiteSteveEntity;
import com.mivetro.argmod.entity.YounaevEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.sound.ModSounds;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The annotation value must equal the mod id declared in the mod's metadata; Forge then constructs
 * this class once during loading.
 */
@Mod(Argmod.MOD_ID)
public class Argmod {
    /**
     * Namespace used for every ResourceLocation and register in this class, so block, item, entity
     * and dimension ids all come out as argmod:<name>, for example argmod:heart_block.
     */
    public static final String MOD_ID = "argmod";
    
    // Ресурс-ключи для измерений
    public static final ResourceKey<Level> DIMENSION_ONE = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_one"));
    /**
     * Each key is only an identifier typed to the level registry, here argmod:dimension_two;
     * creating it builds no level, and a level matches the key only if its location is exactly
     * this one.
     */
    public static final ResourceKey<Level> DIMENSION_TWO = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_two"));
    public static final ResourceKey<Level> DIMENSION_THREE = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_three"));
    public static final ResourceKey<Level> DIMENSION_FOUR = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_four"));
    public static final ResourceKey<Level> DIMENSION_FIVE = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_five"));
    public static final ResourceKey<Level> DIMENSION_SIX = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_six"));
    public static final ResourceKey<Level> DIMENSION_SEVEN = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_seven"));
    public static final ResourceKey<Level> DIMENSION_EIGHT = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_eight"));
    public static final ResourceKey<Level> DIMENSION_NINE = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_nine"));
    /**
     * The ten keys differ only in their path suffix; a new key needs a distinct path, because two
     * keys built from the same location name the same level.
     */
    public static final ResourceKey<Level> DIMENSION_TEN = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation(MOD_ID, "dimension_ten"));
        
    /**
     * Entries added below are stored as suppliers in insertion order and are built only after the
     * constructor attaches this register to the mod bus and Forge fires entity registration;
     * calling get() on a RegistryObject before that throws.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    
    /**
     * The same string, wew1919, goes to register and to m_20712_, and every entry below keeps that
     * pairing. This entry and Ardyze are the only two that never call m_20702_, so they keep the
     * builder's default for it.
     */
    public static final RegistryObject<EntityType<WeW1919Entity>> WEW1919_ENTITY = ENTITIES.register("wew1919",
        () -> EntityType.Builder.<WeW1919Entity>m_20704_(WeW1919Entity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20712_("wew1919"));
    
    /**
     * The first float passed to m_20699_ is width and the second height, as the existing comments
     * state; 0.6 by 1.8 is reused by most entries.
     */
    public static final RegistryObject<EntityType<VanyaEntity>> VANYA_ENTITY = ENTITIES.register("vanya",
        () -> EntityType.Builder.<VanyaEntity>m_20704_(VanyaEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("vanya"));
    
    /**
     * This entry passes 8 to m_20702_, the smallest value in the class; most entries pass 64.
     */
    public static final RegistryObject<EntityType<JumpscareEntity>> JUMPSCARE_ENTITY = ENTITIES.register("jumpscare",
        () -> EntityType.Builder.<JumpscareEntity>m_20704_(JumpscareEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(8)
            .m_20712_("jumpscare"));
    
    /**
     * MONSTER category, shared with Anomaly, Younaev, Morag, Massa and the kraken boss; the other
     * twelve types use MISC.
     */
    public static final RegistryObject<EntityType<DarkSteveEntity>> DARK_STEVE_ENTITY = ENTITIES.register("dark_steve",
        () -> EntityType.Builder.<DarkSteveEntity>m_20704_(DarkSteveEntity::new, MobCategory.MONSTER)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("dark_steve"));
    
    /**
     * The largest box here, 3.0 wide and 6.5 tall, and the only entry passing 128 to m_20702_.
     */
    public static final RegistryObject<EntityType<AnomalyEntity>> ANOMALY_ENTITY = ENTITIES.register("anomaly",
        () -> EntityType.Builder.<AnomalyEntity>m_20704_(AnomalyEntity::new, MobCategory.MONSTER)
            .m_20699_(3.0f, 6.5f) // Увеличенный размер (ширина 3.0, высота 6.5)
            .m_20702_(128)
            .m_20712_("anomaly"));
    
    public static final RegistryObject<EntityType<WavingSteveEntity>> WAVING_STEVE_ENTITY = ENTITIES.register("waving_steve",
        () -> EntityType.Builder.<WavingSteveEntity>m_20704_(WavingSteveEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("waving_steve"));
    
    /**
     * The only box wider than the default player width yet shorter: 0.9 by 1.5.
     */
    public static final RegistryObject<EntityType<YounaevEntity>> YOUNAEV_ENTITY = ENTITIES.register("younaev",
        () -> EntityType.Builder.<YounaevEntity>m_20704_(YounaevEntity::new, MobCategory.MONSTER)
            .m_20699_(0.9f, 1.5f) // Шире игрока, но ниже (ширина 0.9, высота 1.5)
            .m_20702_(64)
            .m_20712_("younaev"));
    
    public static final RegistryObject<EntityType<KrakenEntity>> KRAKEN_ENTITY = ENTITIES.register("kraken",
        () -> EntityType.Builder.<KrakenEntity>m_20704_(KrakenEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("kraken"));
    
    /**
     * Player-sized MISC entry; its renderer is paired in client setup like every other type
     * registered here.
     */
    public static final RegistryObject<EntityType<PlayerCloneEntity>> PLAYER_CLONE_ENTITY = ENTITIES.register("player_clone",
        () -> EntityType.Builder.<PlayerCloneEntity>m_20704_(PlayerCloneEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("player_clone"));
    
    public static final RegistryObject<EntityType<WhiteSteveEntity>> WHITE_STEVE_ENTITY = ENTITIES.register("white_steve",
        () -> EntityType.Builder.<WhiteSteveEntity>m_20704_(WhiteSteveEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("white_steve"));
    
    /**
     * Stalker and Evil WeW step up from the default box, to 1.2 by 2.4 and 1.4 by 2.8.
     */
    public static final RegistryObject<EntityType<StalkerEntity>> STALKER_ENTITY = ENTITIES.register("stalker",
        () -> EntityType.Builder.<StalkerEntity>m_20704_(StalkerEntity::new, MobCategory.MISC)
            .m_20699_(1.2f, 2.4f) // Крупнее игрока (ширина 1.2, высота 2.4)
            .m_20702_(64)
            .m_20712_("stalker"));
    
    public static final RegistryObject<EntityType<EvilWeWEntity>> EVIL_WEW_ENTITY = ENTITIES.register("evil_wew",
        () -> EntityType.Builder.<EvilWeWEntity>m_20704_(EvilWeWEntity::new, MobCategory.MISC)
            .m_20699_(1.4f, 2.8f) // Ещё крупнее (ширина 1.4, высота 2.8)
            .m_20702_(64)
            .m_20712_("evil_wew"));
    
    public static final RegistryObject<EntityType<MoragEntity>> MORAG_ENTITY = ENTITIES.register("morag",
        () -> EntityType.Builder.<MoragEntity>m_20704_(MoragEntity::new, MobCategory.MONSTER)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("morag"));
    
    /**
     * Like WeW1919, this builder skips m_20702_ and goes straight from size to m_20712_.
     */
    public static final RegistryObject<EntityType<ArdyzeEntity>> ARDYZE_ENTITY = ENTITIES.register("ardyze",
        () -> EntityType.Builder.<ArdyzeEntity>m_20704_(ArdyzeEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20712_("ardyze"));
    
    /**
     * The statue uses its own entity class and type, separate from Kraken and the kraken boss,
     * though it shares the default 0.6 by 1.8 box.
     */
    public static final RegistryObject<EntityType<KrakenStatueEntity>> KRAKEN_STATUE_ENTITY = ENTITIES.register("kraken_statue",
        () -> EntityType.Builder.<KrakenStatueEntity>m_20704_(KrakenStatueEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер игрока (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("kraken_statue"));
    
    /**
     * Same width as Stalker but 3.6 tall, double the default height.
     */
    public static final RegistryObject<EntityType<MassaEntity>> MASSA_ENTITY = ENTITIES.register("massa",
        () -> EntityType.Builder.<MassaEntity>m_20704_(MassaEntity::new, MobCategory.MONSTER)
            .m_20699_(1.2f, 3.6f) // Вдвое выше игрока (ширина 1.2, высота 3.6)
            .m_20702_(64)
            .m_20712_("massa"));
    
    /**
     * Holds the same RegistryObject reference as ModBlocks.QUARANTINE_BLOCK; this class adds no
     * registration for it and only makes it reachable through Argmod.
     */
    public static final RegistryObject<Block> QUARANTINE_BLOCK = com.mivetro.argmod.block.ModBlocks.QUARANTINE_BLOCK;
    
    /**
     * Field order only affects the order in which suppliers are queued, so placing this after the
     * block alias changes nothing at registration time.
     */
    public static final RegistryObject<EntityType<GlazasEntity>> GLAZAS_ENTITY = ENTITIES.register("glazas",
        () -> EntityType.Builder.<GlazasEntity>m_20704_(GlazasEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f) // Стандартный размер (ширина 0.6, высота 1.8)
            .m_20702_(64)
            .m_20712_("glazas"));
    
    // Боссы
    public static final RegistryObject<EntityType<KrakenBossEntity>> KRAKEN_BOSS_ENTITY = ENTITIES.register("kraken_boss",
        () -> EntityType.Builder.<KrakenBossEntity>m_20704_(KrakenBossEntity::new, MobCategory.MONSTER)
            .m_20699_(1.4f, 3.2f) // Размер босса (ширина 1.4, высота 3.2)
            .m_20702_(64)
            .m_20712_("kraken_boss"));
            
    /**
     * Added to ModBlocks.BLOCKS from here; static fields initialise before the constructor body
     * runs, so this entry is queued before the constructor calls ModBlocks.register. The lambda
     * passed to m_60953_ returns 8 for every state, regardless of the state it receives.
     */
    public static final RegistryObject<Block> HEART_BLOCK = ModBlocks.BLOCKS.register("heart_block",
        () -> new HeartBlock(BlockBehaviour.Properties.m_284310_()
            .m_60978_(3.0F)
            .m_60955_()
            .m_60953_((state) -> 8)));
            
    /**
     * HEART_BLOCK.get() sits inside the supplier, so it resolves only when items are registered;
     * Forge registers blocks before items, so the block exists by then. The shared name
     * heart_block does not clash, because block and item live in separate registries.
     */
    public static final RegistryObject<net.minecraft.world.item.Item> HEART_BLOCK_ITEM = ModItems.ITEMS.register("heart_block",
        () -> new net.minecraft.world.item.BlockItem(HEART_BLOCK.get(),
            new net.minecraft.world.item.Item.Properties()));
    
    /**
     * Wires every deferred register and listener onto the mod bus during construction.
     * Registration events fire only after mod construction, so each entry must be queued before
     * then.
     */
    public Argmod() {
        // The mod bus carries loading and registration events, unlike MinecraftForge.EVENT_BUS,
        // which carries in-game events.
        IEventBus modEventBus = net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.get().getModEventBus();
        // Attaching ENTITIES here is what makes the eighteen builder suppliers above run.
        ENTITIES.register(modEventBus);
        // Both the quarantine alias and the heart block entry queued above depend on this call
        // attaching the blocks register.
        com.mivetro.argmod.block.ModBlocks.register(modEventBus);
        // The heart block item was added to ModItems.ITEMS during static initialisation, so it is
        // included when this attaches the items register.
        ModItems.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        // addListener infers the event type from the method's parameter, so each method must take
        // exactly one event of the type it handles.
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onRegisterLayers);
        ModMessages.register();
        // Registers this instance on the game bus, separate from the mod bus used above.
        MinecraftForge.EVENT_BUS.register(this);
    }
    
    /**
     * Maps each model's layer location to the factory that builds its mesh. Forge collects these
     * before entity renderers are constructed, so these two layers are ready for any renderer that
     * bakes them.
     */
    private void onRegisterLayers(net.minecraftforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Passes the method reference, not its result, so createBodyLayer runs when Forge bakes
        // the layers rather than now.
        event.registerLayerDefinition(YounaevModel.LAYER_LOCATION, YounaevModel::createBodyLayer);
        event.registerLayerDefinition(KrakenBossModel.LAYER_LOCATION, KrakenBossModel::createBodyLayer);
    }
    
    /**
     * By client setup all registries are populated, so each get() below returns the registered
     * EntityType instead of throwing.
     */
    private void onClientSetup(final FMLClientSetupEvent event) {
        // Client setup handlers run in parallel across mods; enqueueWork defers the renderer
        // registrations to the main thread after that phase.
        event.enqueueWork(() -> {
            // Each call pairs an entity type with its renderer constructor; the renderer itself is
            // created later, from that constructor reference.
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(WEW1919_ENTITY.get(), WeW1919Renderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(VANYA_ENTITY.get(), VanyaRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(JUMPSCARE_ENTITY.get(), JumpscareRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(DARK_STEVE_ENTITY.get(), DarkSteveRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(ANOMALY_ENTITY.get(), AnomalyRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(WAVING_STEVE_ENTITY.get(), WavingSteveRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(YOUNAEV_ENTITY.get(), YounaevRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(KRAKEN_ENTITY.get(), KrakenRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(WHITE_STEVE_ENTITY.get(), WhiteSteveRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(STALKER_ENTITY.get(), StalkerRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(EVIL_WEW_ENTITY.get(), EvilWeWRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(PLAYER_CLONE_ENTITY.get(), PlayerCloneRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(MORAG_ENTITY.get(), MoragRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(ARDYZE_ENTITY.get(), ArdyzeRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(GLAZAS_ENTITY.get(), GlazasRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(KRAKEN_STATUE_ENTITY.get(), KrakenStatueRenderer::new);
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(MASSA_ENTITY.get(), MassaRenderer::new);
            // The list has eighteen calls, one per entity type registered above; a new entity type
            // needs its own line here.
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(KRAKEN_BOSS_ENTITY.get(), KrakenBossRenderer::new);
        });
    }
}
