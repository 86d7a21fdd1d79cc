package com.zalvanor.idea.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Denotes that the annotated method should be called when requested permissions are denied
 * and the user chose "don't ask again".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionNeverAskAgain {
    /**
     * Request code of the permission request this never-ask-again handler answers.
     */
    int value();
}
