// Stand-in for the JMessage Android IM SDK (not served): a message's direction as seen by the logged-in user.
package cn.jpush.im.android.api.enums;

public enum MessageDirect { send, receive }
