// Stand-in for the Prototyper host's plug-in API (the real one ships with the Prototyper application).
package com.synezo.prototyper.api.plugins;

public interface IPlugin {

    String getName();

    void run();
}
