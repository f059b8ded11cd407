/* Stand-in for xUtils' @OnScrollStateChanged (not served by any registry): ViewUtils sets the method as AbsListView.OnScrollListener's onScrollStateChanged; the method takes (AbsListView, int). */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnScrollStateChanged {
	int[] value();
}
