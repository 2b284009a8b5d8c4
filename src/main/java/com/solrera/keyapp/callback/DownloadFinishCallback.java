/*
 * Reports a finished download's success flag and message, possibly throwing IOException.
 */
package com.solrera.keyapp.callback;

import java.io.IOException;

public interface DownloadFinishCallback {
        void onFinishCallback(boolean status, String msg) throws IOException;
}
