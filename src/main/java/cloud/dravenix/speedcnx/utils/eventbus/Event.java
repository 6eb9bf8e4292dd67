package cloud.dravenix.speedcnx.utils.eventbus;

/**
 * An EventBus message; the data is the tag that receivers compare.
 */
public class Event<T> {
    private T data;

    public Event(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
