// Stand-in for the JMessage Android IM SDK (not served): options of one send. Read receipts are not modelled by the stand-in service, so the flag is only kept.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    boolean needReadReceipt;

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }
}
