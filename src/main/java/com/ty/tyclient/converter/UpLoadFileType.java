/*
 * Method marker kept at runtime, so reflection on a Retrofit method such as LoadService.uploadFile
 * can detect it.
 */
package com.ty.tyclient.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface UpLoadFileType {
}
