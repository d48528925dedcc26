// LocalNtripCaster: a small working replacement of an NTRIP caster (NTRIP v1), for tests and
// manual runs. JDK only, TCP on 127.0.0.1. It serves one mount point behind Basic credentials,
// relays the bytes of an RTCM file to accepted clients and records the GGA sentences they send.
//
// Run it alone (from /work/main):
//   java stubs/hosts/stubs/LocalNtripCaster.java <port> <mount> <user> <password> <rtcmFile>
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalNtripCaster {

    private static final int CHUNK_SIZE = 512;
    private static final long PAUSE_AFTER_OK_MS = 200;
    private static final long CHUNK_PERIOD_MS = 400;
    private static final int HEADER_TIMEOUT_MS = 10000;
    private static final int MAX_HEADER_BYTES = 16384;

    private final int port;
    private final String mountPoint;
    private final String user;
    private final String password;
    private final Path rtcmFile;
    private final List<String> ggaSentences = new ArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private byte[] rtcm;
    private volatile ServerSocket server;
    private Thread acceptThread;

    public LocalNtripCaster(int port, String mountPoint, String user, String password, Path rtcmFile) {
        this.port = port;
        this.mountPoint = mountPoint;
        this.user = user;
        this.password = password;
        this.rtcmFile = rtcmFile;
    }

    /** Binds 127.0.0.1:port (0 = any free port), starts accepting clients and returns the bound port. */
    public int start() throws IOException {
        rtcm = Files.readAllBytes(rtcmFile);
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = startDaemon(this::acceptLoop, "LocalNtripCaster-accept");
        return server.getLocalPort();
    }

    /** Closes the server socket and every client socket. */
    public void stop() {
        closeQuietly(server);
        for (Socket socket : clients) {
            closeQuietly(socket);
        }
        try {
            // the JDK really closes a listening socket only once the blocked accept() returns
            if (acceptThread != null) {
                acceptThread.join(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The GGA sentences received so far, without CR/LF, in order. */
    public List<String> ggaSentences() {
        synchronized (ggaSentences) {
            return new ArrayList<>(ggaSentences);
        }
    }

    private void acceptLoop() {
        ServerSocket serverSocket = server;
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                if (serverSocket.isClosed()) {
                    closeQuietly(socket);
                }
                startDaemon(() -> serve(socket), "LocalNtripCaster-client");
            } catch (IOException e) {
                return; // server socket closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(HEADER_TIMEOUT_MS);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            List<String> header = readHeader(in);
            if (header == null) {
                return;
            }
            if (!isOurMountPoint(header.get(0))) {
                answerAndClose(socket, in, sourceTable());
                return;
            }
            if (!isAuthorized(header)) {
                answerAndClose(socket, in, "HTTP/1.0 401 Unauthorized\r\n\r\n");
                return;
            }
            OutputStream out = socket.getOutputStream();
            out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            socket.setSoTimeout(0);
            startDaemon(() -> relayRtcm(socket), "LocalNtripCaster-rtcm");
            readGga(in);
        } catch (IOException e) {
            // client gone or caster stopped
        } finally {
            clients.remove(socket);
        }
    }

    /** Reads up to the first empty line (CRLF CRLF); returns the header lines, or null on EOF. */
    private static List<String> readHeader(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && bytes.size() < MAX_HEADER_BYTES) {
            bytes.write(b);
            if (b == '\n') {
                String text = bytes.toString(StandardCharsets.ISO_8859_1);
                if (text.endsWith("\r\n\r\n")) {
                    return Arrays.asList(text.split("\r\n"));
                }
            }
        }
        return null;
    }

    private boolean isOurMountPoint(String requestLine) {
        String[] parts = requestLine.split(" ");
        return parts.length == 3 && parts[0].equals("GET") && parts[1].equals("/" + mountPoint)
                && parts[2].startsWith("HTTP/");
    }

    private boolean isAuthorized(List<String> header) {
        if (user.isEmpty()) {
            return true; // no credentials configured
        }
        String value = headerFields(header).get("authorization");
        if (value == null || !value.toLowerCase(Locale.ROOT).startsWith("basic ")) {
            return false;
        }
        try {
            byte[] decoded = Base64.getDecoder().decode(value.substring(6).replaceAll("\\s", ""));
            return new String(decoded, StandardCharsets.UTF_8).equals(user + ":" + password);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Header fields by lower-case name. A line without ':' is no field, as for a real caster. */
    private static Map<String, String> headerFields(List<String> header) {
        Map<String, String> fields = new HashMap<>();
        for (String line : header.subList(1, header.size())) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return fields;
    }

    private String sourceTable() {
        return "SOURCETABLE 200 OK\r\n"
                + "Server: LocalNtripCaster\r\n"
                + "Content-Type: text/plain\r\n"
                + "\r\n"
                + "STR;" + mountPoint + ";" + mountPoint
                + ";RTCM 3;;2;GPS;LOCAL;;0.00;0.00;1;0;LocalNtripCaster;none;B;N;0;\r\n"
                + "ENDSOURCETABLE\r\n";
    }

    /**
     * Writes the answer, then reads whatever the client still sends
     * before the socket is closed: closing with unread input sends a TCP reset, which can
     * destroy the answer before the client reads it.
     */
    private static void answerAndClose(Socket socket, InputStream in, String answer) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(answer.getBytes(StandardCharsets.US_ASCII));
        out.flush();
        socket.shutdownOutput();
        socket.setSoTimeout(500);
        try {
            while (in.read() != -1) {
                // discard
            }
        } catch (SocketTimeoutException e) {
            // client keeps the socket open; close it from here
        }
    }

    /** Sends the RTCM file in chunks, looping over it, until the client goes away. */
    private void relayRtcm(Socket socket) {
        try {
            OutputStream out = socket.getOutputStream();
            Thread.sleep(PAUSE_AFTER_OK_MS); // bytes in the same read as "ICY 200 OK" are dropped
            while (rtcm.length > 0 && !socket.isClosed()) {
                for (int off = 0; off < rtcm.length; off += CHUNK_SIZE) {
                    out.write(rtcm, off, Math.min(CHUNK_SIZE, rtcm.length - off));
                    out.flush();
                    Thread.sleep(CHUNK_PERIOD_MS);
                }
            }
        } catch (IOException | InterruptedException e) {
            closeQuietly(socket);
        }
    }

    /** Records every line starting with "$" and containing "GGA"; blank lines are ignored. */
    private void readGga(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                record(line.toString(StandardCharsets.ISO_8859_1));
                line.reset();
            } else {
                line.write(b);
            }
        }
        record(line.toString(StandardCharsets.ISO_8859_1));
    }

    private void record(String line) {
        String sentence = line.trim();
        if (sentence.startsWith("$") && sentence.contains("GGA")) {
            synchronized (ggaSentences) {
                ggaSentences.add(sentence);
            }
        }
    }

    private static Thread startDaemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("usage: java stubs/hosts/stubs/LocalNtripCaster.java"
                    + " <port> <mount> <user> <password> <rtcmFile>");
            System.exit(2);
        }
        LocalNtripCaster caster = new LocalNtripCaster(
                Integer.parseInt(args[0]), args[1], args[2], args[3], Path.of(args[4]));
        int boundPort = caster.start();
        System.out.println("NTRIP caster on 127.0.0.1:" + boundPort + "/" + args[1] + " (Ctrl+C to stop)");
        int printed = 0;
        while (true) {
            Thread.sleep(1000);
            List<String> gga = caster.ggaSentences();
            for (; printed < gga.size(); printed++) {
                System.out.println("GGA " + gga.get(printed));
            }
        }
    }
}
