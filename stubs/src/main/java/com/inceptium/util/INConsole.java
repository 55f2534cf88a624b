// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.util;

public class INConsole {

    public static void println(String text) {
        System.out.println(text);
    }
}
