/*
 * The private constructor means no instances can be made, and the class declares no members.
 */
package app.device;

public final class Holder {

  private Holder() {
  }
}
