package unnamed;

/**
 * What a camera told the model that asked it (its owner): the kind of answer and its data.
 */
public class CameraEvent {
    public final int ownerId;
    public final EventType type;
    public final Object data;

    public CameraEvent(int ownerId, EventType type, Object data) {
        this.ownerId = ownerId;
        this.type = type;
        this.data = data;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public EventType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
