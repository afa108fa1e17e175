package com.drabetro.cloud.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * Uploads one file (a picture or a video of a question) to the content server's upload module and
 * reports its progress and result on the main thread.
 */
public class FileUploader {

    /**
     * @param fileType   the server's file type: "image", "video" or "audio"
     * @param originType the kind the file had on the device, sent as its origin
     * @param inBlocks   every caller uploads the whole file at once (false); the upload module's
     *                   block transfer is not used
     * @param modules    the upload module's version (TemplateManager.getApiVersion)
     */
    public static OpenCmsClient upload(Context context, String fileType, String originType, String filePath,
                                       boolean inBlocks, final UploadCallback callback, int modules) {
        final Handler main = new Handler(Looper.getMainLooper());
        return CTMediaCloudRequest.getInstance().uploadFile(fileType, filePath, modules, null, -1L, -1L, originType,
                null, -1, -1, FileEntity.class, new UploadSubscriber<FileEntity>() {
                    @Override
                    public void onSuccess(FileEntity result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onLoading(final long bytesWritten, final long contentLength) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                int percent = contentLength <= 0 ? 0 : (int) (bytesWritten * 100 / contentLength);
                                callback.onProgress(contentLength, bytesWritten, false, percent + "%");
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * The outcome of an upload. onProgress gets the file's size, the bytes sent so far, false
     * (the upload is not finished) and the share sent as a percentage text.
     */
    public interface UploadCallback {
        void onSuccess(FileEntity fileEntity);

        void onFailure();

        void onProgress(long total, long sent, boolean finished, String text);
    }
}
