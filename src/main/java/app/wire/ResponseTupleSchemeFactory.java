package app.wire;

/**
 * Supplies a new ResponseTupleScheme on each newScheme call.
 */
class ResponseTupleSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	public ResponseTupleScheme create() {
      return new ResponseTupleScheme();
    }
  }
