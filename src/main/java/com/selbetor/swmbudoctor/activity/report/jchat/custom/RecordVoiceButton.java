/*
 * Records a voice message while the button is held: ACTION_DOWN starts a MediaRecorder into a new
 * file, and ACTION_UP or ACTION_CANCEL stops it. The rounded length and whether the touch ended
 * normally decide whether the file is sent or deleted. mRecorder being non-null marks a recording
 * in progress, so a press that never started one makes the release do nothing.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.selbetor.swmbudoctor.activity.report.jchat.utils.StorageType;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.StorageUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.StringUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ToastUtil;

import java.io.File;
import java.util.Collections;

/**
 * Hold to record (MediaRecorder, AMR into a StorageUtil audio file), release to send the recording
 * as a VoiceContent message of the conversation; a cancelled touch or under a second sends nothing.
 * Without the record permission a press asks for it instead.
 * Sending and showing is left to send(), which RecordVoiceButtonGroup overrides.
 */
public class RecordVoiceButton extends Button {

    /**
     * Protected so subclasses can build messages for the same conversation.
     */
    protected Conversation mConv;
    private ChatRoomAdapter mAdapter;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStart;

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    /**
     * Must run before any press; until then mConv is null and presses are ignored.
     */
    public void initConv(Conversation conv, ChatRoomAdapter adapter, ListView listView) {
        mConv = conv;
        mAdapter = adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, including the
        // ACTION_UP that sends.
        return true;
    }

    private void startRecord() {
        if (mConv == null) return;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The press ends here without a recording, so the later release finds mRecorder null
            // and does nothing.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            return;
        }
        // A 32-character random name keeps each recording in its own file.
        mFile = new File(StorageUtil.getWritePath(StringUtil.get32UUID() + ".amr", StorageType.TYPE_AUDIO));
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, file, then prepare and
            // start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getPath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // Releasing and nulling on failure leaves stopRecord nothing to stop.
            mRecorder.release();
            mRecorder = null;
            ToastUtil.showToastLong(getContext(), "录音失败");
            return;
        }
        // elapsedRealtime is unaffected by clock changes, so the measured length stays correct.
        mStart = SystemClock.elapsedRealtime();
        setText("松开 发送");
    }

    private void stopRecord(boolean send) {
        if (mRecorder == null) return;
        setText("按住 说话");
        // Rounds to the nearest second: 1.4 s gives (1400 + 500) / 1000 = 1, and 0.4 s gives 0,
        // which is too short.
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStart + 500) / 1000);
        boolean ok = send && seconds >= 1;
        try {
            // stop throws a RuntimeException when no usable audio was captured, which counts as a
            // failed recording.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        mRecorder.release();
        mRecorder = null;
        if (!ok) {
            // The too-short toast also shows when a normal release fails in stop; a cancelled
            // touch deletes the file silently.
            if (send) ToastUtil.showToastLong(getContext(), "说话时间太短");
            mFile.delete();
            return;
        }
        try {
            // Sending errors are caught so the button stays usable; the file is kept in that case.
            send(mConv.createSendMessage(new VoiceContent(mFile, seconds)));
        } catch (Exception e) {
            ToastUtil.showToastLong(getContext(), "语音发送失败");
        }
    }

    /** Sends the message and shows it in the list. */
    protected void send(Message msg) {
        // Shown in the list right after the send call, without waiting for its outcome.
        JMessageClient.sendMessage(msg);
        mAdapter.addSndNotify(Collections.singletonList(msg));
    }
}
