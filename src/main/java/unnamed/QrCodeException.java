package unnamed;

/**
 * A text that cannot be drawn as a QR code.
 */
public class QrCodeException extends Exception {

    public QrCodeException(Throwable cause) {
        super(cause);
    }
}
