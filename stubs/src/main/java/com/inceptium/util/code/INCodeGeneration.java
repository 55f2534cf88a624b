// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.util.code;

import java.security.SecureRandom;

/** Random codes shaped by a pattern: each A becomes a letter, each 0 a digit. */
public class INCodeGeneration {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final String pattern;

    public INCodeGeneration(String pattern, boolean random) {
        this.pattern = pattern;
    }

    public String getNewCode() {
        StringBuilder code = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            code.append(c == 'A' ? (char) ('A' + RANDOM.nextInt(26)) : c == '0' ? (char) ('0' + RANDOM.nextInt(10)) : c);
        }
        return code.toString();
    }
}
