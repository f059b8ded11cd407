/* Stand-in for xUtils' @Id (not served by any registry): marks the key field; without it DbUtils takes the field named id or _id. An int or long key is autoincremented. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
