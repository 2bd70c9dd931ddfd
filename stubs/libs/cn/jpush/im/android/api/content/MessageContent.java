// Stand-in for the JMessage Android IM SDK (not served): the content of a message and its type. Nothing here
// sets a string extra, so each one reads as absent (null).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    private final ContentType type;

    MessageContent(ContentType type) {
        this.type = type;
    }

    public ContentType getContentType() {
        return type;
    }

    public String getStringExtra(String key) {
        return null;
    }
}
