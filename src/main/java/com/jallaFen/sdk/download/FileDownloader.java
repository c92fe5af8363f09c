/*
 * Downloads one URL in parallel segments with resume support. The constructor asks the server for
 * the content length, splits it into equal blocks per thread and sums the sizes of part files left
 * from an earlier run. download() starts a FileDownloadThread for each unfinished part, polls once
 * a second and restarts parts whose length reads -1. When the summed size reaches the file size,
 * it concatenates the parts in index order into targetFileName plus extension and deletes them.
 * Failures go to the listener as codes 90 to 93.
 */
package com.jallaFen.sdk.download;

import com.jallaFen.sdk.utils.FileUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：多线程文件下载器，支持断点续传
 *
 */
public class FileDownloader {

    private FileDownloadListener downloadListener;

    private String lastVersion;
    /**
     * Stays 0 when the size request fails; being an int, it limits files to under 2 GiB.
     */
    private int fileSize = 0;//文件大小
    /**
     * Starts as the sum of existing part sizes, so progress resumes from earlier runs.
     */
    private int downloadSize = 0;//已经下载的文件大小
    private FileDownloadThread[] threads;//根据线程数设置下载的线程池
    private String downloadUrl;//下载路径
    private String downDir;//文件保存路径
    private String extension;//文件扩展名

    /**
     * Bytes assigned to each thread: the file size divided by the thread count, rounded up.
     */
    private int block;
    private String targetFileName;//文件名
    /**
     * Keyed by thread index, from 0 to threadNum minus 1, in insertion order.
     */
    private Map<Integer, Integer> data = new LinkedHashMap<>();//缓存各线程下载的长度
    private int startCount=0;//重新启动次数，超过20次仍不成功则认为下载失败

