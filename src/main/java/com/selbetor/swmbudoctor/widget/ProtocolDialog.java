/*
 * A non-cancellable dialog that shows the protocol text with two clickable titles and two buttons.
 * Every tap goes to one listener: the titles to doServiceAgreement and doPrivacyPolicy, the
 * disagree button to doLeft, and the agree button to doRight.
 */
package com.selbetor.swmbudoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.selbetor.swmbudoctor.R;

/**
 * The first-start dialog: the protocol text with its two links, and the disagree/agree buttons.
 * It cannot be cancelled; every choice goes to the listener.
 */
public class ProtocolDialog extends Dialog {

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();

        void doServiceAgreement();

        void doPrivacyPolicy();
    }

    /**
     * Read only when a tap happens, so setClicklistener must be called before the dialog is shown;
     * a tap with no listener set throws a NullPointerException.
     */
    private ClickListenerInterface clickListener;

    public ProtocolDialog(Context context) {
        super(context);
        setTitle("用户协议和隐私政策");
        setContentView(R.layout.dialog_protocol);
        setCancelable(false);
        SpannableString text = new SpannableString("欢迎使用！请您仔细阅读《用户协议》和《隐私政策》，"
                + "了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述条款。");
        link(text, "《用户协议》", () -> clickListener.doServiceAgreement());
        link(text, "《隐私政策》", () -> clickListener.doPrivacyPolicy());
        TextView contentTv = findViewById(R.id.contentTv);
        contentTv.setText(text);
        // Without LinkMovementMethod, the ClickableSpans in the text would not receive taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.disagreeBtn).setOnClickListener(v -> clickListener.doLeft());
        findViewById(R.id.agreeBtn).setOnClickListener(v -> clickListener.doRight());
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    private static void link(SpannableString text, String word, Runnable onClick) {
        // Marks only the first occurrence of word. The word must be in the text, since indexOf's
        // -1 would make setSpan throw.
        int start = text.toString().indexOf(word);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
