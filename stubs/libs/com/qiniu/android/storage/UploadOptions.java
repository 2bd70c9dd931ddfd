// Stand-in for the Qiniu upload SDK's UploadOptions: the app passes null; no option is supported.
package com.qiniu.android.storage;

public final class UploadOptions {
}
