/*
 * Turns escaped newline and escaped single and double quotes into the real characters, and turns
 * null into an empty string.
 */
package unnamed;

public class StringNormalizer {
    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\n", "\n").replace("\\'", "'").replace("\\\"", "\"");
    }
}
