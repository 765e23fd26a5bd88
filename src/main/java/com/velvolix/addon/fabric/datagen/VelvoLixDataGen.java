/*
 * Registers the move-set provider and then the stand-data provider on one pack created from the
 * generator, so both write their output into that same pack.
 */
package com.velvolix.addon.fabric.datagen;

import com.velvolix.addon.fabric.datagen.movesets.VelvoLixMoveSetProvider;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class VelvoLixDataGen implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator dataGen) {
        FabricDataGenerator.Pack pack = dataGen.createPack();

        pack.addProvider(VelvoLixMoveSetProvider::new);
        pack.addProvider(VelvoLixStandDataProvider::new);
    }
}
