/*
 * Extends AccountCallback with start and progress notifications that DownloadAttachmentHelper
 * relays.
 */
package email.attachment.download;

import callback.AccountCallback;

public abstract class DownloadCallback<T> extends AccountCallback<T> {
    public abstract void onStart();
    public abstract void onProgress(Integer progress);

}
