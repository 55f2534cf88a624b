// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.app;

/** What the host calls once when it loads a plug-in. */
public interface INAppInitClass {

    void init();

    String[] getPackagePrefixToFindNewClass();
}
