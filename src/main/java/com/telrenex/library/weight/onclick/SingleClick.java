package com.telrenex.library.weight.onclick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler that should ignore repeated clicks in quick succession. The guard itself
 * is woven around the marked methods at build time by an aspect; without weaving the annotation
 * has no effect.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
}
