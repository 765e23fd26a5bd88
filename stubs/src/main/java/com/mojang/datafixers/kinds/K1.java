// Stand-in for Mojang DataFixerUpper (com.mojang.serialization / com.mojang.datafixers): marker for a type constructor.
package com.mojang.datafixers.kinds;

public interface K1 {}
