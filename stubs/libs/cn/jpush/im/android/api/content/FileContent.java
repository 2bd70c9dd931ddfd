// Stand-in for the JMessage Android IM SDK (not served): a file; the app reads only its extras ("video").
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class FileContent extends MessageContent {
    public FileContent(File file) throws FileNotFoundException {
        super(ContentType.file);
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
    }
}
