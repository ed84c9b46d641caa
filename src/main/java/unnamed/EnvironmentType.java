/*
 * The declared order of the three modes is what EnvironmentManager's stored index selects, so
 * reordering them changes saved choices.
 */
package unnamed;

public class EnvironmentType {
    public enum EnvironmentMode {
        ONLINE, PREVIEW, DAILY
    }
}
