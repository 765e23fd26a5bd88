// Stand-in host's plain living mob, spawned by the launcher's "spawn mob" command.
package standin.host;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

public class Mob extends class_1308 {
    static final class_1299<Mob> TYPE = new class_1299<>((type, world) -> new Mob(world), 0.6f, 1.95f, "mob");

    public Mob(class_1937 world) {
        super(TYPE, world);
    }
}
