package app.wire;

/**
 * Supplies a new TimingScheme on each newScheme call.
 */
class TimingSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public TimingScheme create() {
      return new TimingScheme();
    }
  }
