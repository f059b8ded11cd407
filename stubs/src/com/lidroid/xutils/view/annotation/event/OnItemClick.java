/* Stand-in for xUtils' @OnItemClick (not served by any registry): ViewUtils sets the method as AdapterView.OnItemClickListener; the method takes (AdapterView<?>, View, int, long). */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	int[] value();
}
