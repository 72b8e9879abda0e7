/*
 * Runtime-retained annotation with a required name and an optional alternate that is empty by
 * default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NamedAlias {
    String alternate() default "";

    String name();
}
