/*
 * After each updateData, reflection copies the current and previous values of four rotation pairs
 * from the PlayerCloneEntity in clone onto this client-side entity. It then clears a model field
 * named emf$capeModelPart reached through the renderer's "parent" field. Finally, m_6842_ is
 * toggled depending on how close the camera entity is. Reflection failures are caught and ignored
 * at each stage, so a failure in one stage does not stop the stages after it.
 */
package com.velvolix.addon.forge.mixin;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.arna.jcraft.client.util.PlayerCloneClientPlayerEntity;
import net.arna.jcraft.common.entity.PlayerCloneEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerCloneClientPlayerEntity.class, remap = false)
public abstract class PlayerCloneClientPlayerEntityMixin {

    @Shadow
    private PlayerCloneEntity clone;

    @Inject(method = "updateData", at = @At("TAIL"), remap = false)
    private void velvoLix$fixAllRotationSync(CallbackInfo ci) {
        PlayerCloneEntity src = this.clone;
        // Without a clone nothing runs, including the cape and hiding steps.
        if (src == null) return;
        final PlayerCloneClientPlayerEntity self = (PlayerCloneClientPlayerEntity)(Object)this;

        // A missing field throws out of the loop, so pairs listed after it are skipped, but the
        // two calls below still run.
        try {
            for (String[] p : ROT_PAIRS) {
                // Both the current field (first two names) and the previous field (last two names)
                // of each row are copied.
                copyFloatAny(src, self, new String[]{p[0], p[1]});
                copyFloatAny(src, self, new String[]{p[2], p[3]});
            }
        } catch (Throwable ignored) {
        }
        velvoLix$disableEmfCape();
        velvoLix$hideInFirstPerson(self);
    }

    private static void velvoLix$hideInFirstPerson(PlayerCloneClientPlayerEntity self) {
        Minecraft mc = Minecraft.m_91087_();
        Entity cam = mc.m_91288_();
        // Hide the clone when the first-person camera sits inside its head
        boolean shouldHide = cam != null
                && mc.f_91066_.m_92176_().m_90612_()
                && cam.m_146892_().m_82557_(self.m_146892_()) < 0.5;
        // m_6842_ is called only when the state actually changes.
        if (self.m_20145_() != shouldHide) {
            self.m_6842_(shouldHide);
        }
    }

    // Each row: current and previous rotation field, by Mojang name and by intermediary name
    private static final String[][] ROT_PAIRS = new String[][]{
            {"yRot",   "field_6031",  "yRotO",   "field_5982"},
            {"xRot",   "field_5965",  "xRotO",   "field_6004"},
            {"yBodyRot","field_6283", "yBodyRotO","field_6220"},
            {"yHeadRot","field_6241", "yHeadRotO","field_6259"}
    };

    /**
     * These two fields are static, so they form one cache shared by all clone instances, keyed by
     * model identity; the field lookup is redone only when a different model object appears.
     */
    private static Object emfCapeModel = null;
    private static Field  emfCapeField = null;

    private void velvoLix$disableEmfCape() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;
            EntityRenderer<?> renderer = mc.m_91290_().m_114382_(this.clone);
            Field parentField = findField(renderer.getClass(), new String[]{"parent"});
            if (parentField == null) return;
            parentField.setAccessible(true);
            Object parent = parentField.get(renderer);
            // Stops here unless the parent is a LivingEntityRenderer, because only that type
            // provides the model below.
            if (! (parent instanceof LivingEntityRenderer<?, ?> lrr)) return;

            Object model = lrr.m_7200_();
            if (model != emfCapeModel) {
                emfCapeModel = model;
                emfCapeField = findField(model.getClass(), new String[]{"emf$capeModelPart"});
                if (emfCapeField != null) emfCapeField.setAccessible(true);
            }
            // Writes null only when the field exists and still holds a value.
            if (emfCapeField != null && emfCapeField.get(model) != null) {
                emfCapeField.set(model, null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * The exception message says which side lacked the field. getFloat and setFloat also throw if
     * the field is not a float, and every exception propagates to the caller's catch.
     */
    private static void copyFloatAny(Object src, Object dst, String[] names) throws Exception {
        Field sf = findField(src.getClass(), names);
        if (sf == null) throw new NoSuchFieldException("src: " + Arrays.toString(names));
        sf.setAccessible(true);
        float val = sf.getFloat(src);

        Field df = findField(dst.getClass(), names);
        if (df == null) throw new NoSuchFieldException("dst: " + Arrays.toString(names));
        df.setAccessible(true);
        df.setFloat(dst, val);
    }

    private static Field findField(Class<?> c, String[] names) {
        // Walks up from c, stopping before Object, and tries the names in order at each class. A
        // subclass that declares the second name therefore wins over a superclass that declares
        // the first. Returns null if no class matches.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (String n : names) {
                try { return k.getDeclaredField(n); } catch (NoSuchFieldException ignored) {}
            }
        }
        return null;
    }
}
