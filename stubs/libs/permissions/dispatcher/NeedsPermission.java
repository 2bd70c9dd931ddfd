// Stand-in for PermissionsDispatcher's @NeedsPermission (4.x is AndroidX only): marks the method that
// needs the permissions.
// The dispatcher class is written by hand (no annotation processor).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
