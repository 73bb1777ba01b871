/*
 * Runtime marker for fields that Injection fills by their id name.
 */
package com.zenbefen.android.main.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectByName {
}
