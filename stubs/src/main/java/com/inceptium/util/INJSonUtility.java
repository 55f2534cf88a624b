// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.util;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * JSON of lists of annotated objects, and Base64 text. A list is written as an object holding the
 * array under the simple name of its elements' class, e.g. {"PointTaskReport":[...]}.
 */
public class INJSonUtility {

    public static INJSonUtility getNewInstance() {
        return new INJSonUtility();
    }

    /** The json_Include="1" fields of each element. */
    public String getJSONArrayTOStringFiltering(List<?> list) {
        JSONArray array = new JSONArray();
        JSONObject out = new JSONObject();
        for (Object item : list) {
            JSONObject json = new JSONObject();
            for (Field f : INAbstractRecordObject.fields(item.getClass(), false)) {
                if (!"1".equals(f.getAnnotation(INAnnClass.class).json_Include())) continue;
                try {
                    Object value = f.get(item);
                    json.put(f.getName(), value == null ? "" : value);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
            array.add(json);
        }
        if (!list.isEmpty()) out.put(list.get(0).getClass().getSimpleName(), array);
        return out.toString();
    }

    /** The array held in the object written by getJSONArrayTOStringFiltering, or the text itself when it is an array. */
    public JSONArray getJSONArrayFromStringFiltering(String text) {
        if (text.trim().startsWith("[")) return JSONArray.fromObject(text);
        JSONObject json = JSONObject.fromObject(text);
        for (Object value : json.values()) {
            if (value instanceof JSONArray) return (JSONArray) value;
        }
        return new JSONArray();
    }

    public JSONObject getJSONObjectFromStringFiltering(String text) {
        return JSONObject.fromObject(text);
    }

    public <T> List<T> getListOfObjectFromString(String jsonArray, Class<T> c) {
        List<T> list = new ArrayList<>();
        for (Object item : JSONArray.fromObject(jsonArray)) {
            JSONObject json = (JSONObject) item;
            try {
                T object = c.getDeclaredConstructor().newInstance();
                for (Field f : INAbstractRecordObject.fields(c, false)) {
                    if (json.has(f.getName()) && f.getType() == String.class) f.set(object, json.getString(f.getName()));
                }
                list.add(object);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return list;
    }

    public String getBase64String(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String getDataFromBase64String(String base64) {
        return base64 == null ? "" : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
