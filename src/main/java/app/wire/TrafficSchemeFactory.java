package app.wire;

/**
 * Supplies a new TrafficScheme on each newScheme call.
 */
class TrafficSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public TrafficScheme create() {
      return new TrafficScheme();
    }
  }
