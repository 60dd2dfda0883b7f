package app.wire;

/**
 * The configuration a report was made under.
 */
class ConfigRecord extends EmptyStruct {
}
