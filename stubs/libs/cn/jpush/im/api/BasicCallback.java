// Stand-in for the JMessage Android IM SDK (not served): the result of a call, delivered on the main thread.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
