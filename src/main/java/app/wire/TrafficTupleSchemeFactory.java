package app.wire;

/**
 * Supplies a new TrafficTupleScheme on each newScheme call.
 */
class TrafficTupleSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public TrafficTupleScheme create() {
      return new TrafficTupleScheme();
    }
  }
