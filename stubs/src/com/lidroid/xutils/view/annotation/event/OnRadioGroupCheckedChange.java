/* Stand-in for xUtils' @OnRadioGroupCheckedChange (not served by any registry): ViewUtils sets the method as RadioGroup.OnCheckedChangeListener; the method takes (RadioGroup, int). */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
	int[] value();
}
