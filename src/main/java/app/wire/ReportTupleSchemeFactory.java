package app.wire;

/**
 * Supplies a new ReportTupleScheme on each newScheme call.
 */
class ReportTupleSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public ReportTupleScheme create() {
      return new ReportTupleScheme();
    }
  }
