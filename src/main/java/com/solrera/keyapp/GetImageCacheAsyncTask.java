/*
 * Fetches an image by URL through Glide on a background thread and reports the result to a
 * DownloadFinishCallback on the main thread: (true, file path) on success, (false, "") on any
 * failure.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.os.AsyncTask;

import com.solrera.keyapp.callback.DownloadFinishCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;

public class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {
    private final Context context;
    private DownloadFinishCallback callback;
    public GetImageCacheAsyncTask(Context context,DownloadFinishCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public File doInBackground(String... urls) {
        // At least one URL must be passed to execute; only the first one is read.
        String imageUrl = urls[0];
        File result = null;
        try {
            // downloadOnly at the original size stores the source file in Glide's cache without
            // decoding it, and get() blocks this background thread until that is done.
            result = Glide.with(context)
                    .load(imageUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            // Any load failure returns null, which onPostExecute reports as (false, "") on the
            // main thread.
            return null;
        }
        return result;
    }

    @Override
    public void onPostExecute(File result) {
        if (result == null) {
          // IOException declared by the callback is rethrown unchecked on the main thread.
          try {
            callback.onFinishCallback(false, "");
              return;
          }catch ( IOException eio){
              throw new RuntimeException(eio);
          }
        }
        String downloadFilePath = result.getPath();
        if (callback !=null){
          try {
            callback.onFinishCallback(true, downloadFilePath);
          }catch ( IOException eio){
              throw new RuntimeException(eio);
          }
        }
    }
}
