package com.zenbefen.android.main.util;

import android.app.Activity;

import java.lang.reflect.Field;

public class Injection {
	/** Sets each @InjectByName field to the view whose id has the field's name. */
	public static void init(Activity activity) {
		for (Field field : activity.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(InjectByName.class)) {
				field.setAccessible(true);
				try {
					field.set(activity, activity.findViewById(activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName())));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
