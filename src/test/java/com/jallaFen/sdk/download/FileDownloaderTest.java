/*
 * Tests FileDownloader against a local HttpServer that logs every Range header. A fresh download
 * must split a 1000-byte body into three ranges. A resumed one must request only the bytes the
 * part files lack. Unreachable URLs must report failure codes. After a download only the merged
 * file may remain, and it must match the served bytes.
 */
package com.jallaFen.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FileDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled from a fixed seed, so every run serves the same bytes.
     */
    private final byte[] content = new byte[1000];
    /**
     * Synchronized because the server's thread adds to it while the test thread reads it
     * afterwards.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> sizes = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();
    private HttpServer server;
    private String dir;

    /** Serves content on 127.0.0.1, the whole of it or the one range asked for. */
    @Before
    public void setUp() throws IOException {
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port, which the tests read back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = content.length - 1;
            if (range != null) {
                ranges.add(range);
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                to = Integer.parseInt(bounds[1]);
            }
            // 206 answers a range and 200 the whole body; the length is the inclusive range size,
            // so 668-999 sends 332 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            exchange.getResponseBody().write(content, from, to - from + 1);
            exchange.close();
        });
        server.start();
        dir = folder.getRoot() + File.separator;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private FileDownloader downloader(String url) {
        // Three threads, base name game and suffix .apk: the parts are game plus the thread index,
        // and the merged file is game.apk.
        return new FileDownloader(dir, url, "game", 3, ".apk", new FileDownloader.FileDownloadListener() {
            public void onPrepare() {
            }

            public void onDownloadSize(int size) {
                sizes.add(size);
            }

            public void onDownloadFail(int code) {
                failures.add(code);
            }
        });
    }

    private String url(int port, String path) {
        return "http://127.0.0.1:" + port + path;
    }

    private void assertMerged(int count) throws IOException {
        assertEquals(content.length, count);
        // The last size the listener received must be the full length.
        assertEquals(Integer.valueOf(content.length), sizes.get(sizes.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(Paths.get(dir + "game.apk")));
        // The part files must be gone once the merge is done.
        assertArrayEquals(new String[]{"game.apk"}, folder.getRoot().list());
        assertEquals(List.of(), failures);
    }

    @Test(timeout = 30000)
    public void downloadsInThreeRangesAndMerges() throws IOException {
        int count = downloader(url(server.getAddress().getPort(), "/game")).download();
        // Compared as sets because the threads may send their requests in any order; 1000 bytes
        // over 3 threads gives blocks of 334.
        assertEquals(Set.of("bytes=0-333", "bytes=334-667", "bytes=668-999"), Set.copyOf(ranges));
        assertMerged(count);
    }

    @Test(timeout = 30000)
    public void resumesAfterThePartsOnDisk() throws IOException {
        // Part 0 holds 100 bytes and part 1 is full, so thread 0 asks from 100, thread 1 sends
        // nothing and thread 2 starts at 668.
        Files.write(Paths.get(dir + "game0"), Arrays.copyOfRange(content, 0, 100));
        Files.write(Paths.get(dir + "game1"), Arrays.copyOfRange(content, 334, 668));
        int count = downloader(url(server.getAddress().getPort(), "/game")).download();
        assertEquals(Set.of("bytes=100-333", "bytes=668-999"), Set.copyOf(ranges));
        assertMerged(count);
    }

    @Test
    public void reportsUnanswerableUrls() throws IOException {
        // Only the constructor runs here, so it must contact the URL itself; an unknown path is
        // expected to report 90 and a closed port 93.
        downloader(url(server.getAddress().getPort(), "/missing"));
        int closedPort;
        // Binding and closing a socket yields a loopback port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        downloader(url(closedPort, "/game"));
        assertEquals(List.of(90, 93), failures);
    }
}
