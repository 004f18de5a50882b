/*
 * An sv task whose k method calls X(false, 2, 0) on its owning Event.
 */
package unnamed;

class CloseTask extends sv {
  final Event owner;

  CloseTask(Event owner, String name, Object... objArr) {
    super(name, objArr);
    this.owner = owner;
  }

  @Override
  public void k() {
    this.owner.X(false, 2, 0);
  }
}
