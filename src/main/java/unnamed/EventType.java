package unnamed;

/**
 * The kinds of camera answers.
 */
public enum EventType {
    IPC_AP_MODE,
    IPC_AP_SWITCH
}
