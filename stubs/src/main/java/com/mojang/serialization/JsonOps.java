// Stand-in for Mojang DataFixerUpper (com.mojang.serialization / com.mojang.datafixers): token meaning "JSON via gson".
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}
}
