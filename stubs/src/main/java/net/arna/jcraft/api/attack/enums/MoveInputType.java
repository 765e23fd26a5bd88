// Stand-in for JCraft's move input types.
package net.arna.jcraft.api.attack.enums;

public enum MoveInputType { LIGHT, HEAVY, BARRAGE, UTILITY, SPECIAL1, SPECIAL2, SPECIAL3, ULTIMATE }
