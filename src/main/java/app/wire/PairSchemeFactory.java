/*
 * Supplies a new PairScheme on each newScheme call.
 */
package app.wire;

class PairSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public PairScheme create() {
      return new PairScheme();
    }
  }
