/*
 * Supplies a Scheme; Struct asks for a new one on every read or write.
 */
package app.wire;

interface SchemeFactory {
    Scheme newScheme();
}
