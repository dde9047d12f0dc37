// Stand-in for PermissionsDispatcher 3.x (not served by Maven Central): lets a rationale continue or cancel the request.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
