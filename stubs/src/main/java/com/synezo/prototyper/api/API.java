// Stand-in for the Prototyper host's plug-in API (the real one ships with the Prototyper application).
package com.synezo.prototyper.api;

public class API {

    private static final PrototypeLoader PROTOTYPE_LOADER = new PrototypeLoader();

    public static PrototypeLoader getPrototypeLoader() {
        return PROTOTYPE_LOADER;
    }
}
