package app.wire;

/**
 * Supplies a new ReportScheme on each newScheme call.
 */
class ReportSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public ReportScheme create() {
      return new ReportScheme();
    }
  }
