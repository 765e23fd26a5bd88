// Stand-in for JCraft's status effects: knockdown, and the daze a stunned target gets.
package net.arna.jcraft.api.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.class_1291;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class JStatusRegistry {
    public static final DeferredRegister<class_1291> REGISTRY = DeferredRegister.create("jcraft", class_5321.method_29180(new class_2960("mob_effect")));
    /**
     * Built from an id string, whereas Minecraft's status effect constructor takes a category and
     * a colour.
     */
    public static final RegistrySupplier<class_1291> KNOCKDOWN = REGISTRY.register("knockdown", () -> new class_1291("jcraft:knockdown"));
    public static final RegistrySupplier<class_1291> DAZED = REGISTRY.register("dazed", () -> new class_1291("jcraft:dazed"));

    private JStatusRegistry() {}
}
