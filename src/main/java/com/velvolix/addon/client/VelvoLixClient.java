/*
 * Holds a client init hook that does no work when called.
 */
package com.velvolix.addon.client;

public class VelvoLixClient {
    public static void init() {
    }
}
