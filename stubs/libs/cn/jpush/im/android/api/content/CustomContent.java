// Stand-in for the JMessage Android IM SDK (not served): custom key/value content.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    private final Map<String, Object> values = new HashMap<>();

    public CustomContent() {
        super(ContentType.custom);
    }

    public Number getNumberValue(String key) {
        return values.get(key) instanceof Number ? (Number) values.get(key) : null;
    }

    public Boolean getBooleanValue(String key) {
        return values.get(key) instanceof Boolean ? (Boolean) values.get(key) : null;
    }

    public String getStringValue(String key) {
        return values.get(key) instanceof String ? (String) values.get(key) : null;
    }
}
