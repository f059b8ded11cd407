/*
 * Stand-in for xUtils' ViewUtils (not served by any registry), done by reflection.
 * Fields with @ViewInject(id) get findViewById(id). Methods with @OnClick, @OnItemClick,
 * @OnCompoundButtonCheckedChange, @OnRadioGroupCheckedChange or @OnScrollStateChanged become the
 * matching listener of each view id; ids whose view is absent are skipped. The handler's class and
 * its superclasses are walked, from the top down so that a subclass's binding wins, stopping
 * before android.* and java.* classes.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Both public inject calls run the same reflective walk, and differ only in whether ids are looked
 * up in the activity or under the given root view. Each bound event calls the annotated method
 * through invoke, which passes on the method's own unchecked exception or error unwrapped; a
 * checked exception from the method comes out as a RuntimeException.
 */
public class ViewUtils {

	private interface Finder {
		View find(int id);
	}

	public static void inject(Activity activity) {
		inject(activity, activity::findViewById);
	}

	public static void inject(Object handler, View root) {
		inject(handler, root::findViewById);
	}

	private static void inject(Object handler, Finder finder) {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			chain.add(0, c);
		}
		for (Class<?> c : chain) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					View view = finder.find(viewInject.value());
					if (view != null) {
						field.setAccessible(true);
						try {
							field.set(handler, view);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				bindEvents(handler, method, finder);
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	private static void bindEvents(final Object handler, final Method method, Finder finder) {
		OnClick onClick = method.getAnnotation(OnClick.class);
		if (onClick != null) {
			for (int id : onClick.value()) {
				View view = finder.find(id);
				if (view != null) {
					method.setAccessible(true);
					view.setOnClickListener(v -> invoke(handler, method, v));
				}
			}
		}
		OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
		if (onItemClick != null) {
			for (int id : onItemClick.value()) {
				View view = finder.find(id);
				if (view != null) {
					method.setAccessible(true);
					((AdapterView<?>) view).setOnItemClickListener(
							(parent, v, position, rowId) -> invoke(handler, method, parent, v, position, rowId));
				}
			}
		}
		OnCompoundButtonCheckedChange onChecked = method.getAnnotation(OnCompoundButtonCheckedChange.class);
		if (onChecked != null) {
			for (int id : onChecked.value()) {
				View view = finder.find(id);
				if (view != null) {
					method.setAccessible(true);
					((CompoundButton) view).setOnCheckedChangeListener(
							(buttonView, isChecked) -> invoke(handler, method, buttonView, isChecked));
				}
			}
		}
		OnRadioGroupCheckedChange onGroupChecked = method.getAnnotation(OnRadioGroupCheckedChange.class);
		if (onGroupChecked != null) {
			for (int id : onGroupChecked.value()) {
				View view = finder.find(id);
				if (view != null) {
					method.setAccessible(true);
					((RadioGroup) view).setOnCheckedChangeListener(
							(group, checkedId) -> invoke(handler, method, group, checkedId));
				}
			}
		}
		OnScrollStateChanged onScrollState = method.getAnnotation(OnScrollStateChanged.class);
		if (onScrollState != null) {
			for (int id : onScrollState.value()) {
				View view = finder.find(id);
				if (view != null) {
					method.setAccessible(true);
					((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView listView, int scrollState) {
							invoke(handler, method, listView, scrollState);
						}

						@Override
						public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
						}
					});
				}
			}
		}
	}

	private static void invoke(Object handler, Method method, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
