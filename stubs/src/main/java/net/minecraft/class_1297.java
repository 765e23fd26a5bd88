// Stand-in for Minecraft's Entity (intermediary class_1297): position, motion, rotation, data tracker, removal.
package net.minecraft;

public abstract class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    private final class_1299<?> type;
    private final class_1937 world;
    public final class_2945 field_6011;
    public final class_5819 field_5974;
    public int field_6012;
    public float field_6031, field_5965, field_5982, field_6004;
    public boolean field_6037, field_6007;
    public float fallDistance;
    private class_243 pos = class_243.field_1353, velocity = class_243.field_1353;
    /**
     * Entities start on the ground here, unlike Minecraft, where onGround starts false.
     */
    private boolean onGround = true, invisible, invulnerable, sneaking, sprinting;
    private class_5529 removal;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        // The random is seeded from the id, so it repeats from run to run, unlike Minecraft's
        // unseeded entity random.
        this.field_5974 = new class_5819(id);
        this.field_6011 = new class_2945();
        method_5693();
    }

    protected void method_5693() {}

    public class_1299<?> getEntityType() { return type; }
    public class_1937 method_37908() { return world; }
    public int method_5628() { return id; }
    /**
     * This gives a literal of the type's name, where Minecraft gives a custom name or the
     * translated type name.
     */
    public class_2561 method_5477() { return class_2561.method_43470(type.name()); }

    /**
     * This only saves the last rotation and counts the age, while Minecraft's base tick also
     * handles fire, fluids, portals and more.
     */
    public void method_5773() {
        field_5982 = field_6031;
        field_6004 = field_5965;
        field_6012++;
    }

    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }
    public void method_33574(class_243 p) { pos = p; }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6031 = field_5982 = yaw;
        field_5965 = field_6004 = pitch;
    }

    public float method_17681() { return type.width(); }
    public float method_17682() { return type.height(); }
    public float method_5751() { return method_17682() * 0.85f; }
    public class_243 method_33571() { return pos.method_1031(0, method_5751(), 0); }

    public class_238 method_5829() {
        double w = method_17681() / 2;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w,
                pos.field_1352 + w, pos.field_1351 + method_17682(), pos.field_1350 + w);
    }

    public float method_36454() { return field_6031; }
    public float method_36455() { return field_5965; }
    public void method_36456(float yaw) { field_6031 = yaw; }
    public void method_36457(float pitch) { field_5965 = pitch; }
    public float method_5791() { return 0; }
    public void method_5847(float headYaw) {}
    public void method_5636(float bodyYaw) {}

    /** The unit vector this entity looks along; yaw 0 faces +Z. */
    public class_243 method_5720() {
        double yaw = Math.toRadians(field_6031), pitch = Math.toRadians(field_5965);
        return new class_243(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public void method_5762(double x, double y, double z) {
        velocity = velocity.method_1031(x, y, z);
        standin.Out.print("velocity: %s %s", this, velocity);
    }

    public boolean method_24828() { return onGround; }
    public void setOnGround(boolean ground) { onGround = ground; }
    /**
     * Water and lava are never reported, unlike Minecraft, which checks the fluid around the
     * entity.
     */
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public boolean method_5624() { return sprinting; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneak) { sneaking = sneak; }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean method_5655() { return invulnerable; }
    public boolean method_7325() { return false; }
    public boolean method_5805() { return removal == null; }

    /** Moves by the velocity with gravity onto the flat ground at y = 0; landing hands the fall to method_5747. */
    protected void tickPhysics() {
        // The ground is the flat plane at y = 0 rather than Minecraft's block collision, and
        // nothing moves unless this method is called.
        if (onGround && velocity.method_1027() == 0 && pos.field_1351 <= 0) return;
        class_243 next = pos.method_1019(velocity);
        double vy = (velocity.field_1351 - 0.08) * 0.98;
        boolean landed = next.field_1351 <= 0 && velocity.field_1351 <= 0;
        if (velocity.field_1351 < 0) fallDistance -= (float) velocity.field_1351;
        if (landed) {
            next = new class_243(next.field_1352, 0, next.field_1350);
            vy = 0;
            if (fallDistance > 0) method_5747(fallDistance, 1, method_48923().method_48827());
            fallDistance = 0;
        }
        onGround = landed;
        double friction = landed ? 0.6 : 0.91;
        velocity = new class_243(velocity.field_1352 * friction, vy, velocity.field_1350 * friction);
        if (velocity.method_1027() < 1.0E-6 && landed) velocity = class_243.field_1353;
        pos = next;
    }

    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        return false;
    }

    /**
     * A new holder comes back on each call, where Minecraft returns the world's shared damage
     * sources.
     */
    public class_8109 method_48923() { return new class_8109(); }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public void method_5650(class_5529 reason) {
        if (removal != null) return;
        removal = reason;
        standin.Out.print("removed: %s (%s)", this, reason.label);
    }

    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_31481() { return removal != null; }

    @Override
    public String toString() {
        return type.name() + "#" + id;
    }

    public enum class_5529 {
        field_26998("killed"), field_26999("discarded"), field_27000("unloaded");

        private final String label;

        class_5529(String label) { this.label = label; }
    }
}
