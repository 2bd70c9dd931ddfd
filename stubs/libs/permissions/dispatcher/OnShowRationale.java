// Stand-in for PermissionsDispatcher's @OnShowRationale (4.x is AndroidX only): marks the method that
// explains the permissions before they are asked for again.
// The dispatcher class is written by hand (no annotation processor).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
