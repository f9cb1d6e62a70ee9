import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    // The message is built but never sent; the result code is 1 on success,
    // 3 on a security refusal and 2 on any other failure.
    private byte sendMessage() {
        Connection conn = null;
        int result;
        try {
            MessageConnection messageConn = (MessageConnection) Connector.open(new StringBuffer("sms://").append((String) null).toString());
            conn = messageConn;
            TextMessage msg = (TextMessage) messageConn.newMessage("text");
            msg.setPayloadText(null);
            result = 1;
        } catch (SecurityException e) {
            result = 3;
        } catch (Exception e) {
            result = 2;
        } finally {
            // conn is set only once open returns, so close runs only for an opened connection;
            // close errors are swallowed so the result code stands.
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception exception) {
            }
        }
        return (byte) result;
    }

    public final void run() {
        // The result code is discarded here.
        sendMessage();
    }
}
