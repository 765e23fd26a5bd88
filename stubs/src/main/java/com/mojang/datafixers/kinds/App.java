// Stand-in for Mojang DataFixerUpper (com.mojang.serialization / com.mojang.datafixers): marker for "F applied to A".
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {}
