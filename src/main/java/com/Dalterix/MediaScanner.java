/*
 * Connects to the platform media scanner when constructed, asks it to scan the given path once
 * connected, and disconnects after that one scan completes.
 */
package com.Dalterix;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scanner;
    private File directory;

    public MediaScanner(Context c, File f) {
        directory = f;
        scanner = new MediaScannerConnection(c, this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Runs only after connect() succeeds; a null MIME type lets the scanner infer it from the
        // path.
        scanner.scanFile(directory.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
    }
}
