// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. This is the host's loader, cut down to what the mod needs.
package com.gmail.socraticphoenix.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.JsonUtils;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.crafting.IRecipeFactory;
import net.minecraftforge.common.crafting.JsonContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Loads a mod as the host would: creates its {@code @Mod} class, sets its instance and sided proxy
 * fields, fires pre-init, builds the recipes of its {@code assets/<modid>/recipes} JSON through the
 * factories its {@code _factories.json} names, then fires init and post-init.
 */
public final class HostLauncher {

    private HostLauncher() {
    }

    /**
     * Loads the mod class named by the first argument on the client side and prints what it
     * registered.
     */
    public static void main(String[] args) throws Exception {
        launch(Class.forName(args[0]), Side.CLIENT);
        System.out.println("blocks:  " + ForgeRegistries.BLOCKS.getValuesCollection().stream().map(b -> b.getRegistryName().toString()).collect(Collectors.joining(", ")));
        System.out.println("items:   " + ForgeRegistries.ITEMS.getValuesCollection().stream().map(i -> i.getRegistryName().toString()).collect(Collectors.joining(", ")));
        System.out.println("recipes: " + ForgeRegistries.RECIPES.getValuesCollection().stream().map(r -> r.getRegistryName() + " (" + r.getClass().getSimpleName() + ")").collect(Collectors.joining(", ")));
        NetworkRegistry.INSTANCE.getChannels().forEach((name, channel) -> System.out.println("channel " + name + ": " + channel.getMessages().stream().map(Class::getSimpleName).collect(Collectors.joining(", "))));
    }

    public static Object launch(Class<?> modClass, Side side) throws Exception {
        String modid = modClass.getAnnotation(Mod.class).modid();
        Object mod = modClass.getConstructor().newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                field.set(null, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).getConstructor().newInstance());
            } else if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(null, mod);
            }
        }
        fire(mod, new FMLPreInitializationEvent());
        loadRecipes(modClass.getClassLoader(), modid);
        fire(mod, new FMLInitializationEvent());
        fire(mod, new FMLPostInitializationEvent());
        return mod;
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                method.invoke(mod, event);
            }
        }
    }

    /**
     * Registers each recipe JSON of the mod under "modid:file name", built by the factory its
     * "type" names.
     */
    public static void loadRecipes(ClassLoader loader, String modid) throws Exception {
        URI uri = loader.getResource("assets/" + modid + "/recipes/_factories.json").toURI();
        try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null;
             Stream<Path> files = Files.list(Paths.get(uri).getParent())) {
            Map<String, IRecipeFactory> factories = new HashMap<>();
            // Only the "recipes" section of _factories.json is read; Forge also registers the
            // "ingredients" and "conditions" factories it names.
            for (Map.Entry<String, JsonElement> entry : read(Paths.get(uri)).getAsJsonObject("recipes").entrySet()) {
                factories.put(modid + ":" + entry.getKey(), (IRecipeFactory) Class.forName(entry.getValue().getAsString(), true, loader).getConstructor().newInstance());
            }
            // Only files directly in the recipes folder are taken, and a recipe's "conditions" are
            // never checked; Forge also walks subfolders and skips recipes whose conditions fail.
            List<Path> recipes = files.filter(f -> f.getFileName().toString().matches("[^_].*\\.json")).sorted().collect(Collectors.toList());
            for (Path file : recipes) {
                JsonObject json = read(file);
                IRecipeFactory factory = factories.get(JsonUtils.func_151200_h(json, "type"));
                if (factory == null) {
                    // An unknown type stops loading here, whereas Forge logs the bad recipe and
                    // goes on with the rest.
                    throw new JsonSyntaxException("Unknown recipe type in " + file);
                }
                String name = file.getFileName().toString();
                IRecipe recipe = factory.parse(new JsonContext(modid), json);
                recipe.setRegistryName(new ResourceLocation(modid + ":" + name.substring(0, name.length() - 5)));
                ForgeRegistries.RECIPES.register(recipe);
            }
        }
    }

    private static JsonObject read(Path file) throws Exception {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

}
