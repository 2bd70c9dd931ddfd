// Stand-in for the JMessage Android IM SDK (not served): the content of a message, its type and its string extras.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    private final ContentType type;
    private final Map<String, String> extras = new HashMap<>();

    MessageContent(ContentType type) {
        this.type = type;
    }

    public ContentType getContentType() {
        return type;
    }

    public String getStringExtra(String key) {
        return extras.get(key);
    }
}
