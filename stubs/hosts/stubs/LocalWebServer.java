/*
 * LocalWebServer: a small working replacement, for tests and manual runs, of the app's account web server
 * (the endpoints E1-E9 of spec webapi.md), JDK only, listening on 127.0.0.1.
 *
 * Run it alone:  java stubs/hosts/stubs/LocalWebServer.java [port] [dataFolder]   (defaults: 8080, ./webdata)
 * It prints the base URL (the value for MainActivity.myWebFolder) and runs until killed.
 *
 * Data folder (written through, plain UTF-8 text, one record a line, fields separated by tabs):
 *   accounts.tsv   email, password, companyname, companyaddress, createdate, startdate, enddate, offernumber
 *   inquiries.tsv  id, receivedAt, email, offernumber, createdate, languagetag, crscountry, crsname,
 *                  landregistry, parcelnumber   (appended by E5; the password is not stored)
 *   deletions.tsv  receivedAt, email   (appended by E2 with offer 999999-999999)
 *   parcels/<email>/<name>.txt   parcel coordinate files, put there by whoever prepares them (read only here)
 * Table names accepted: pcaccount, pcparcelcoordinates, pcparcelinquiry; any other value gets "no".
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class LocalWebServer {

    public static final String ACCOUNT_TABLE = "pcaccount";
    public static final String COORDINATES_TABLE = "pcparcelcoordinates";
    public static final String INQUIRY_TABLE = "pcparcelinquiry";
    public static final String DELETE_OFFER = "999999-999999";

    private static final String OK = "ok";
    private static final String NO = "no";

    /** Columns of accounts.tsv. */
    private static final int EMAIL = 0, PASSWORD = 1, NAME = 2, ADDRESS = 3, CREATED = 4, START = 5, END = 6,
            OFFER = 7, ACCOUNT_FIELDS = 8;

    /** The app allows 100 typed chars; it appends "-" and the language tag. */
    private static final int MAX_ADDRESS = 110;
    private static final int MAX_LINE = 65536;

    private static final Pattern DATE = Pattern.compile("\\d{8}");
    private static final Pattern EMAIL_FORMAT = Pattern.compile("[A-Za-z0-9.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]+");
    private static final Pattern PASSWORD_FORMAT = Pattern.compile("[A-Za-z][A-Za-z0-9]{5,9}");
    private static final Pattern PARCEL_NAME = Pattern.compile("(?!AB-|XY-)[A-Za-z0-9.-]+");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final int port;
    private final Path accountsFile;
    private final Path inquiriesFile;
    private final Path deletionsFile;
    private final Path parcelsFolder;
    private final Object lock = new Object();
    private ServerSocket serverSocket;

    /** An HTTP status and a one-line body. */
    private record Answer(int status, String body) { }

    /** A server for the given port (0 = any free port) keeping its data in dataFolder. */
    public LocalWebServer(int port, Path dataFolder) {
        this.port = port;
        this.accountsFile = dataFolder.resolve("accounts.tsv");
        this.inquiriesFile = dataFolder.resolve("inquiries.tsv");
        this.deletionsFile = dataFolder.resolve("deletions.tsv");
        this.parcelsFolder = dataFolder.resolve("parcels");
    }

    /** Binds 127.0.0.1, serves on background daemon threads and returns the bound port. */
    public synchronized int start() throws IOException {
        if (serverSocket != null) {
            throw new IllegalStateException("already started");
        }
        Files.createDirectories(parcelsFolder);
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 50);
        serverSocket = socket;
        Thread acceptor = new Thread(() -> acceptLoop(socket), "LocalWebServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return socket.getLocalPort();
    }

    /** Stops listening; requests already being answered finish on their own. */
    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                // closing anyway
            }
            serverSocket = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFolder = Paths.get(args.length > 1 ? args[1] : "webdata");
        int bound = new LocalWebServer(port, dataFolder).start();
        System.out.println("http://127.0.0.1:" + bound);
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ transport

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread worker = new Thread(() -> serve(connection), "LocalWebServer-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop(), or one failed accept
            }
        }
    }

    /** Reads one request, answers it and closes the connection. */
    private void serve(Socket connection) {
        try (connection) {
            connection.setSoTimeout(10_000);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            byte[] requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            int contentLength = 0;
            String contentType = "";
            for (byte[] raw = readLine(in); raw != null && raw.length > 0; raw = readLine(in)) {
                String header = new String(raw, StandardCharsets.ISO_8859_1);
                int colon = header.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = header.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = header.substring(colon + 1).trim();
                if (key.equals("content-length")) {
                    try {
                        contentLength = Math.max(0, Math.min(MAX_LINE, Integer.parseInt(value)));
                    } catch (NumberFormatException e) {
                        contentLength = 0;
                    }
                } else if (key.equals("content-type")) {
                    contentType = value.toLowerCase(Locale.ROOT);
                }
            }
            byte[] body = in.readNBytes(contentLength);
            Answer answer = answer(new String(requestLine, StandardCharsets.UTF_8), contentType, body);
            write(connection.getOutputStream(), answer);
        } catch (IOException | RuntimeException e) {
            // the client went away or sent garbage; the connection is closed either way
        }
    }

    /** One line without its CR/LF, or null at end of stream. */
    private static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (line.size() >= MAX_LINE) {
                throw new IOException("line too long");
            }
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        byte[] bytes = line.toByteArray();
        int end = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        return Arrays.copyOf(bytes, end);
    }

    private static void write(OutputStream out, Answer answer) throws IOException {
        byte[] body = answer.body().getBytes(StandardCharsets.UTF_8);
        String reason = switch (answer.status()) {
            case 200 -> "OK";
            case 400 -> "Bad Request";
            case 404 -> "Not Found";
            case 405 -> "Method Not Allowed";
            default -> "Internal Server Error";
        };
        String head = "HTTP/1.1 " + answer.status() + " " + reason + "\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** Parses the request line (raw spaces and non-ASCII allowed in the target) and runs the endpoint. */
    private Answer answer(String requestLine, String contentType, byte[] body) {
        int firstSpace = requestLine.indexOf(' ');
        int version = requestLine.lastIndexOf(" HTTP/1.");
        if (firstSpace <= 0 || version < firstSpace) {
            return new Answer(400, NO);
        }
        String method = requestLine.substring(0, firstSpace);
        if (!method.equals("GET") && !method.equals("POST")) {
            return new Answer(405, NO);
        }
        String target = requestLine.substring(firstSpace + 1, version);
        int question = target.indexOf('?');
        String path = question < 0 ? target : target.substring(0, question);
        Map<String, String> p = new HashMap<>();
        if (question >= 0) {
            parseForm(target.substring(question + 1), p);
        }
        if (method.equals("POST") && body.length > 0
                && (contentType.isEmpty() || contentType.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        try {
            synchronized (lock) {
                String result = switch (endpoint) {
                    case "pccheckaccountall.php" -> checkAccountAll(p);
                    case "pcupdate4.php" -> updateOfferNumber(p);
                    case "pccheckaccountemail.php" -> checkAccountEmail(p);
                    case "pcinsertaccount.php" -> insertAccount(p);
                    case "pcinsertparcelinquiry.php" -> insertParcelInquiry(p);
                    case "pcupdateaccount8.php" -> updateSubscription(p);
                    case "pcupdate5.php" -> updateAddress(p);
                    case "pcfetchparcelfilenames.php" -> fetchParcelFileNames(p);
                    case "pcfetchparcelcoordinates.php" -> fetchParcelCoordinates(p);
                    default -> null;
                };
                return result == null ? new Answer(404, NO) : new Answer(200, result);
            }
        } catch (IOException e) {
            return new Answer(500, NO);
        }
    }

    /** Adds the pairs of a query or form body: split on '&', then the first '='. */
    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(decode(key), decode(value));
        }
    }

    /** '+' to space, %XX as UTF-8 bytes; a stray '%' is kept as it is. */
    static String decode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '+') {
                bytes.write(' ');
                i++;
            } else if (c == '%' && hex(s, i + 1) >= 0 && hex(s, i + 2) >= 0) {
                bytes.write(hex(s, i + 1) * 16 + hex(s, i + 2));
                i += 3;
            } else {
                int codePoint = s.codePointAt(i);
                bytes.writeBytes(new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(codePoint);
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The value of the ASCII hex digit at index, or -1. */
    private static int hex(String s, int index) {
        char c = index < s.length() ? s.charAt(index) : ' ';
        return c < 128 ? Character.digit(c, 16) : -1;
    }

    // ------------------------------------------------------------------ endpoints

    /** E1: ok$name$address$createdate$startdate$enddate$offernumber$ when e-mail and password match. */
    private String checkAccountAll(Map<String, String> p) throws IOException {
        if (!ACCOUNT_TABLE.equals(p.get("pcaccounttable"))) {
            return NO;
        }
        String[] a = login(p.get("pcemail"), p.get("pcaccountpassword"));
        if (a == null) {
            return NO;
        }
        return "ok$" + a[NAME] + "$" + a[ADDRESS] + "$" + a[CREATED] + "$" + a[START] + "$" + a[END] + "$"
                + a[OFFER] + "$";
    }

    /** E2: sets the offer number; 999999-999999 also appends a deletion request. */
    private String updateOfferNumber(Map<String, String> p) throws IOException {
        String offer = p.get("pcoffernumber");
        if (!ACCOUNT_TABLE.equals(p.get("pcaccounttable")) || isEmpty(offer) || offer.contains("$")) {
            return NO;
        }
        List<String[]> accounts = readAccounts();
        String[] a = find(accounts, p.get("pcemail"));
        if (a == null) {
            return NO;
        }
        a[OFFER] = offer;
        writeAccounts(accounts);
        if (offer.equals(DELETE_OFFER)) {
            append(deletionsFile, now(), a[EMAIL]);
        }
        return OK;
    }

    /** E3: ok when an account with the e-mail exists. */
    private String checkAccountEmail(Map<String, String> p) throws IOException {
        if (!ACCOUNT_TABLE.equals(p.get("pcaccounttable"))) {
            return NO;
        }
        return find(readAccounts(), p.get("pcemail")) == null ? NO : OK;
    }

    /** E4: creates the account when every value is present and valid and the e-mail is new. */
    private String insertAccount(Map<String, String> p) throws IOException {
        if (!ACCOUNT_TABLE.equals(p.get("pcaccounttable"))) {
            return NO;
        }
        String[] a = {p.get("pcemail"), p.get("pcaccountpassword"), p.get("pccompanyname"),
            p.get("pccompanyaddress"), p.get("pccreatedate"), p.get("pcstartdate"), p.get("pcenddate"),
            p.get("pcoffernumber")};
        for (String value : a) {
            if (isEmpty(value) || value.contains("$")) {
                return NO;
            }
        }
        boolean valid = a[EMAIL].length() >= 6 && a[EMAIL].length() <= 50 && EMAIL_FORMAT.matcher(a[EMAIL]).matches()
                && PASSWORD_FORMAT.matcher(a[PASSWORD]).matches()
                && a[NAME].length() >= 3 && a[NAME].length() <= 50 && !hasForbidden(a[NAME])
                && a[ADDRESS].length() >= 3 && a[ADDRESS].length() <= MAX_ADDRESS && !hasForbidden(a[ADDRESS])
                && DATE.matcher(a[CREATED]).matches() && DATE.matcher(a[START]).matches()
                && DATE.matcher(a[END]).matches();
        List<String[]> accounts = readAccounts();
        if (!valid || find(accounts, a[EMAIL]) != null) {
            return NO;
        }
        accounts.add(a);
        writeAccounts(accounts);
        return OK;
    }

    /** E5: stores a parcel inquiry (with a server id and received time) for a valid e-mail and password. */
    private String insertParcelInquiry(Map<String, String> p) throws IOException {
        if (!INQUIRY_TABLE.equals(p.get("pcparcelinquirytable"))) {
            return NO;
        }
        String[] a = login(p.get("pcemail"), p.get("pcaccountpassword"));
        if (a == null) {
            return NO;
        }
        int id = 0;
        if (Files.exists(inquiriesFile)) {
            for (String line : Files.readAllLines(inquiriesFile, StandardCharsets.UTF_8)) {
                try {
                    id = Math.max(id, Integer.parseInt(line.split("\t", 2)[0].trim()));
                } catch (NumberFormatException e) {
                    // not a record line
                }
            }
        }
        append(inquiriesFile, String.valueOf(id + 1), now(), a[EMAIL], p.get("pcoffernumber"), p.get("pccreatedate"),
                p.get("pclanguageindex"), p.get("pccrscountry"), p.get("pccrsname"), p.get("pclandregistry"),
                p.get("pcparcelnumber"));
        return OK;
    }

    /** E6: sets start and end date (yyyyMMdd) of an existing account. */
    private String updateSubscription(Map<String, String> p) throws IOException {
        String start = p.get("pcstartdate");
        String end = p.get("pcenddate");
        if (!ACCOUNT_TABLE.equals(p.get("pcaccounttable")) || start == null || end == null
                || !DATE.matcher(start).matches() || !DATE.matcher(end).matches()) {
            return NO;
        }
        List<String[]> accounts = readAccounts();
        String[] a = find(accounts, p.get("pcemail"));
        if (a == null) {
            return NO;
        }
        a[START] = start;
        a[END] = end;
        writeAccounts(accounts);
        return OK;
    }

    /** E7: replaces the company address of an existing account (no length limit). */
    private String updateAddress(Map<String, String> p) throws IOException {
        String address = p.get("pccompanyaddress");
        if (!ACCOUNT_TABLE.equals(p.get("pcaccounttable")) || isEmpty(address) || address.contains("$")) {
            return NO;
        }
        List<String[]> accounts = readAccounts();
        String[] a = find(accounts, p.get("pcemail"));
        if (a == null) {
            return NO;
        }
        a[ADDRESS] = address;
        writeAccounts(accounts);
        return OK;
    }

    /** E8: ok$count$name1$...$ (sorted) from parcels/[email]/*.txt, or no when there are none. */
    private String fetchParcelFileNames(Map<String, String> p) throws IOException {
        Path folder = parcelFolder(p);
        if (folder == null || !Files.isDirectory(folder)) {
            return NO;
        }
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.list(folder)) {
            files.filter(Files::isRegularFile).map(f -> f.getFileName().toString())
                    .filter(f -> f.endsWith(".txt"))
                    .map(f -> f.substring(0, f.length() - 4))
                    .filter(n -> PARCEL_NAME.matcher(n).matches())
                    .forEach(names::add);
        }
        if (names.isEmpty()) {
            return NO;
        }
        Collections.sort(names);
        StringBuilder answer = new StringBuilder("ok$").append(names.size()).append('$');
        for (String name : names) {
            answer.append(name).append('$');
        }
        return answer.toString();
    }

    /** E9: ok$ + the file text with line breaks as '!', empty records dropped and '$' removed. */
    private String fetchParcelCoordinates(Map<String, String> p) throws IOException {
        Path folder = parcelFolder(p);
        String name = p.get("pcparcelfilename");
        if (folder == null || name == null || !PARCEL_NAME.matcher(name).matches()) {
            return NO;
        }
        Path file = folder.resolve(name + ".txt");
        if (!Files.isRegularFile(file)) {
            return NO;
        }
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        StringBuilder answer = new StringBuilder("ok$");
        for (String record : text.replace("$", "").split("[\r\n!]")) {
            if (!record.isBlank()) {
                answer.append(record).append('!');
            }
        }
        return answer.toString();
    }

    // ------------------------------------------------------------------ storage

    /** The account whose e-mail and (non-empty) password match, or null. */
    private String[] login(String email, String password) throws IOException {
        String[] a = find(readAccounts(), email);
        return a != null && !isEmpty(password) && password.equals(a[PASSWORD]) ? a : null;
    }

    /** parcels/[email] for a well-formed e-mail and the right table name, else null. */
    private Path parcelFolder(Map<String, String> p) {
        String email = p.get("pcemail");
        if (!COORDINATES_TABLE.equals(p.get("pcparcelcoordinatestable"))
                || email == null || !EMAIL_FORMAT.matcher(email).matches()) {
            return null;
        }
        return parcelsFolder.resolve(email);
    }

    private List<String[]> readAccounts() throws IOException {
        List<String[]> accounts = new ArrayList<>();
        if (Files.exists(accountsFile)) {
            for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
                String[] fields = line.split("\t", -1);
                if (fields.length >= ACCOUNT_FIELDS) {
                    accounts.add(Arrays.copyOf(fields, ACCOUNT_FIELDS));
                }
            }
        }
        return accounts;
    }

    private static String[] find(List<String[]> accounts, String email) {
        if (isEmpty(email)) {
            return null;
        }
        for (String[] a : accounts) {
            if (a[EMAIL].equals(email)) {
                return a;
            }
        }
        return null;
    }

    /** Rewrites accounts.tsv (through a temporary file, so a reader never sees half of it). */
    private void writeAccounts(List<String[]> accounts) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String[] a : accounts) {
            lines.add(tsv(a));
        }
        Path temporary = accountsFile.resolveSibling("accounts.tsv.tmp");
        Files.write(temporary, lines, StandardCharsets.UTF_8);
        Files.move(temporary, accountsFile, StandardCopyOption.REPLACE_EXISTING);
    }

    private static void append(Path file, String... fields) throws IOException {
        Files.writeString(file, tsv(fields) + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Fields joined by tabs; tabs and line breaks inside a value become spaces, null becomes "". */
    private static String tsv(String... fields) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                line.append('\t');
            }
            line.append(fields[i] == null ? "" : fields[i].replaceAll("[\t\r\n]", " "));
        }
        return line.toString();
    }

    private static boolean hasForbidden(String value) {
        return value.chars().anyMatch(c -> "&#%?$".indexOf(c) >= 0);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
