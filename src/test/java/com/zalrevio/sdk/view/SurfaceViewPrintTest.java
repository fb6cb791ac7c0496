package com.zalrevio.sdk.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvavio.general.general.TJV11;
import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.sdk.factory.print_updata_factory;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.v11.bean.FirmareControlBean;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.printer.PrinterServer;

/**
 * The printer link as the print screens drive it: SurfaceViewPrint with the phone on the
 * printer's WiFi (its SSID and its gateway at the printer address setting), against the printer
 * stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceViewPrintTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private PrinterServer printer;
	private Activity activity;
	private SurfaceViewPrint sfv;
	/** what the SDK reported to its caller: "InitPrint 1112 初始化完成" ... */
	private final List<String> calls = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws IOException {
		printer = PrinterServer.start(0, tmp.newFolder("jobs"));
		System.setProperty("v11.printer", "127.0.0.1:" + printer.port());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		onPrinterWifi("zalrevio-0001", 0x0100007F);
		sfv = new SurfaceViewPrint(activity);
		activity.setContentView(sfv);
		sfv.initView("http://127.0.0.1:1", "zalrevio", "");
		sfv.initData(activity, null, null, new PrintCallBackInterface() {
			public void InitPrint(int status, String data) { calls.add("InitPrint " + status + " " + data); }
			public void Printting(int status, String data, int index) { calls.add("Printting " + status + " " + data); }
			public void OpenCamera(int status, String data) { calls.add("OpenCamera " + status + " " + data); }
			public void CloseCamera(int status, String data) { calls.add("CloseCamera " + status + " " + data); }
		});
	}

	@After
	public void tearDown() {
		printer.stop();
		System.clearProperty("v11.printer");
	}

	/** The phone's WiFi: its SSID and its DHCP gateway (first octet in the lowest byte). */
	private void onPrinterWifi(String ssid, int gateway) {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = gateway;
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	/** Runs the main looper until the SDK has reported the given call. */
	private void await(String call) {
		long end = System.currentTimeMillis() + 30000;
		while (!calls.contains(call)) {
			assertTrue("no " + call + " in " + calls, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** The printer address setting at a free port where nothing listens. */
	private void pointAtNoPrinter() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("v11.printer", "127.0.0.1:" + s.getLocalPort());
		}
	}

	private void connect() {
		sfv.PrintInit();
		await("InitPrint 1112 初始化完成");
	}

	@Test
	public void connectsToThePrinter() {
		connect();
		assertEquals("ZV11SIM0001", sfv.getPrinterSn());
		assertEquals(1, sfv.get_printer_type());
	}

	@Test
	public void showsTheTopCameraFrame() {
		connect();
		sfv.OpenCamera(false);
		await("OpenCamera 1115 打开摄像头成功");
		long end = System.currentTimeMillis() + 30000;
		Bitmap shown = sfv.get_cameva_top_bmp();
		// the crop of the frame around the nail: the stand-in's pink nail in the middle, its tray
		// around it (the preview starts black until a frame arrives)
		while (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xFF000000) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
			shown = sfv.get_cameva_top_bmp();
		}
		int nail = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		int tray = shown.getPixel(2, 2);
		assertTrue(Integer.toHexString(nail), (nail >> 16 & 0xFF) > 0xC0 && (nail >> 8 & 0xFF) > 0x90);
		assertTrue(Integer.toHexString(tray), (tray >> 16 & 0xFF) < 0x60);
		sfv.CloseCamera();
		await("CloseCamera 1121 关闭摄像头成功");
	}

	@Test
	public void printsAJob() throws IOException {
		connect();
		File design = tmp.newFile("design.zip");
		byte[] bytes = "design bytes of one nail".getBytes("UTF-8");
		Files.write(design.toPath(), bytes);
		sfv.setPrint_init();
		sfv.PrintStart_CMY(design.getPath(), TJV11.CU(), 230, 112, 200, 9, false, 0);
		await("Printting " + ErrorConst.ERR_PRINT_DONE + " 打印完成");
		File[] jobs = printer.jobs().listFiles();
		assertEquals(1, jobs.length);
		byte[] job = Files.readAllBytes(jobs[0].toPath());
		byte[] tail = new byte[bytes.length];
		System.arraycopy(job, job.length - bytes.length, tail, 0, bytes.length);
		assertArrayEquals(bytes, tail);
	}

	@Test
	public void readsThePrintCounter() {
		printer.appRecord[3] = 7;
		printer.appRecord[4] = 0x7F;
		connect();
		sfv.GetParameterCount();
		await("InitPrint 3011 8");
	}

	@Test
	public void unreachablePrinterIsReported() throws IOException {
		pointAtNoPrinter();
		sfv.PrintInit();
		await("InitPrint 1152 请连接有效机器");
	}

	/** Only the printer's WiFi counts: another network's gateway or SSID is refused before any transfer. */
	@Test
	public void otherWifiIsNotThePrinter() {
		onPrinterWifi("zalrevio-0001", 0x0100000A);
		sfv.PrintInit();
		await("InitPrint 1143 请连接有效机器");
		calls.clear();
		onPrinterWifi("HomeNet-5G", 0x0100007F);
		sfv.PrintInit();
		await("InitPrint 1143 请连接有效机器");
	}

	/** A firmware update whose transfer fails is reported as failed, not as done. */
	@Test
	public void failedUpdateIsNotReportedDone() throws IOException {
		pointAtNoPrinter();
		WifiConnection.set_v11_ip("/127.0.0.1");
		assertTrue(WifiConnection.wifi_separate_update(new Handler(Looper.getMainLooper()), activity) < 0);
		final List<Message> sent = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) { return sent.add(Message.obtain(msg)); }
		};
		new print_updata_factory(activity).update_oldest_version(new Message(), handler, true, false, false, false,
				new int[] {0, 1, 7}, false);
		assertEquals(1133, sent.get(0).what);
		assertEquals(-3, sent.get(0).arg1);
	}

	/** A package file that can't be opened is reported as a failed update, and nothing is sent. */
	@Test
	public void missingPackageIsReportedFailed() {
		WifiConnection.set_v11_ip("/127.0.0.1");
		final List<Message> sent = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) { return sent.add(Message.obtain(msg)); }
		};
		FirmareControlBean bean = new FirmareControlBean();
		bean.getFirmware().setUrl_7688(new File(tmp.getRoot(), "firmware.bin").getPath());
		new print_updata_factory(activity).update_separate_version(new Message(), handler, handler, false, false, false, true,
				new int[3], new int[3], false, bean, PrintFactory.I_CPU_7688, 1);
		assertEquals(1, sent.size());
		assertEquals(1133, sent.get(0).what);
		assertEquals(-2, sent.get(0).arg1);
	}

	/** A nearby-network scan that can't reach the printer fails, instead of listing the last scan's networks. */
	@Test
	public void failedScanIsNotTheLastScan() throws IOException {
		WifiConnection.set_v11_ip("/127.0.0.1");
		byte[] ssids = new byte[1024];
		assertEquals(0, WifiConnection.get_around_ap_info(ssids, new byte[1024]));
		assertTrue(new String(ssids, "UTF-8").startsWith("HomeNet\t"));
		pointAtNoPrinter();
		WifiConnection.set_v11_ip("/127.0.0.1");
		ssids = new byte[1024];
		assertTrue(WifiConnection.get_around_ap_info(ssids, new byte[1024]) < 0);
		assertEquals(0, ssids[0]);
	}
}
