package com.gmail.socraticphoenix.plasma.reflection.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method as a listener for events of its parameter type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventListener {

    /**
     * When true, cancelled events are not delivered to this listener.
     */
    boolean ignoreCanceled() default false;

}
