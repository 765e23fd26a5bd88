package com.velvolix.addon.fabric.datagen;

import com.velvolix.addon.common.register.StandTypeRegistry;
import com.velvolix.addon.common.stand.VelvoLixStandEntity;

import java.util.function.BiConsumer;

import net.arna.jcraft.api.datagen.JCraftStandDataProvider;
import net.arna.jcraft.api.stand.StandData;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2960;

/**
 * Supplies the stand data for MOODY_BLUES to the JCraft stand data generator.
 */
public class VelvoLixStandDataProvider extends JCraftStandDataProvider {
    public VelvoLixStandDataProvider(FabricDataOutput dataOutput) {
        super(dataOutput);
    }

    @Override
    protected void configure(BiConsumer<class_2960, StandData> provider) {
        // The entry is keyed by the registry id of StandTypeRegistry.MOODY_BLUES, and
        // VelvoLixStandEntity.DATA is the value written for it.
        provider.accept(StandTypeRegistry.MOODY_BLUES.getId(), VelvoLixStandEntity.DATA);
    }
}
