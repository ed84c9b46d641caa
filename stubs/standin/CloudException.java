// Stand-in cloud's refusal of a request: an error code and message, as the cloud sends them.
package standin;

public class CloudException extends Exception {
    public final String code;

    public CloudException(String code, String message) {
        super(message);
        this.code = code;
    }
}
