/*
 * Reports the current platform target, which is always the fixed string "fabric", to any caller.
 */
package architectury_inject_moody_blues_common_360cfcb2f67d4e5ebc576c5eaded360b_5817fa2a42425d932fbecb1003cfc79731e5f5389a80323484c1ce4f17e3180dmoody_bluescommon100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
