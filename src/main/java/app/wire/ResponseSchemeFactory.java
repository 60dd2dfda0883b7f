package app.wire;

class ResponseSchemeFactory implements SchemeFactory {
    @Override
	public Scheme newScheme() {
      return create();
    }

	/**
	 * Each call builds a new ResponseScheme.
	 */
	public ResponseScheme create() {
      return new ResponseScheme();
    }
  }
