package com.velvolix.addon.fabric.mixin;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.arna.jcraft.client.util.PlayerCloneClientPlayerEntity;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_897;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the tail of PlayerCloneClientPlayerEntity.updateData to also sync the
 * yRot/xRot/yBodyRot/yHeadRot fields (and their previous-tick values) from the clone.
 */
@Mixin(value = PlayerCloneClientPlayerEntity.class, remap = false)
public abstract class PlayerCloneClientPlayerEntityMixin {

    /**
     * Same field the accessor exposes; read here to copy rotations from.
     */
    @Shadow private PlayerCloneEntity clone;

    /** Field name pairs to sync: {mojangName, intermediaryName, prevMojangName, prevIntermediaryName} */
    private static final String[][] ROT_PAIRS = {
        {"yRot", "field_6031", "yRotO", "field_5982"},
        {"xRot", "field_5965", "xRotO", "field_6004"},
        {"yBodyRot", "field_6283", "yBodyRotO", "field_6220"},
        {"yHeadRot", "field_6241", "yHeadRotO", "field_6259"},
    };

    /** Cached EMF internals so we don't look them up every tick. */
    private static Object emfCapeModel;
    /**
     * Static, so one cache serves every puppet; a different model instance forces a fresh lookup.
     */
    private static Field emfCapeField;

    @Inject(method = "updateData", at = @At("TAIL"), remap = false)
    private void velvoLix$fixAllRotationSync(CallbackInfo ci) {
        PlayerCloneEntity src = this.clone;
        // With no clone there is nothing to copy, and the cape and first-person steps are skipped
        // too.
        if (src == null) return;

        PlayerCloneClientPlayerEntity self = (PlayerCloneClientPlayerEntity) (Object) this;

        // One try around the loop: the first field that cannot be found aborts the remaining
        // pairs.
        try {
            // Sync all rotation fields from clone → self using Mojang/intermediary names
            for (String[] pair : ROT_PAIRS) {
                copyFloatAny(src, self, new String[]{pair[0], pair[1]}); // current
                // Previous-tick values are copied as well, because rendering interpolates between
                // previous and current rotation.
                copyFloatAny(src, self, new String[]{pair[2], pair[3]}); // prev
            }
        } catch (Throwable ignored) {
            // Best-effort only, do not crash
        }

        // These run even when the rotation copy failed, since they sit outside its try.
        velvoLix$disableEmfCape();
        velvoLix$hideInFirstPerson(self);
    }

    /**
     * Hides the puppet in first person while the camera sits at its eyes.
     */
    private static void velvoLix$hideInFirstPerson(PlayerCloneClientPlayerEntity self) {
        class_310 mc = class_310.method_1551();
        class_1297 camera = mc.method_1560();
        boolean firstPerson = camera != null
                && mc.field_1690.method_31044().method_31034()
                && camera.method_33571().method_1025(self.method_33571()) < 0.5;
        // Writes only on a change instead of calling the setter every tick.
        if (self.method_5767() != firstPerson) {
            self.method_5648(firstPerson);
        }
    }

    /**
     * Nulls out the cape model part that EMF injects into the clone's player
     * model, so no EMF cape is rendered on it.
     */
    private void velvoLix$disableEmfCape() {
        try {
            class_310 mc = class_310.method_1551();
            // Skipped while no world is loaded.
            if (mc.field_1687 == null) return;
            // The renderer is looked up for the clone entity; its wrapped renderer is reached
            // through the parent field.
            class_897<?> entityRenderer = mc.method_1561().method_3953(clone);
            // The wrapped living renderer is held in a `parent` field.
            Field parentField = findField(entityRenderer.getClass(), new String[]{"parent"});
            if (parentField == null) return;
            parentField.setAccessible(true);
            Object parent = parentField.get(entityRenderer);
            if (!(parent instanceof class_922<?, ?> livingRenderer)) return;
            Object model = livingRenderer.method_4038();
            // Re-look-up the EMF field only when the model changes.
            if (model != emfCapeModel) {
                emfCapeModel = model;
                emfCapeField = findField(model.getClass(), new String[]{"emf$capeModelPart"});
                if (emfCapeField != null) {
                    emfCapeField.setAccessible(true);
                }
            }
            // Cleared on every call, so a cape part that is set again is removed on the next
            // update.
            if (emfCapeField != null && emfCapeField.get(model) != null) {
                emfCapeField.set(model, null);
            }
        } catch (Throwable ignored) {
            // EMF not installed or internals changed — best effort.
        }
    }

    /**
     * Copies a float field from src to dst, trying each of the given names (Mojang name first, intermediary second).
     */
    private static void copyFloatAny(Object src, Object dst, String[] names) throws Exception {
        Field sf = findField(src.getClass(), names);
        // The throw ends the caller's loop, where it is swallowed.
        if (sf == null) throw new NoSuchFieldException("src: " + Arrays.toString(names));
        sf.setAccessible(true);
        float val = sf.getFloat(src);

        Field df = findField(dst.getClass(), names);
        if (df == null) throw new NoSuchFieldException("dst: " + Arrays.toString(names));
        df.setAccessible(true);
        df.setFloat(dst, val);
    }

    /**
     * Walks up the class hierarchy looking for any of the given field names.
     */
    private static Field findField(Class<?> clazz, String[] names) {
        // getDeclaredField sees only one class's own fields, so inherited fields need this walk;
        // Object is never searched.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            // Within one class the first listed name that exists wins, which is the Mojang name.
            for (String name : names) {
                try {
                    return c.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {}
            }
        }
        // Null when no class in the chain declares any of the names.
        return null;
    }
}
