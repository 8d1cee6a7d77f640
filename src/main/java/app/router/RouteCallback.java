/*
 * Base callback whose onStart and onStop hooks do nothing.
 */
package app.router;

public class RouteCallback {
  public void onStart() {

  }

  public void onStop() {}
}
