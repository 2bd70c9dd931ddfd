// Stand-in for the JMessage Android IM SDK (not served): a prompt line shown in a conversation.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {
    public enum Type { text }

    private final String promptText;

    public PromptContent(String promptText) {
        super(ContentType.prompt);
        this.promptText = promptText;
    }

    public Type getPromptType() {
        return Type.text;
    }

    public String getPromptText() {
        return promptText;
    }
}