    public FileDownloader(String downDir, String downloadUrl, String fileName, int threadNum, String extension, FileDownloadListener downloadListener) {
        try {
            this.downDir = downDir;
            this.extension = extension;
            this.downloadUrl = downloadUrl;
            this.targetFileName = fileName;
            this.downloadListener = downloadListener;

            downloadListener.onPrepare();

            URL url = new URL(this.downloadUrl);
            threads = new FileDownloadThread[threadNum];
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", this.downloadUrl);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");//设置为keep-alive可以在http1.1的版本下也可以使用长连接
            conn.connect();


            // Only a 200 response sets fileSize; any other status reports 90 and leaves fileSize,
            // block and downloadSize at 0.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                this.fileSize = conn.getContentLength();//根据响应获取文件大小

                // A missing or zero length reports 92, but construction carries on with that size.
                if (this.fileSize <= 0) {
                    downloadListener.onDownloadFail(92);
                }

                for (int i = 0; i < threads.length; i++) {
                    // A part file left from an earlier run is kept, and its length becomes that
                    // thread's starting offset.
                    File dataPathFile = new File(this.downDir + this.targetFileName + i);

                    if (dataPathFile.exists()) {
                        long writtenSize = FileUtil.getFileSizes(dataPathFile);
                        data.put(i, (int) writtenSize);
                    } else {
                        data.put(i, 0);
                    }
                }

                // Example: fileSize 10 with 3 threads gives 10 % 3 = 1, so block = 3 + 1 = 4 and
                // three blocks cover 12 ≥ 10 bytes.
                this.block = (this.fileSize % threads.length) == 0 ? this.fileSize / threads.length : this.fileSize / threads.length + 1;//设置每条线程下载的大小
                if (data.size() == threads.length) {
                    for (int i = 0; i < threads.length; i++) {
                        // Summing the resumed lengths lets progress start from what is already on
                        // disk.
                        this.downloadSize += data.get(i);//把开始位置设置为上次下载的长度
                    }
                }
            } else {
                downloadListener.onDownloadFail(90);
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            downloadListener.onDownloadFail(93);
        }
    }

    /**
     * Synchronized so that concurrent additions to the shared counter are not lost.
     */
    protected synchronized void append(int size) {
        downloadSize += size;
    }

    /**
     * Records the length written so far for thread threadId; a restart in download() resumes from
     * the value stored here.
     */
    protected void update(int threadId, int pos) {
        this.data.put(threadId, pos);
    }

    public int download() {
        try {
            URL url = new URL(this.downloadUrl);

            // Rebuilds the map with zeros when it does not hold exactly one entry per thread.
            if (this.data.size() != this.threads.length) {
                this.data.clear();
                for (int i = 0; i < this.threads.length; i++) {
                    this.data.put(i, 0);//初始化每条线程已经下载的数据长度为0
                }
            }

            for (int i = 0; i < this.threads.length; i++) {//开启线程进行下载
                int downLength = this.data.get(i);
                // A thread starts only if its part is shorter than a block and the overall total
                // is still short; otherwise its slot stays null and the poll loop skips it.
                if (downLength < this.block && this.downloadSize < this.fileSize) {//判断线程是否已经完成下载,否则继续下载
                    this.threads[i] = new FileDownloadThread(this, url, new File(this.downDir, this.targetFileName + i), this.block, this.data.get(i), i);
                    // Priority 7 is above Thread.NORM_PRIORITY (5).
                    this.threads[i].setPriority(7);
                    this.threads[i].start();
                } else {
                    this.threads[i] = null;
                }
            }

            boolean notFinished = true;
            while (notFinished) {
                // If every running thread reports finished but the total is still short, the loop
                // exits and returns the short size without merging.
                Thread.sleep(1000);
                notFinished = false;

                for (int i = 0; i < this.threads.length; i++) {
                    if (this.threads[i] != null && !this.threads[i].isFinish()) {
                        notFinished = true;
                        // A length of -1 marks a failed thread; a new thread replaces it, resumes
                        // from the offset in data, and each replacement counts toward startCount.
                        if (this.threads[i].getDownLength() == -1) {//如果下载失败,再重新下载
                            this.threads[i] = new FileDownloadThread(this, url, new File(this.downDir + this.targetFileName + i), this.block, this.data.get(i), i);
                            this.threads[i].setPriority(7);
                            this.threads[i].start();
                            startCount++;
                        }
                    }
                }

                // Merging and progress reports happen only when a listener is set.
                if (downloadListener != null) {
                    if (this.downloadSize >= fileSize) {

                        //合并到最终的文件中
                        File targetF = new File(this.downDir + this.targetFileName + extension);
                        File[] sourceFs = new File[this.threads.length];
                        for (int i = 0; i < this.threads.length; i++) {
                            sourceFs[i] = new File(this.downDir + this.targetFileName + i);
                        }
                        // Parts are concatenated in thread-index order 0, 1, 2 and so on.
                        FileUtil.combine(targetF, sourceFs);

                        //删除源文件
                        for (File sourceF : sourceFs) {
                            if (sourceF.exists()) {
                                sourceF.delete();
                            }
                        }
                        downloadListener.onDownloadSize(this.downloadSize);//通知目前已经下载完成的数据长度
                        break;
                    }

                    // After more than 20 restarts in total, the threads are stopped, error 91 is
                    // reported and 0 is returned without merging.
                    if (startCount > 20) {
                        startCount=0;
                        for (FileDownloadThread thread : this.threads) {
                            if (thread != null) {
                                // Interrupting the remaining threads stops them before the failure
                                // is reported.
                                thread.interrupt();
                            }
                        }
                        downloadListener.onDownloadFail(91);
                        return 0;
                    }


                    if (this.downloadSize > 0) {
                        // Progress is reported on every poll once at least one byte is counted.
                        this.downloadListener.onDownloadSize(this.downloadSize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.downloadListener.onDownloadFail(91);
            return 0;
        }
        // After a merge this is the full size; it is smaller if the threads stopped before the
        // total was reached.
        return this.downloadSize;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public int getThreadSize() {
        return this.threads.length;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public interface FileDownloadListener {
        void onPrepare();//准备下载

        void onDownloadSize(int size);//实时长度

        void onDownloadFail(int code);//下载失败
    }
}
