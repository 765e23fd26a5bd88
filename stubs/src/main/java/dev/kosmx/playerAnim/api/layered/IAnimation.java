// Stand-in for playerAnimator's animation: something a player model plays.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {}
