// Stand-in for PermissionsDispatcher 3.x (not served by Maven Central): marks a class whose dispatcher is written
// by hand in this project (no annotation processor runs).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
