package unnamed;

import android.os.Message;

/**
 * Messages a model sends its presenter: what, arg1 (0 success, 1 failure) and the data.
 */
public final class MessageFactory {

    public static Message newMessage(int what, int arg1) {
        return newMessage(what, arg1, null);
    }

    public static Message newMessage(int what, int arg1, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        return message;
    }
}
