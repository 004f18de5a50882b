/*
 * Base observer: apply must handle events, while onChanged does nothing by default.
 */
package unnamed;

public abstract class Observer {
  public static final Observer EMPTY = new DefaultObserver();

  public void onChanged(Session session) {
  }

  public abstract void apply(Event event);

}
