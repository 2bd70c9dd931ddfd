// Stand-in for PermissionsDispatcher's PermissionRequest (4.x is AndroidX only): a pending request the
// rationale either goes on with or cancels.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
