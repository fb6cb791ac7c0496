/*
 * Stand-in for the WiFi nail printer (a device this project can't have; not the maker's code).
 * An HTTP server on loopback that answers the SDK's command posts (POST /?action=get|set) and
 * camera streams (GET /?action=top_cam|side_cam|cam) as a ready printer: the init reports the
 * whole info with current versions, SN, calibration and a fitted ink box. It keeps what is set
 * (hotspot, channel, mode, uplink networks, calibration, print-count record) and saves every
 * print job it receives as a file in its jobs folder.
 *
 * Body format, shared with the native stand-in stubs/native/taijijni.c (integers big-endian):
 *   request "ZV1Q", int cmd, int payload length, payload
 *   reply   "ZV1R", int cmd, int result, int payload length, payload
 * The command codes below are the ones that library hands to the Java code.
 */
package stub.printer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PrinterServer {

    public static final int DEFAULT_PORT = 8090;

    static final int RESET = 1, AUTHORIZE = 2, TRANSFER = 3, WROTE = 4, C_UPDATE = 10, I_UPDATE = 11,
            D_UPDATE = 12, P_UPDATE = 13, UPDATE_WROTE = 14, VERSION = 16, DEVICE_STATUS = 17, F_UPDATE = 18,
            GET_FACTORY_SN = 19, PACKAGES_UPDATE = 20, SET_WIFI = 21, GET_WIFI = 22, SET_FACTORY_SN = 24,
            GET_CAM_INFO = 25, GET_HARDWARE_INFO = 26, SEPARATE_STATUS = 29, SET_APP_FILE = 30,
            GET_APP_FILE = 31, SET_AP_TO_CONNECT = 33, DEL_APP_FILE = 35, SET_APCLI_MODE = 36,
            GET_APCLI_MODE = 37, GET_APCLI_SSID = 38, GET_AROUND_AP = 39, GET_WIFI_NEW = 40,
            GET_WHOLE_INFO = 41, AUTHORIZE_NEW = 42, INC_PRINTCOUNT = 67, GET_PRINTCOUNT = 68,
            DEVDATA = 0x1000, DT_SN = 81, DT_NORMAL = 82, DT_APP = 83;
    /** Values of the native constants: T1200, CPU 7688, AP + client mode, top and side camera
     * types, separate update done, the frame bytes of the saved network list, wrong key (T1200 and
     * T1300 are the two models). */
    public static final int T1200 = 1200, T1300 = 1300;
    static final int CPU_7688 = 7688, AP_CLIENT = 2, CAM_TOP = 1, CAM_SIDE = 2,
            SEPARATE_OK = 3, SSID_START = 1, SSID_END = 2, PWD_START = 3, PWD_END = 4, ERR_KEY = -19;
    static final String SN = "ZV11SIM0001";
    /** control 1.0.0, initial 1.0.0, printer 1.60.0, firmware 1.20.0: nothing to update */
    static final int[] VERSIONS = {1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 60, 0, 1, 20, 0, 0};

    // What the printer holds.
    public volatile String ssid = "zalrevio-0001", password = "12345678", channel = "6", apcliSsid = "";
    public volatile String factorySn = SN;
    public volatile int apcliMode = AP_CLIENT, printCount, boxesReplaced;
    /** the model this printer reports: T1200, or T1300 (the one whose ink box the app replaces) */
    public volatile int hardware = T1200;
    /** a pay-per-use printer: it asks for the cloud authorization (paid on the server) before printing */
    public volatile boolean payPerUse;
    /** saved uplink networks, {ssid, password} each */
    public final List<String[]> savedNetworks = new CopyOnWriteArrayList<>();
    /** camera crop x, w, y, h; print area w, h, x, y; ink box type (SM10); side camera limits */
    public final int[] normalParameter = {213, 213, 98, 284, 64, 85, 320, 240, 4, 100, 150, 400, 150, 100, 350, 400, 350};
    /** the app's print-count record: 5A, base 0, then free bytes */
    public final byte[] appRecord = new byte[1024];

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File jobs;
    private volatile boolean running = true;
    private int jobLength, jobWritten, jobNumber, updateLength, boxOutPolls;
    private boolean inkService;

    private PrinterServer(int port, File jobs) throws IOException {
        this.jobs = jobs;
        jobs.mkdirs();
        Arrays.fill(appRecord, (byte) 0xFF);
        appRecord[0] = 0x5A;
        appRecord[1] = appRecord[2] = appRecord[3] = 0;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static PrinterServer start(int port) throws IOException {
        return start(port, new File("target/printer-jobs"));
    }

    /** port 0 takes a free one */
    public static PrinterServer start(int port, File jobs) throws IOException {
        return new PrinterServer(port, jobs);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** the folder holding job-0001.bin, job-0002.bin ... in the order received */
    public File jobs() {
        return jobs;
    }

    public void stop() {
        running = false;
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        PrinterServer p = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                new File(args.length > 1 ? args[1] : "target/printer-jobs"));
        System.out.println("printer stand-in on 127.0.0.1:" + p.port() + ", jobs in " + p.jobs().getAbsolutePath());
    }

    private void handle(HttpExchange x) throws IOException {
        String q = String.valueOf(x.getRequestURI().getQuery());
        try {
            if (q.equals("action=top_cam") || q.equals("action=cam")) {
                stream(x, Frames.TOP);
            } else if (q.equals("action=side_cam")) {
                stream(x, Frames.SIDE);
            } else if ("POST".equals(x.getRequestMethod()) && (q.equals("action=get") || q.equals("action=set"))) {
                byte[] r = command(x.getRequestBody().readAllBytes(), q.equals("action=set"));
                if (r == null) {
                    x.sendResponseHeaders(400, -1);
                } else {
                    x.sendResponseHeaders(200, r.length);
                    x.getResponseBody().write(r);
                }
            } else {
                x.sendResponseHeaders(404, -1);
            }
        } finally {
            x.close();
        }
    }

    /** frames until the client hangs up */
    private void stream(HttpExchange x, byte[] frame) throws IOException {
        x.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=boundarydonotcross");
        x.sendResponseHeaders(200, 0);
        OutputStream o = x.getResponseBody();
        try {
            while (running) {
                o.write(frame);
                o.flush();
                Thread.sleep(125);
            }
        } catch (IOException | InterruptedException gone) {
            // the client closed the camera
        }
    }

    private synchronized byte[] command(byte[] b, boolean set) throws IOException {
        if (b.length < 12 || !new String(b, 0, 4, StandardCharsets.ISO_8859_1).equals("ZV1Q")) return null;
        ByteBuffer in = ByteBuffer.wrap(b);
        int cmd = in.getInt(4);
        byte[] p = Arrays.copyOfRange(b, 12, 12 + Math.max(0, Math.min(in.getInt(8), b.length - 12)));
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        int result = 0;
        switch (cmd) {
            case AUTHORIZE:
            case AUTHORIZE_NEW:
                // no fault, cloud authorization only on a pay-per-use printer; during an ink box change
                // the box is out for two polls
                out.writeByte(payPerUse ? 0x10 : 0);
                out.writeByte(boxOutPolls > 0 ? 1 : 0);
                if (boxOutPolls > 0 && --boxOutPolls == 0) boxesReplaced++;
                out.writeInt(1);
                out.writeInt(boxesReplaced);
                break;
            case GET_WHOLE_INFO:
                out.write(new byte[] {1, 1, 1, 0, 0});
                out.writeInt(hardware);
                out.writeInt(CPU_7688);
                for (int v : VERSIONS) out.writeInt(v);
                out.write(Arrays.copyOf(factorySn.getBytes(StandardCharsets.UTF_8), 20));
                out.write(Arrays.copyOf(SN.getBytes(StandardCharsets.UTF_8), 20));
                out.writeInt(1);
                out.writeInt(CAM_TOP);
                out.writeInt(CAM_SIDE);
                byte[] json = ("{\"cam\":[" + camera("top", CAM_TOP, 1) + "," + camera("side", CAM_SIDE, 2) + "]}")
                        .getBytes(StandardCharsets.UTF_8);
                out.writeInt(json.length);
                out.write(json);
                break;
            case TRANSFER:
                if (p.length > 0) {
                    File f = new File(jobs, String.format("job-%04d.bin", ++jobNumber));
                    Files.write(f.toPath(), p);
                    jobLength = p.length;
                    jobWritten = 0;
                } else {
                    // no job: the carriage goes to (or back from) the ink box position
                    inkService = !inkService;
                    boxOutPolls = inkService ? 2 : 0;
                }
                break;
            case WROTE:
                jobWritten = Math.min(jobLength, jobWritten + (jobLength + 1) / 2);
                result = jobWritten;
                break;
            case INC_PRINTCOUNT:
                printCount++;
                break;
            case GET_PRINTCOUNT:
                out.writeInt(printCount);
                break;
            case SET_WIFI: {
                String[] s = strings(p, 5);
                if (!s[4].equals(password)) {
                    result = ERR_KEY;
                    break;
                }
                // the app sends the name part; the hotspot keeps its "PREFIX-" (the app's soid)
                if (!s[0].isEmpty()) ssid = ssid.substring(0, ssid.indexOf('-') + 1) + s[0];
                if (!s[1].isEmpty()) password = s[1];
                if (!s[2].isEmpty()) channel = s[2];
                break;
            }
            case GET_WIFI:
            case GET_WIFI_NEW:
                out.write(Arrays.copyOf(channel.getBytes(StandardCharsets.US_ASCII), 2));
                break;
            case GET_APCLI_MODE:
                out.writeInt(apcliMode);
                break;
            case SET_APCLI_MODE:
                if (p.length >= 4) apcliMode = ByteBuffer.wrap(p).getInt();
                break;
            case GET_APP_FILE: {
                StringBuilder names = new StringBuilder(), keys = new StringBuilder();
                for (String[] n : savedNetworks) {
                    names.append(n[0]).append('\t');
                    keys.append(n[1]).append('\t');
                }
                out.write((names + "\0" + keys + "\0").getBytes(StandardCharsets.UTF_8));
                break;
            }
            case SET_APP_FILE:
                savedNetworks.clear();
                savedNetworks.addAll(networks(Arrays.copyOfRange(p, Math.min(4, p.length), p.length)));
                break;
            case DEL_APP_FILE:
                savedNetworks.clear();
                break;
            case GET_AROUND_AP:
                // names, signal levels, security (" " = open)
                String[] around = {"HomeNet\tCafeFree\tOffice\t", "80\t55\t30\t", "WPA2\t \tWPA2\t"};
                out.write(String.join("\0", around).getBytes(StandardCharsets.UTF_8));
                break;
            case SET_AP_TO_CONNECT:
                apcliSsid = strings(p, 2)[0];
                break;
            case GET_APCLI_SSID:
                out.write(apcliSsid.getBytes(StandardCharsets.UTF_8));
                break;
            case DEVICE_STATUS:
                out.write(new byte[] {1, 1, 1, 0, 0});
                break;
            case GET_HARDWARE_INFO:
                out.writeInt(hardware);
                out.writeInt(CPU_7688);
                break;
            case VERSION:
                for (int v : VERSIONS) out.writeInt(v);
                break;
            case GET_FACTORY_SN:
                out.write(Arrays.copyOf(factorySn.getBytes(StandardCharsets.UTF_8), 20));
                break;
            case SET_FACTORY_SN:
                factorySn = strings(p, 1)[0];
                break;
            case GET_CAM_INFO:
                for (int v : new int[] {CAM_TOP, CAM_SIDE, 640, 480}) out.writeInt(v);
                break;
            case C_UPDATE: case I_UPDATE: case D_UPDATE: case P_UPDATE: case F_UPDATE: case PACKAGES_UPDATE:
                updateLength = p.length;
                break;
            case UPDATE_WROTE:
                result = updateLength;
                break;
            case SEPARATE_STATUS:
                out.write(new byte[] {SEPARATE_OK, 0, 0, 0});
                break;
            case DEVDATA + DT_NORMAL:
                if (set && p.length >= 68) {
                    for (int i = 0; i < 17; i++) normalParameter[i] = ByteBuffer.wrap(p).getInt(4 * i);
                } else if (!set) {
                    for (int v : normalParameter) out.writeInt(v);
                }
                break;
            case DEVDATA + DT_APP:
                if (set) System.arraycopy(p, 0, appRecord, 0, Math.min(p.length, 1024));
                else out.write(appRecord);
                break;
            case DEVDATA + DT_SN:
                if (!set) out.write(Arrays.copyOf(SN.getBytes(StandardCharsets.UTF_8), 20));
                break;
            default:
                // camera on/off, updates staged elsewhere, resets: done at once
        }
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(r);
        o.writeBytes("ZV1R");
        o.writeInt(cmd);
        o.writeInt(result);
        o.writeInt(payload.size());
        payload.writeTo(o);
        return r.toByteArray();
    }

    private static String camera(String id, int type, int position) {
        return "{\"cam_id\":\"" + id + "\",\"cam_type\":" + type + ",\"cam_position\":" + position
                + ",\"frame_width\":640,\"frame_height\":480,\"frame_angle\":0,\"bmp_width\":640,\"bmp_height\":480,"
                + "\"cut_width\":213,\"cut_height\":284,\"brightness\":0,\"contrast\":0,\"balance_auto\":1,\"balance\":0,"
                + "\"hue\":0,\"saturation\":0,\"sharpness\":0,\"gamma\":0,\"expo_auto\":1,\"expo_abs\":0,"
                + "\"special_mode\":0,\"H_flip\":0,\"V_flip\":0}";
    }

    /** n strings, each ended by a 0 byte; missing ones are empty */
    private static String[] strings(byte[] p, int n) {
        String[] s = new String(p, StandardCharsets.UTF_8).split("\0", -1);
        String[] r = new String[n];
        for (int i = 0; i < n; i++) r[i] = i < s.length ? s[i] : "";
        return r;
    }

    /** the framed list: SSID_START ssid SSID_END PWD_START password PWD_END ..., 0 at the end */
    private static List<String[]> networks(byte[] p) {
        List<String[]> list = new ArrayList<>();
        String[] cur = null;
        int start = 0;
        for (int i = 0; i < p.length && p[i] != 0; i++) {
            if (p[i] == SSID_START || p[i] == PWD_START) {
                start = i + 1;
            } else if (p[i] == SSID_END) {
                cur = new String[] {new String(p, start, i - start, StandardCharsets.UTF_8), ""};
                list.add(cur);
            } else if (p[i] == PWD_END && cur != null) {
                cur[1] = new String(p, start, i - start, StandardCharsets.UTF_8);
            }
        }
        return list;
    }

    /** One camera frame each: a 200-byte part header and a 640x480 JPEG. */
    static class Frames {
        /** the top camera sees a light nail on a dark tray; the side camera a finger from below */
        static final byte[] TOP = frame(false), SIDE = frame(true);

        private static byte[] frame(boolean side) {
            BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 480; y++) {
                for (int x = 0; x < 640; x++) {
                    double dx = (x - 320) / 45.0, dy = (y - 240) / 65.0, fx = (x - 320) / 90.0, fy = (y - 290) / 90.0;
                    boolean lit = side ? Math.abs(x - 320) < 90 && (y > 290 || fx * fx + fy * fy < 1) : dx * dx + dy * dy < 1;
                    img.setRGB(x, y, lit ? (side ? 0xE6B4A0 : 0xEBAAB4) : 0x3C3232);
                }
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "jpg", jpeg);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String h = "--boundarydonotcross\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.size() + "\r\nX-Pad: ";
            StringBuilder header = new StringBuilder(h);
            while (header.length() < 200 - 4) header.append('x');
            byte[] head = (header + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
            byte[] frame = Arrays.copyOf(head, head.length + jpeg.size());
            System.arraycopy(jpeg.toByteArray(), 0, frame, head.length, jpeg.size());
            return frame;
        }
    }
}
