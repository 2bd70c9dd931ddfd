// Stand-in for the JMessage Android IM SDK (not served): a recorded voice file and its length in seconds.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends MessageContent {
    private final String localPath;
    private final int duration;

    public VoiceContent(File voiceFile, int duration) throws FileNotFoundException {
        super(ContentType.voice);
        if (!voiceFile.isFile()) throw new FileNotFoundException(voiceFile.getPath());
        localPath = voiceFile.getPath();
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }
}
