// Stand-in for PermissionsDispatcher's @RuntimePermissions (4.x is AndroidX only): marks a class whose
// permission checks go through a (hand-written) dispatcher class.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
