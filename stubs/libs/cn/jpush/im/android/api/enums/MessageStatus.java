// Stand-in for the JMessage Android IM SDK (not served): a message's state.
package cn.jpush.im.android.api.enums;

public enum MessageStatus { created, send_success, send_fail, receive_success }
