/*
 * Marker annotation for types, kept at runtime so code can find it on a class by reflection.
 */
package com.rensavio.obdario.commonlibrary.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventRegister {
}
