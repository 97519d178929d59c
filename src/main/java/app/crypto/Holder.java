/*
 * The private constructor means no instances can be made, and the class declares no members.
 */
package app.crypto;

public final class Holder {

  private Holder() {
  }
}
