package com.qiniu.android.netdiag;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the qiniu network-diagnosis library's TCP ping (android-netdiag, not served by the
 * package registry), as api/results/PingHost uses it: on its own thread it connects to host:port
 * count times, times each connect, writes a line per probe to the Output and hands the figures
 * (milliseconds) to the callback on that thread.
 */
public final class TcpPing {
    private static final int TIMEOUT_MS = 3000;

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        public final int maxTime;
        public final int minTime;
        public final int avgTime;
        public final int dropped;

        Result(int maxTime, int minTime, int avgTime, int dropped) {
            this.maxTime = maxTime;
            this.minTime = minTime;
            this.avgTime = avgTime;
            this.dropped = dropped;
        }
    }

    private TcpPing() {
    }

    public static void start(String host, int port, int count, Output output, Callback complete) {
        new Thread(() -> {
            String ip = host;
            int min = Integer.MAX_VALUE, max = 0, sum = 0, ok = 0, dropped = 0;
            try {
                InetAddress address = InetAddress.getByName(host);
                ip = address.getHostAddress();
                for (int i = 0; i < count; i++) {
                    long start = System.nanoTime();
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
                        int ms = (int) ((System.nanoTime() - start) / 1_000_000);
                        min = Math.min(min, ms);
                        max = Math.max(max, ms);
                        sum += ms;
                        ok++;
                        if (output != null) output.write("connect to " + ip + ":" + port + " " + ms + "ms");
                    } catch (IOException e) {
                        dropped++;
                        if (output != null) output.write("connect to " + ip + ":" + port + " failed: " + e.getMessage());
                    }
                }
            } catch (IOException e) {
                dropped = count;
                if (output != null) output.write("unknown host " + host);
            }
            if (complete != null)
                complete.complete(new Result(max, ok == 0 ? 0 : min, ok == 0 ? 0 : sum / ok, dropped));
        }, "TcpPing " + host).start();
    }
}
