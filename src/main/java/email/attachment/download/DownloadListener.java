/*
 * Receives a download's start, progress, saved local path, or error message.
 */
package email.attachment.download;

public interface DownloadListener {
    public void onStart();

    public void onProgress(Integer progress);

    public void onSuccess(String localPath);

    public void onError(String message);
}
