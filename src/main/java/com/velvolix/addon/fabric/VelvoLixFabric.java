/*
 * Fabric common entry point; it passes all setup on to VelvoLixAddon.init.
 */
package com.velvolix.addon.fabric;

import com.velvolix.addon.VelvoLixAddon;

import net.fabricmc.api.ModInitializer;

public final class VelvoLixFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        VelvoLixAddon.init();
    }
}
