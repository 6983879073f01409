/*
 * Stand-in for androidmads QRGenerator's QRGContents (library not served): the content types
 * QRGEncoder takes. Only TEXT, which the app uses, is given.
 */
package androidmads.library.qrgenearator;

public final class QRGContents {
    private QRGContents() {
    }

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";

        private Type() {
        }
    }
}
