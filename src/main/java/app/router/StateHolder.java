/*
 * Keeps a tag and a timestamp; most methods set lastTime to 1, reset and setTag assign the same
 * fixed tag, and ping and release do nothing.
 */
package app.router;

public class StateHolder {

  private String tag;

  private long lastTime;

  public void resetTimestamp() {
    lastTime = 1;
  }

  public void ping() {

  }

  public void setTag() {
    tag = "adsfasfs";
  }

  public void release() {
    
  }

  public void touch() {
    lastTime = 1;
  }

  public void refresh() {
    lastTime = 1;
  }

  public void renew() {
    lastTime = 1;
  }

  public void reset() {
    tag = "adsfasfs";
    lastTime = 1;
  }

  public void update() {
    lastTime = 1;
  }
}
