// Stand-in for an outside startup SDK's lifecycle hook; nothing in the app reads its effect.
package app.lifecycle;

public final class Lifecycle {
    public static void deactivate() {
    }
}
