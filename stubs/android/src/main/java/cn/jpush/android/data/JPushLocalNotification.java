// Stand-in for the JPush SDK's cn.jpush.android.data.JPushLocalNotification (not served by any
// registry): a notification that the app posts itself through JPushInterface.addLocalNotification.
package cn.jpush.android.data;

public class JPushLocalNotification {

    private String content;
    private String title;
    private long notificationId;
    private long broadcastTime;
    private String extras;

    /** Every notification is shown in the one plain style, so the builder is not kept. */
    public void setBuilderId(long builderId) {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /** When to show it, in milliseconds since the epoch. */
    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    /** JSON text handed back under EXTRA_EXTRA when the notification is shown and opened. */
    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
