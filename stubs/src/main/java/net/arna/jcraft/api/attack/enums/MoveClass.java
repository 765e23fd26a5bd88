// Stand-in for JCraft's move classes: the move keys.
package net.arna.jcraft.api.attack.enums;

public enum MoveClass { LIGHT, HEAVY, BARRAGE, UTILITY, SPECIAL1, SPECIAL2, SPECIAL3, ULTIMATE }
