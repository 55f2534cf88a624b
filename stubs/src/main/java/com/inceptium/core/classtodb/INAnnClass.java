// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.core.classtodb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a record field: save="1" gives it a column, json_Include="1" puts it in the JSON; a method with exposeOnWeb is web-callable. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface INAnnClass {
    String save() default "0";
    int type() default 2;
    String json_Include() default "0";
    int size() default 0;
    boolean createIndex() default false;
    boolean search_Include() default false;
    boolean exposeOnWeb() default false;
}
