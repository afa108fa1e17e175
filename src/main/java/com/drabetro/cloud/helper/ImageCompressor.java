package com.drabetro.cloud.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.UploadFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks the pictures of an upload before they are sent: each "image" entry is scaled down and
 * re-encoded as a JPEG (see AppImageUtils.compressBitmap) into the app's cache, and the entry then
 * points at the smaller copy. The copies stay until clearCache.
 */
public class ImageCompressor {
    private static final String CACHE_DIR = "upload_images";
    private static File cacheDir;

    /**
     * Compresses on a worker thread, then sends an empty message with the given what to the
     * handler. A picture that cannot be read or written keeps its original path.
     */
    public static void compress(Context context, List<UploadFileEntity> uploads, final int what, final Handler handler) {
        final File dir = new File(context.getCacheDir(), CACHE_DIR);
        cacheDir = dir;
        final List<UploadFileEntity> entries = new ArrayList<>(uploads);
        new Thread(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
                for (int i = 0; i < entries.size(); i++) {
                    UploadFileEntity entry = entries.get(i);
                    if (!"image".equals(entry.getType())) {
                        continue;
                    }
                    File copy = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                    if (writeCompressed(entry.getPath(), copy)) {
                        entry.setPath(copy.getPath());
                    }
                }
                handler.sendEmptyMessage(what);
            }
        }).start();
    }

    /**
     * Deletes the compressed copies once they are no longer needed.
     */
    public static void clearCache() {
        File dir = cacheDir;
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static boolean writeCompressed(String path, File copy) {
        Bitmap bitmap;
        try {
            bitmap = AppImageUtils.compressBitmap(path);
        } catch (RuntimeException e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(copy)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            copy.delete();
            return false;
        }
    }
}
