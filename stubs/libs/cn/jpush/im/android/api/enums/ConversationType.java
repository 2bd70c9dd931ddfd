// Stand-in for the JMessage Android IM SDK (not served): the kinds of conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType { single, group, chatroom }
