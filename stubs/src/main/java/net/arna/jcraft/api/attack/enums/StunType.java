// Stand-in for JCraft's stun types.
package net.arna.jcraft.api.attack.enums;

public enum StunType { BURSTABLE, UNBURSTABLE }
