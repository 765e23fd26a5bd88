// Stand-in for JCraft's particle types: the hit sparks.
package net.arna.jcraft.common.util;

public enum JParticleType { HIT_SPARK_1 }
