package app.wire;

/**
 * Supplies a new TimingTupleScheme on each newScheme call.
 */
class TimingTupleSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public TimingTupleScheme create() {
      return new TimingTupleScheme();
    }
  }
