/*
 * Worker thread started by FileDownloader. run turns its block size and thread index into an
 * absolute byte range and requests it with an HTTP Range header. It writes into its part file and
 * reports progress back to the downloader after every chunk. The downloader polls isFinish and
 * getDownLength; volatile makes those reads see the worker's latest values.
 */
package com.jallaFen.sdk.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one thread's block of the file into its own part file, resuming after the bytes that
 * the part already holds. An interrupt stops it before it writes again.
 */
public class FileDownloadThread extends Thread {
    private final FileDownloader downloader;
    private final URL url;
    private final File saveFile;
    private final int block;
    private final int threadId;
    private volatile int downLength;
    private volatile boolean finish = false;

    public FileDownloadThread(FileDownloader downloader, URL url, File saveFile, int block, int downLength, int threadId) {
        this.downloader = downloader;
        this.url = url;
        this.saveFile = saveFile;
        this.block = block;
        this.downLength = downLength;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // Start is the block's offset plus the bytes the part already holds: with blocks of 334,
        // thread 0 holding 100 saved bytes asks from 100.
        int start = block * threadId + downLength;
        // The file size clips the last block: thread 2 of a 1000-byte file ends at min(1002, 1000)
        // - 1 = 999.
        int end = Math.min(block * (threadId + 1), downloader.getFileSize()) - 1;
        try {
            // A complete part makes start pass end, so no request is sent and the thread still
            // counts as finished.
            if (start <= end) {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(saveFile, "rw")) {
                    // Seeks to the bytes already held, not to the absolute offset, because each
                    // part file begins at zero for its own block.
                    out.seek(downLength);
                    byte[] buffer = new byte[8 * 1024];
                    int len;
                    // The interrupt is checked after read returns, so a chunk that was read as the
                    // interrupt lands is dropped rather than written.
                    while ((len = in.read(buffer)) != -1 && !isInterrupted()) {
                        out.write(buffer, 0, len);
                        downLength += len;
                        // update receives the part's running total, while append receives only
                        // this chunk's size, at most 8192 bytes.
                        downloader.update(threadId, downLength);
                        downloader.append(len);
                    }
                }
            }
            finish = true;
        } catch (Exception e) {
            e.printStackTrace();
            // FileDownloader reads -1 as a failed thread and starts it again from its last offset.
            downLength = -1;
        }
    }

    public boolean isFinish() {
        return finish;
    }

    public int getDownLength() {
        return downLength;
    }
}
