// Stand-in for JCraft's shockwave handler: prints each shockwave added.
package net.arna.jcraft.api.component.world;

import net.minecraft.class_243;

public class CommonShockwaveHandlerComponent {
    public void addShockwave(class_243 pos, class_243 direction, float size) {
        standin.Out.print("shockwave: at %s direction %s size %.2f", pos, direction, size);
    }
}
