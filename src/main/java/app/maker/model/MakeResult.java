/*
 * Reports the outcome of a build as a success flag plus a message, an internal file and a content
 * uri, depending on the constructor used. Fields that a constructor does not take stay null. The
 * no-argument constructor leaves success false. toString prints all four fields in one line.
 */
package app.maker.model;

import android.net.Uri;

import java.io.File;

public class MakeResult {
    public String message;
    public boolean success;
    public File internalFile;
    public Uri uri;
    public MakeResult(){}
    /**
     * The failure-or-note form: the file and uri stay null.
     */
    public MakeResult(boolean success, String message) {
        this.message = message;
        this.success = success;
    }
    public MakeResult(boolean success, File internalFile) {
        this.success = success;
        this.internalFile = internalFile;
    }
    /**
     * Sets the file and uri together; message stays null until setMessage runs.
     */
    public MakeResult(boolean success, File internalFile, Uri uri) {
        this.success = success;
        this.internalFile = internalFile;
        this.uri = uri;
    }
    public MakeResult(boolean success) {
        this.success = success;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    public Uri getUri() {
        return uri;
    }
    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public File getInternalFile() {
        return internalFile;
    }
    public void setInternalFile(File internalFile) {
        this.internalFile = internalFile;
    }
    public void setUri(Uri uri) {
        this.uri = uri;
    }
    @Override
    public String toString() {
        return "MakeResult{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", internalFile=" + internalFile +
                ", uri=" + uri +
                '}';
    }
}
