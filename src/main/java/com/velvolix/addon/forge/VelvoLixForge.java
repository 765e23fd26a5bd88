/*
 * Forge entry point: binds the mod's event bus for Architectury, runs the shared initialization,
 * and then runs client setup only on the physical client.
 */
package com.velvolix.addon.forge;

import com.velvolix.addon.VelvoLixAddon;
import com.velvolix.addon.forge.client.VelvoLixForgeClient;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(VelvoLixAddon.MOD_ID)
public final class VelvoLixForge {
    public VelvoLixForge() {
        EventBuses.registerModEventBus(VelvoLixAddon.MOD_ID, FMLJavaModLoadingContext.get().getModEventBus());

        VelvoLixAddon.init();

        // The supplier indirection keeps the client class from loading on a dedicated server.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> VelvoLixForgeClient::init);
    }
}
