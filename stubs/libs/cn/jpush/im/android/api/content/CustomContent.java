// Stand-in for the JMessage Android IM SDK (not served): custom key/value content. Nothing here sets a
// value, so each one reads as absent (null).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {

    public CustomContent() {
        super(ContentType.custom);
    }

    public Number getNumberValue(String key) {
        return null;
    }

    public Boolean getBooleanValue(String key) {
        return null;
    }

    public String getStringValue(String key) {
        return null;
    }
}
