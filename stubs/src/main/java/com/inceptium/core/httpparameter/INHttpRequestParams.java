// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.httpparameter;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of a request, also read from the "::key=value::key=value" form of event parameters. */
public class INHttpRequestParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public INHttpRequestParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public INHttpRequestParams putAll(String pairs) {
        for (String pair : pairs.split("::")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return this;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public String getNoNullParamValue(String key) throws UnsupportedEncodingException {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
