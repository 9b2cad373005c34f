// Stand-in for Forge's net.minecraftforge.fml.ModLoader (plain host stand-in for argmod; not shipped).
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's mod loader: checks the @Mod id against META-INF/mods.toml, constructs the mod, registers
 * its @Mod.EventBusSubscriber classes and posts the loading events in Forge's order.
 */
public class ModLoader {
    private static ModLoader loaded;

    private final String modId;
    private final Object mod;

    private ModLoader(String modId, Object mod) {
        this.modId = modId;
        this.mod = mod;
    }

    /** Loads the mod once; a second call with the same class returns the first load. */
    public static synchronized ModLoader load(Class<?> modClass) {
        // Only one mod can ever be loaded in this stub, while Forge loads every mod it finds.
        if (loaded != null) {
            if (loaded.mod.getClass() == modClass) return loaded;
            throw new IllegalStateException("Another mod is already loaded: " + loaded.modId);
        }
        Mod annotation = modClass.getAnnotation(Mod.class);
        if (annotation == null) throw new IllegalArgumentException(modClass.getName() + " has no @Mod annotation");
        String modId = annotation.value();
        List<String> declared = declaredModIds(modClass.getClassLoader());
        if (!declared.contains(modId)) {
            throw new IllegalStateException("@Mod(\"" + modId + "\") is not declared in META-INF/mods.toml " + declared);
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        FMLJavaModLoadingContext.set(context);
        Object mod;
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new IllegalStateException("Failed to construct mod " + modId, cause);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        IEventBus modBus = context.getModEventBus();
        for (Class<?> c : modClasses(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        loaded = new ModLoader(modId, mod);
        for (IForgeRegistry<?> registry : ForgeRegistries.inOrder()) {
            modBus.post(new RegisterEvent(registry));
        }
        // These posts go out whatever FMLEnvironment.dist is, so the renderer and client-setup
        // events also reach a dedicated server, and no common-setup event is posted. Forge posts
        // FMLCommonSetupEvent first and the client events only on the client.
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterDimensionSpecialEffectsEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new FMLClientSetupEvent());
        // The client then reloads its resources, which builds every entity renderer from its provider.
        Minecraft.m_91087_().buildEntityRenderers();
        return loaded;
    }

    /** The modId values of the [[mods]] entries in every META-INF/mods.toml on the classpath. */
    private static List<String> declaredModIds(ClassLoader loader) {
        List<String> ids = new ArrayList<>();
        try {
            Enumeration<URL> files = loader.getResources("META-INF/mods.toml");
            while (files.hasMoreElements()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(files.nextElement().openStream(),
                        StandardCharsets.UTF_8))) {
                    boolean inMods = false;
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.trim();
                        if (line.startsWith("[")) inMods = line.equals("[[mods]]");
                        // A plain line match that reads only a double-quoted modId on its own
                        // line, whereas Forge parses the whole file as TOML, so other valid TOML
                        // forms are missed here.
                        if (inMods && line.matches("modId\\s*=\\s*\"[^\"]*\".*")) {
                            ids.add(line.substring(line.indexOf('"') + 1, line.indexOf('"', line.indexOf('"') + 1)));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read META-INF/mods.toml", e);
        }
        return ids;
    }

    /** Every class in the mod's package and below, from the folder or jar the @Mod class came from. */
    private static List<Class<?>> modClasses(Class<?> modClass) {
        String pkg = modClass.getPackageName();
        String prefix = pkg.replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                Path dir = root.resolve(prefix);
                try (Stream<Path> files = Files.walk(dir)) {
                    files.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
                }
            } else {
                try (ZipFile jar = new ZipFile(root.toFile())) {
                    jar.stream().map(ZipEntry::getName).filter(n -> n.startsWith(prefix)).forEach(names::add);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes of " + modClass.getName(), e);
        }
        List<Class<?>> classes = new ArrayList<>();
        names.stream().filter(n -> n.endsWith(".class")).sorted().forEach(n -> {
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return classes;
    }
}
