/*
 * Marks a method or constructor, retained at run time, whose value is the custom event id looked
 * up when it runs.
 */
package com.dranolia.mobile.lib.log.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 自定义事件注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface CustomEvent {
    String value();
}
