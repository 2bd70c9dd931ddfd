package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Plays chat voice (a url or a local path). One voice plays at a time: a tap on the playing view
 * stops it, a tap on another view switches to that voice.
 */
public class ChatVoiceUtil {

    private static MediaPlayer sPlayer;
    private static View sPlaying;

    public void bindPlay(Activity activity, View view, String url) {
        view.setOnClickListener(v -> {
            boolean wasPlaying = v == sPlaying;
            stop();
            if (!wasPlaying) play(activity, v, url);
        });
    }

    private static void play(Activity activity, View view, String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            player.release();
            ToastUtil.showToastLong(activity, "语音播放失败");
            return;
        }
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> stop());
        sPlayer = player;
        sPlaying = view;
        player.prepareAsync();
    }

    public static void stop() {
        if (sPlayer != null) sPlayer.release();
        sPlayer = null;
        sPlaying = null;
    }
}
