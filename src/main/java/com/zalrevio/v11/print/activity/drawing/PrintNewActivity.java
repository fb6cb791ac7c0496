/*
 * Lets the user choose a nail pattern, shows it over the machine's live camera view in a
 * SurfaceViewPrint, and starts a print on the machine reached over Wi-Fi. A pattern can come from
 * a search result, a thumbnail strip, a page per group in a ViewPager, or an album photo. Each
 * choice sets printUrl and BMPtype together, and both go to the print view. Connecting starts with
 * PrintInit or OpenCamera. The print view then answers through the callback methods, which route
 * every dialog through setOpenPrintDialog so only one dialog is held at a time. fragment.isOpen
 * records whether the machine counts as connected, and each print action checks it first.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.interfaces.AutoRecognitionInterface;
import com.zalrevio.sdk.interfaces.DrawViewInterface;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintTouchEventInterface;
import com.zalrevio.sdk.interfaces.PrintUpdataInterface;
import com.zalrevio.sdk.interfaces.RecognitionInterface;
import com.zalrevio.sdk.print.PrintMethodV11;
import com.zalrevio.sdk.view.DrawView;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.album.Album;
import com.zalrevio.v11.album.AlbumZoomActivity;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.AnimationFactory;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.print.PrintUpdate;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.home.TextChange;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.asynctask.ImageAsyncTask;
import com.zalrevio.v11.print.dialog.PrintDialog;
import com.zalrevio.v11.print.dialog.SideCameraCheckDialog;
import com.zalrevio.v11.print.fragment.TopImagesFrament;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.print.interfaces.TopImageInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.configure;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;

/**
 * The print view reports back through four interfaces: connection, camera, print and update codes;
 * a touch on the preview; and clicks from the dialogs that this activity is passed into as a
 * listener.
 */
public class PrintNewActivity extends BastFragmentActivity implements
		PrintCallBackInterface, PrintUpdataInterface,
		View.OnClickListener, PrintTouchEventInterface {

	/**
	 * Read from the intent extra Constants.TOPIMAGEID; it holds the group ids for the pager pages
	 * and the image ids for the thumbnail strip, and every user of it checks for null because the
	 * extra may be absent.
	 */
	private TopImageBean topImageBean;

	/**
	 * Opened in onCreate before initView, since initView already reads the database through
	 * localHtml.
	 */
	private DbUtils db;
	/**
	 * Kind of the current pattern, always set in the same step as printUrl and handed to
	 * setBMPPath and PrintStart_CMY with it.
	 */
	public int BMPtype;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int TAKE_PHOTO = 12;
	/**
	 * Request code for AlbumZoomActivity; its result comes back in onActivityResult as the "uri"
	 * extra.
	 */
	protected static final int PHOTO_ZOOM = 11;
	protected static final int PHOTO_RESULT = 13;
	/**
	 * Static, so it is shared by every instance, and onCreate sets it back to true. While it is
	 * true and the print guide is on, connecting shows the put-in-fingers guide first;
	 * infingers_cancel_v clears it.
	 */
	public static boolean isOpenPutInFingers = true;
	private LayoutInflater mInflater;
	@SuppressWarnings("deprecation")
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();// 存放Fragment
	private TopImagePagerAdapter top_image_adapter;
	private ViewPager top_img_vp;
	private LinearLayout top_image_ll;
	/**
	 * Index of the selected pager page; it indexes both getGroup_id_s and GroupPrintRecord.
	 */
	private int PageCurrentCode;
	protected TextView print_num_tv;
	protected SurfaceViewPrint print_serface_sfv;
	private com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment fragment;
	/**
	 * Absolute path of the pattern to print; empty until a pattern is chosen, and onPrint refuses
	 * to go on while no file exists at it.
	 */
	protected String printUrl = "";
	/**
	 * The one dialog slot: setOpenPrintDialog dismisses whatever is here before it stores the next
	 * dialog.
	 */
	private TipsDialog openPrintDialog;
	/**
	 * Reset to 0 each time a new pattern is set.
	 */
	public int mirroring_type = 0;
	/**
	 * Chooses which edge the seek bar and the calibration buttons move: 2 grows the height while
	 * moving y up by the same amount (top edge), 8 changes only the height, 4 shrinks the width
	 * while moving x right (left edge), 6 changes only the width.
	 */
	private int TouchEventType;
	/**
	 * The three pattern kinds used as BMPtype: OFFICIAL for gallery patterns, PHOTO for a path
	 * returned under request code 1, and DIT for an album photo converted by PHOTO_RESULT_1.
	 */
	public int PICTURE_OFFICIAL = TJV11.CU();
	public int PICTURE_PHOTO = TJV11.CV();
	public int PICTURE_DIT = TJV11.CW();
	private LinearLayout seek_ll;
	private Button seek_lift_b, seek_right_b;
	private SeekBar seekbar_sb;
	public WebView help_wv;
	private Context context;
	/**
	 * Created in onPrint's confirm handler; its callbacks either let the print go on or send the
	 * user back to the camera.
	 */
	SideCameraCheckDialog autoRecognitionDialog;
	TipsDialog dialog;
	/**
	 * Image in the printing overlay (dialog type 3) that carries the looping animation; Printting
	 * clears the animation when a print finishes.
	 */
	private ImageView saomiaoxian_v;
	private TextView saomiaoxian_tips_tv;
	private LinearLayout auto_tips_ll;
	/**
	 * Finger guide image and the block below it, positioned by handlerShouZhi and hidden again by
	 * GONESHOUZHI.
	 */
	private View shouzhi_v, shouzhi_botton_v;

	/**
	 * Message 1 places the finger guide over the print box. getViewWH gives [2],[3] as the box
	 * offset, [4],[5] as its width and height, and [1] as the height used for the lower block.
	 */
	private Handler handlerShouZhi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// X is the box's horizontal centre and Y its bottom edge, both in the parent's
				// coordinates.
				final int X = (int) print_serface_sfv.getX()
						+ print_serface_sfv.getViewWH()[2]
						+ print_serface_sfv.getViewWH()[4] / 2;
				final int Y = (int) print_serface_sfv.getY()
						+ print_serface_sfv.getViewWH()[3]
						+ print_serface_sfv.getViewWH()[5];
				// The guide is box width × 113/78 wide, with a height that keeps a 113:161 ratio,
				// and 141/161 of that height sits above Y. Example: box width 78 gives width 113,
				// height 161, y = Y − 141, so 20 px hang below the box.
				int width = print_serface_sfv.getViewWH()[4] * 113 / 78;
				int height = width * 161 / 113;
				int x = X - width / 2;
				int y = Y - height * 141 / 161;

				WidgetController.setRelativeLayoutViewWH(shouzhi_v, width,
						height);
				WidgetController.setLayout(shouzhi_v, x, y);

				// The lower block starts at the guide's bottom and runs down to the surface's top
				// plus getViewWH()[1], which fills the gap under the guide.
				WidgetController.setRelativeLayoutViewWH(
						shouzhi_botton_v,
						width,
						(int) print_serface_sfv.getY()
								+ print_serface_sfv.getViewWH()[1] - y - height);
				WidgetController.setLayout(shouzhi_botton_v, x, y + height);

				shouzhi_v.setVisibility(View.VISIBLE);
				shouzhi_botton_v.setVisibility(View.VISIBLE);

				show_toast(Language.Text("请放入手指", context));
				// The auto button and its hint appear only when automatic location is enabled in
				// the settings.
				if (AppConfigure.IsOpenAutomaticLocation(context) == 1) {
					findViewById(R.id.auto_b).setVisibility(View.VISIBLE);
					auto_tips_ll.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Starts as a copy of getGroup_id_s and grows with it in SearchGroup, so the two lists keep
	 * the same indexing; a finished print sets the current page's entry to 0.
	 */
	private List<Integer> GroupPrintRecord = new ArrayList<Integer>();
	/**
	 * Tracks the pattern opacity toggle: true means 255 and false means 60.
	 */
	boolean isTransparent = true;
	private LinearLayout wifi_line_tips_ll;
	private View wifi_line_tips_close_v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_print_new);
		setUIMode(UIMode.IMMERSIVE);
		isOpenPutInFingers = true;

		// A stored isPay of 1 sends the user to another activity and finishes before any view,
		// database or fragment is set up.
		int isPay = SPfactory.getInt("isPay", context);
		if (isPay == 1) {
			StartFunction.startActivity(context, "UserPrintActivity_new");
			finish();
			return;
		}

		// Must come before initView, which loads help HTML from the database, and before
		// setTopImage.
		db = DBLIB.DB(this);
		initView();
		initDrawView();

		try {
			setTopImage();
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Uses the fragment that initView creates, so it has to run after initView.
		setDefaultFragment(fragment);
		// Must run before DESIGNCritertion, which hides top_img_vp and would meet a null view if
		// the pager were not looked up yet.
		initViewPager();
		DESIGNCritertion();

		FileMassege.getFilesDir();

		String cacheDir = Constants.V11NAIL + Constants.DCIM;

		// With the guide off, a connection starts on its own after 200 ms. The null check covers
		// the activity being destroyed during the delay, because onDestroy clears context.
		if (AppConfigure.IsOpenPrintGuide(context) != 1) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (context == null) {
						return;
					}
					// isOpen is cleared first and set to true only if PrintInit was started, so
					// the fragment always receives the outcome of this attempt.
					fragment.isOpen = false;
					if (fragment.geteWAYindexOfIP()
							&& SettingSsidKey.isOpenPrint(context,
									WIFIConnectionModuleFragment
											.getWIFISSID(context))) {
						print_serface_sfv.PrintInit();
						setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
						fragment.isOpen = true;
					}
					fragment.isOpen(fragment.isOpen);
				}
			}, 200);
		}
		Intent intent = getIntent();
		// A search number passed at launch is handled right away and may add a page or select a
		// pattern.
		setSEARCHNUM(intent);
		WifiLineTips();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing context makes the delayed runnables and setOpenPrintDialog return early once
		// the activity is gone.
		context = null;
		// Stops the update countdown so that its onTick and onFinish no longer open dialogs for a
		// destroyed activity.
		if (countT != null) {
			countT.cancel();
			countT = null;
		}
		// GroupPrintRecord is filled in step with getGroup_id_s (initView and SearchGroup add to
		// both), so index i names the same group in each list. A finished print from a design page
		// sets its entry to 0, and a record is saved only for those entries.
		for (int i = 0; i < GroupPrintRecord.size(); i++) {
			int rec = GroupPrintRecord.get(i);
			if (rec == 0) {
				try {
					int group_id = topImageBean.getGroup_id_s().get(i);
					SelePhotoDate.GroupSaveRecord(PrintNewActivity.this, db,
							group_id);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initView() {

		mInflater = getLayoutInflater();
		top_image_ll = (LinearLayout) findViewById(R.id.top_image_ll);
		help_wv = (WebView) findViewById(R.id.help_wv);
		WebSettings webSettings = help_wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		help_wv.setVisibility(View.GONE);

		BMPtype = PICTURE_OFFICIAL;

		topImageBean = (TopImageBean) getIntent().getSerializableExtra(
				Constants.TOPIMAGEID);
		if (topImageBean != null) {
			// Copying the group ids here is what keeps GroupPrintRecord index-aligned with the
			// pager pages.
			GroupPrintRecord.addAll(topImageBean.getGroup_id_s());
			if (topImageBean.getGroup_id_s().size() > 0) {
				// Shows the help for the first group, which is also the first page.
				localHtml(topImageBean.getGroup_id_s().get(0));
			}
		}
		print_num_tv = (TextView) findViewById(R.id.print_num_tv);

		print_serface_sfv = (SurfaceViewPrint) findViewById(R.id.print_serface_sfv);
		// The stored soid and the value under soid + "more" go with the header URL into the print
		// view.
		String soid = SPfactory.getString(Constants.soid, context);
		String moreid = SPfactory.getString(Constants.soid + "more", context);
		print_serface_sfv.initView(HttpConstants.HeaderUrl, soid, moreid);
		// The activity registers itself as the callback for connection, camera, print and update
		// codes, and for touches.
		print_serface_sfv.initData(this, GetUpdateInfo.parseObject(context),
				GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)), this);

		print_serface_sfv.setPrintUpdataInterface(this);
		print_serface_sfv.setPrintTouchEventInterface(this);

		// Callbacks from the Wi-Fi switch fragment; OnClick acts on fragment.isOpen as it finds it
		// on entry.
		fragment = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {

			@Override
			public void WIFICOLSE(String ssid) {
			}

			@Override
			public void OnClick() {

				GONESHOUZHI();

				// When isOpen is true on entry, this branch tries to connect. It clears the flag
				// and sets it again only when PrintInit was actually started; if the
				// put-in-fingers guide is shown instead, the flag stays false until the guide is
				// closed.
				if (fragment.isOpen) {
					fragment.isOpen = false;

					if (fragment.geteWAYindexOfIP()) {
						String ssid = WIFIConnectionModuleFragment
								.getWIFISSID(context);
						if (SettingSsidKey.isOpenPrint(context, ssid)) {
							if (isOpenPutInFingers == true
									&& AppConfigure.IsOpenPrintGuide(context) == 1) {
								setOpenPrintDialog("", -1);
								openPrintDialog = PrintDialog
										.PutInFingers(context,
												PrintNewActivity.this);
								wifi_line_tips_ll.setVisibility(View.GONE);
							} else {
								print_serface_sfv.PrintInit();
								setOpenPrintDialog(
										Language.Text("正在连接机器", context), 1);
								fragment.isOpen = true;
							}
						} else {
							// Shown both when the gateway check fails and when the current SSID is
							// not one that may open the machine.
							Toast.makeText(
									context,
									Language.Text("请连接机器WIFI以控制机器", context),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context,
								Language.Text("请连接机器WIFI以控制机器", context),
								Toast.LENGTH_SHORT).show();
					}
					fragment.isOpen(fragment.isOpen);
					return;
				}

				// When isOpen is false on entry, the camera is closed, but only while still on the
				// machine's network.
				if (fragment.geteWAYindexOfIP()) {
					String ssid = WIFIConnectionModuleFragment
							.getWIFISSID(context);
					if (SettingSsidKey.isOpenPrint(context, ssid)) {
						print_serface_sfv.CloseCamera();
					}
				}
				fragment.isOpen(fragment.isOpen);
			}

			@Override
			public void OnNotLine() {
				wifi_line_tips_ll.setVisibility(View.GONE);
				setOpenPrintDialog("", -1);
				openPrintDialog = PrintDialog.TipsLineWifi(context);
			}
		});

		seek_ll = (LinearLayout) findViewById(R.id.seek_ll);
		seek_lift_b = (Button) findViewById(R.id.seek_lift_b);
		seek_right_b = (Button) findViewById(R.id.seek_right_b);
		seekbar_sb = (SeekBar) findViewById(R.id.seekbar_sb);
		seek_ll.setVisibility(View.GONE);
		// Starts at 50 so that it matches the listener's initial last_number, and the first move
		// is measured from the middle.
		seekbar_sb.setProgress(50);
		seekbar_sb.setOnSeekBarChangeListener(seekListener);

		auto_tips_ll = (LinearLayout) findViewById(R.id.auto_tips_ll);
		auto_tips_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GONESHOUZHI();
			}
		});
		auto_tips_ll.setVisibility(View.GONE);
		if (AppConfigure.IsOpenAutomaticLocation(context) == 1) {
			findViewById(R.id.auto_b).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.auto_b).setVisibility(View.GONE);
		}
		shouzhi_v = findViewById(R.id.shouzhi_v);
		shouzhi_v.setVisibility(View.GONE);
		shouzhi_botton_v = findViewById(R.id.shouzhi_botton_v);
		shouzhi_botton_v.setVisibility(View.GONE);

		wifi_line_tips_ll = (LinearLayout) findViewById(R.id.wifi_line_tips_ll);
		wifi_line_tips_close_v = findViewById(R.id.wifi_line_tips_close_v);
		// Closing the banner only hides it; WifiLineTips and onResume may show it again.
		wifi_line_tips_close_v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wifi_line_tips_ll.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs 800 ms after each resume and picks one of three cases: a "diycall" launch, a
		// machine that may be opened and is not yet open, or neither.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (context == null) {
					return;
				}
				int call = getIntent().getIntExtra("diycall", 0);
				// The extra is removed so that a later resume does not load the same photo again;
				// the photo path in "uri" then goes through PHOTO_RESULT_1 like an album result.
				if (call == 1) {
					getIntent().removeExtra("diycall");
					findViewById(R.id.search_b).setVisibility(View.GONE);
					fragment.isOpen = false;
					if (fragment.geteWAYindexOfIP()) {
						String ssid = WIFIConnectionModuleFragment
								.getWIFISSID(context);
						if (SettingSsidKey.isOpenPrint(context, ssid)) {
							print_serface_sfv.PrintInit();
							setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
							fragment.isOpen = true;
						}
					}
					fragment.isOpen(fragment.isOpen);
					String path = getIntent().getStringExtra("uri");
					PHOTO_RESULT_1(path);
				} else if (SettingSsidKey.isOpenPrint(context)
						&& !fragment.isOpen) {
					if (isOpenPutInFingers == true
							&& AppConfigure.IsOpenPrintGuide(context) == 1) {
						setOpenPrintDialog("", -1);
						openPrintDialog = PrintDialog.PutInFingers(context,
								PrintNewActivity.this);
						wifi_line_tips_ll.setVisibility(View.GONE);
					} else {
						print_serface_sfv.PrintInit();
						setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
						fragment.isOpen = true;
						fragment.isOpen(fragment.isOpen);
					}
					wifi_line_tips_ll.setVisibility(View.GONE);
				} else {
					// Not connected: any dialog is dismissed and the Wi-Fi hint banner is shown.
					if (!fragment.isOpen) {
						setOpenPrintDialog("", -1);
						wifi_line_tips_ll.setVisibility(View.VISIBLE);
					}
				}
			}
		}, 800);
	}

	/**
	 * Puts the Wi-Fi fragment into frame_fl, replacing anything that was there.
	 */
	private void setDefaultFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.frame_fl, fragment);
		transaction.commit();
	}

	// 按保存的图片id列表添加顶部图片
	@SuppressWarnings("deprecation")
	private void setTopImage() throws DbException {
		// Appends to top_image_ll, so a caller refreshing the strip must remove the old views
		// first, as SearchGroup_pic does; ids with no gallery row are skipped.
		if (topImageBean == null) {
			return;
		}
		List<Integer> top_ids = topImageBean.getTop_ids();
		if (top_ids != null) {
			if (top_ids.size() != 0) {
				for (int i = 0; i < top_ids.size(); i++) {
					int id = top_ids.get(i);
					gallery gallerys = SelePhotoDate
							.getGallery(PrintNewActivity.this, db, id);
					if (gallerys != null) {
						// The ImageView's id is set to the gallery id further down, and
						// TopImageClick reads it back to know which pattern was tapped.
						ImageView v = (ImageView) Skin.CL(
								context, R.layout.item_top_image);
						int size = (int) getResources().getDimension(
								R.dimen.dimens_50dp);
						ImageAsyncTask iat = new ImageAsyncTask(
								PrintNewActivity.this, v, size);
						String file = FileMassege.getFilesDir()
								+ Constants.V11NAIL + gallerys.getUrl();
						// Runs on the thread pool executor, so several thumbnails decode in
						// parallel and off the UI thread.
						iat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								file);
						v.setId(id);
						top_image_ll.addView(v);
						TopImageClick(v);
					}
				}
			}
		}
	}

	/**
	 * Takes the first gallery row whose name contains the number and whose type is at most 1.
	 * Example: "12" matches "A12.zip", and the label then shows "A12". An empty number does
	 * nothing.
	 */
	public void SearchGallery(String number) {
		if (!number.equals("")) {
			try {
				gallery gallerys = db.findFirst(Selector.from(gallery.class)
						.where("name", "like", ("%" + number + "%")).and("type", "<=", 1));
				if (gallerys == null) {
					Toast.makeText(PrintNewActivity.this,
							Language.Text("搜索图片不存在", context),
							Toast.LENGTH_SHORT).show();
				} else {
					printUrl = FileMassege.getFilesDir() + Constants.V11NAIL
							+ gallerys.getUrl();
					print_num_tv.setText(Language.Text("TABH", context) + ":"
							+ gallerys.getName().replace(".zip", ""));
					mirroring_type = 0;
					BMPtype = PICTURE_OFFICIAL;
					print_serface_sfv.setBMPPath(printUrl, BMPtype);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With DESIGN at 0 the thumbnail strip is used and the help button and pager are hidden; any
	 * other value uses the pager and hides the strip.
	 */
	public void DESIGNCritertion() {
		if (SPfactory.getInt(Constants.DESIGN, PrintNewActivity.this) == 0) {
			findViewById(R.id.help_b).setVisibility(View.GONE);
			top_img_vp.setVisibility(View.GONE);
		} else {
			HorizontalScrollView top_image_hsv = (HorizontalScrollView) findViewById(R.id.top_image_hsv);
			top_image_hsv.setVisibility(View.GONE);
		}
	}

	/**
	 * The adapter shares mFragmentList, so addTopImageViewpager only has to add to the list and
	 * notify.
	 */
	private void initViewPager() {
		top_img_vp = (ViewPager) findViewById(R.id.top_img_vp);
		top_image_adapter = new TopImagePagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		top_img_vp.setAdapter(top_image_adapter);
		top_img_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				PageCurrentCode = position;
				int Desing_type = SPfactory.getInt(Constants.DESIGN,
						PrintNewActivity.this);
				if (Desing_type != 0) {
					if (topImageBean != null) {
						List<Integer> group_id_s = topImageBean
								.getGroup_id_s();
						// Page positions match group_id_s indices because pages are added in the
						// same order as the ids.
						int group_id = group_id_s.get(position);
						localHtml(group_id);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Pages are added only below this, so PageCurrentCode is set to 0 directly instead of
		// waiting for onPageSelected.
		top_img_vp.setCurrentItem(0);
		PageCurrentCode = 0;
		// 添加初始页
		if (topImageBean != null) {
			List<Integer> group_id_s = topImageBean.getGroup_id_s();
			for (int i = 0; i < group_id_s.size(); i++) {
				int group_id = group_id_s.get(i);
				addTopImageViewpager(group_id);
			}
		}
	}

	/**
	 * 添加Viewpager页
	 */
	public void addTopImageViewpager(int group_id) {
		// The fragment's click handler looks up patterns for the group of the current page and the
		// tapped finger class. One match is selected directly, several open a picker, and none
		// shows a toast.
		TopImagesFrament topImageFrament = new TopImagesFrament(group_id, new TopImageInterface() {

			@Override
			public void OnClick(int finger_class) {
				try {
					List<gallery> gallerys = SelePhotoDate.GroupIDAndFingerGetID(PrintNewActivity.this, db, topImageBean
							.getGroup_id_s().get(PageCurrentCode),finger_class);

					if (gallerys != null && gallerys.size() > 0) {
						if (gallerys.size() == 1) {
							TopImageSele(gallerys.get(0).getId());
						} else {
							List<String> paths = new ArrayList<String>();
							// paths and ids are filled in the same order, so the picker position
							// pos picks the matching id.
							final List<Integer> ids = new ArrayList<Integer>();
							for (int i = 0; i < gallerys.size(); i++) {
								paths.add(gallerys.get(i).getUrl());
								ids.add(gallerys.get(i).getId());
							}
							dialog = PrintDialog
									.PrintToNails(
											PrintNewActivity.this,
											paths,
											new android.widget.AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int pos,
														long arg3) {
													PrintNewActivity.this
															.TopImageSele(ids.get(pos));
													dialog.dismiss();
												}
											});
						}
					} else {
						Toast.makeText(PrintNewActivity.this,
								Language.Text("图片不存在", context),
								Toast.LENGTH_SHORT).show();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		mFragmentList.add(topImageFrament);
		// The adapter's getItemPosition returns POSITION_NONE, so this rebuilds every page,
		// including the new one.
		top_image_adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description 搜索组
	 */
	public void SearchGroup(String sID) {
		// Looks up a group whose name_en equals sID exactly and adds it as a new pager page.
		// Nothing happens when sID is empty or topImageBean is null.
		if (!sID.equals("")) {

			try {

				group group = db.findFirst(Selector.from(group.class).where(
						"name_en", "=", sID));

				if (group == null) {
					Toast.makeText(PrintNewActivity.this,
							Language.Text("搜索图片不存在", context),
							Toast.LENGTH_SHORT).show();
				} else if (topImageBean != null) {

					List<Integer> group_id_s = topImageBean.getGroup_id_s();

					// The check runs before adding, so at most five groups are kept: with 4 groups
					// a fifth is added, and with 5 the limit error is shown.
					if (group_id_s.size() <= 4) {
						int index = group_id_s.indexOf(group.getId());
						if (index == -1) {
							// The id goes into both lists at once so that PageCurrentCode keeps
							// indexing GroupPrintRecord correctly.
							group_id_s.add(group.getId());
							GroupPrintRecord.add(group.getId());
							addTopImageViewpager(group.getId());

							// Jumps to the new last page and loads that group's help page.
							top_img_vp.setCurrentItem((group_id_s.size() - 1));

							localHtml(group.getId());

						} else {
							Toast.makeText(PrintNewActivity.this,
									Language.Text("已存在", context),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						HttpGet.HttpError(PrintNewActivity.this,
								Language.Text("YDTPSLSX", context));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	/*
	 * @Description 搜索组，并把组内图片加入顶部图片
	 */
	protected void SearchGroup_pic(String sID) {
		// Adds every gallery image of the matched group to the strip's id list, skipping ids
		// already present or missing from the gallery table.
		if (!sID.equals("")) {

			try {

				group group = db.findFirst(Selector.from(group.class).where(
						"name_en", "=", sID));

				if (group == null) {
					Toast.makeText(PrintNewActivity.this,
							Language.Text("搜索图片不存在", context),
							Toast.LENGTH_SHORT).show();
				} else if (topImageBean != null) {

					List<Integer> topIds = topImageBean.getTop_ids();

					// The bound is tested once before the loop, so a group with many images can
					// take the list past 26. Example: 25 ids plus 10 new ones gives 35.
					if (topIds.size() <= 25) {

						int group_id = group.getId();

						List<resource> findAll = db
								.findAll(Selector.from(resource.class).where(
										"group_id", "=", group_id));

						for (int i = 0; i < findAll.size(); i++) {
							int fileID = findAll.get(i).getFile_id();
							gallery gall = db
									.findFirst(Selector.from(gallery.class)
											.where("id", "=", fileID));
							if (gall != null) {
								int index = topIds.indexOf(gall.getId());
								if (index == -1) {
									topIds.add(gall.getId());
								}
							}
						}
						// The strip is cleared before setTopImage rebuilds it from the whole list,
						// because setTopImage only appends.
						top_image_ll.removeAllViews();
						topImageBean.setTop_ids(topIds);
						setTopImage();

					} else {
						HttpGet.HttpError(PrintNewActivity.this,
								Language.Text("YDTPSLSX", context));
					}

				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * @Description 获取Search搜索结果
	 */
	private void setSEARCHNUM(Intent intent) {
		// A null intent, such as a result without data, is ignored. The search result then goes to
		// one of three paths: group pages in design mode, all images of a group when type is
		// SEARCHNUM_S, or a single gallery pattern otherwise.
		if (intent == null) {
			return;
		}
		String number = intent.getStringExtra(Constants.SEARCHNUM);
		if (number != null) {
			if (!number.equals("")) {
				int Desing_type = SPfactory.getInt(Constants.DESIGN,
						PrintNewActivity.this);
				if (Desing_type != 0) {
					SearchGroup(number);
				} else {
					String type = intent.getStringExtra("type");
					if (Constants.SEARCHNUM_S.equals(type)) {
						SearchGroup_pic(number);
					} else {
						SearchGallery(number);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the search screen; its result of 1 carries the same extras as a launch
		// intent.
		if (0 == requestCode && 1 == resultCode) {
			setSEARCHNUM(data);
		} else if (1 == requestCode && 1 == resultCode) {
			printUrl = data.getStringExtra("path");
			print_num_tv.setText("");
			mirroring_type = 0;
			BMPtype = PICTURE_PHOTO;
			print_serface_sfv.setBMPPath(printUrl, BMPtype);
		}
		// Album result: only the first path is used. A path already in files/TjCutChart/cut_ is
		// used directly; any other path goes to AlbumZoomActivity, whose result arrives below
		// under PHOTO_RESULT.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			List<String> pathList = Album.parseResult(data);
			if (pathList.size() > 0) {
				String path = pathList.get(0);
				int index = path.indexOf(FileMassege.getFilesDir()
						+ "/TjCutChart/cut_");
				if (index != -1) {
					PHOTO_RESULT_1(path);
				} else {
					Intent intent = new Intent();
					intent.setClass(PrintNewActivity.this,
							AlbumZoomActivity.class);
					intent.putExtra("uri", path);
					intent.putExtra("requestcode", 0);
					StartFunction.startActivityForResult((Activity) context,
							intent, "AlbumZoomActivity", PHOTO_RESULT);
				}
			}
		}
		// -1 is the value of RESULT_OK; this check is separate from the album branch above, so
		// both can run in one call.
		if (resultCode == -1) {
			if (requestCode == PHOTO_RESULT) {
				String path = data.getStringExtra("uri");
				PHOTO_RESULT_1(path);
			}
		}
	}

	/**
	 * Converts a photo into the DIT pattern. The bitmap is scaled with zoomBitmap(320, 480), and
	 * TJV11.CT is given the path cache.zip, the bitmap and TJV11.CV(). Only a result of 0 switches
	 * printUrl to cache.zip. A null path does nothing.
	 */
	private void PHOTO_RESULT_1(String path) {
		if (path != null) {
			String Anpath = FileMassege.getFilesDir();
			String cacheDir = Constants.V11NAIL + Constants.DCIM;
			Bitmap bitmap = ImageUtil.loadResBitmap(context, path);
			bitmap = ImageUtil.zoomBitmap(bitmap, 320, 480);
			ImageUtil.makeRootDirectory(Anpath + cacheDir);
			int cacheRst = TJV11.CT(Anpath + cacheDir + "/cache.zip",
					bitmap, TJV11.CV());

			// 删除png文件
			if (FileMassege.fileIsExists(Anpath + cacheDir + "/cache.png")) {
				FileMassege.delete(new File(Anpath + cacheDir + "/cache.png"));
			}

			// A timestamped JPEG copy of the scaled bitmap is also saved under files/V11Nail.
			com.zalrevio.sdk.factory.ImageUtil.saveBitmap(context.getFilesDir()
					.getPath() + "/V11Nail", System.currentTimeMillis()
					+ "P.jpg", bitmap);
			if (cacheRst == 0) {
				printUrl = Anpath + cacheDir + "/cache.zip";
				print_num_tv.setText("");
				mirroring_type = 0;
				BMPtype = PICTURE_DIT;
				print_serface_sfv.setBMPPath(printUrl, BMPtype);
			}
		}
	}

	/**
	 * 
	 * 
	 * @Description 顶部图片点击后执行操作
	 */
	public void TopImageClick(ImageView imageView) {
		// Reads the gallery id that setTopImage stored as the view id, and resets the pattern to
		// fully opaque.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				TopImageSele(id);
				isTransparent = true;
				print_serface_sfv.Transparent(255);
			}
		});
	}

	/**
	 * 
	 * 
	 * @Description 选中顶部图片作为打印图案
	 */
	public void TopImageSele(int id) {
		// Builds printUrl from the files directory, V11NAIL and the gallery url, then labels the
		// pattern with its name minus ".zip".
		try {
			gallery gallerys = SelePhotoDate.getGallery(PrintNewActivity.this,
					db, id);
			printUrl = FileMassege.getFilesDir() + Constants.V11NAIL
					+ gallerys.getUrl();
			GONESHOUZHI();
			print_num_tv.setText(Language.Text("TABH", context) + ":"
					+ gallerys.getName().replace(".zip", ""));
			String str = "数据库文件路径存在：" + printUrl + "\n";
			mirroring_type = 0;
			BMPtype = PICTURE_OFFICIAL;
			print_serface_sfv.setBMPPath(printUrl, BMPtype);
		} catch (DbException e) {
			e.printStackTrace();
			String str = "点击出现异常\n" + "id:" + id + "\n" + e.getMessage() + "\n"
					+ e.getStackTrace();
		}
	}

	/**
	 * The help WebView is shown only in design mode; its content was loaded earlier by localHtml.
	 */
	public void onHelp(View v) {
		int Desing_type = SPfactory.getInt(Constants.DESIGN,
				PrintNewActivity.this);
		if (Desing_type == 0) {
			help_wv.setVisibility(View.GONE);
		} else {
			help_wv.setVisibility(View.VISIBLE);
		}
		GONESHOUZHI();
	}

	/**
	 * Opens the album for one picture under request code 100, which onActivityResult handles.
	 */
	public void onMore(View v) {
		Album.startAlbum(PrintNewActivity.this, 100, 1,
				ContextCompat.getColor(this, R.color.red_dark),
				ContextCompat.getColor(this, R.color.red_dark));
		GONESHOUZHI();
	}

	// 搜索
	public void onSearch(View v) {
		// Request code 0; the search result comes back through onActivityResult into setSEARCHNUM.
		Intent intent = new Intent();
		StartFunction.startActivityForResult((Activity) context, intent,
				"SearchActivity", 0);
		GONESHOUZHI();
	}

	// 切换图案透明度
	public void onDisplay(View v) {
		// Switches the pattern overlay between alpha 60 and fully opaque 255.
		if (isTransparent) {
			print_serface_sfv.Transparent(60);
			isTransparent = false;
		} else {
			print_serface_sfv.Transparent(255);
			isTransparent = true;
		}
		GONESHOUZHI();
	}

	// 镜像
	public void onMirroring(View v) {
		print_serface_sfv.set_mirroring_type();
		GONESHOUZHI();
	}

	/**
	 * Sets the current pattern again and resets the print box, and also drops any recognised nail
	 * size.
	 */
	public void onrReduction(View v) {
		print_serface_sfv.setBMPPath(printUrl, BMPtype);
		setPrint_init();
		GONESHOUZHI();
		isnail_or_not = false;
		CancelDistinguishNail();
	}

	/**
	 * Toast with a custom layout, shown at the top centre 105dp below the top edge.
	 */
	public void show_toast(String tips) {
		Toast toast = new Toast(context);
		View view = View.inflate(context, R.layout.toast, null);
		TextView tv = (TextView) view.findViewById(R.id.tips_tv);
		tv.setText(tips);
		toast.setView(view);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				0,
				(int) context.getResources().getDimension(
						R.dimen.dimens_105dp));
		toast.show();
	}

	// 打印
	public void onPrint(View v) {
		GONESHOUZHI();
		// Printing needs fragment.isOpen. It then checks check_Login_Time on the pattern path made
		// relative to files + V11NAIL, which is the gallery url, and needs the pattern file to
		// exist.
		if (!fragment.isOpen) {
			show_toast(Language.Text("机器尚未打开，请打开机器后再进行操作", context));
			return;
		}
		try {
			boolean b = SelePhotoDate.check_Login_Time(db,
					printUrl.replace(FileMassege.getFilesDir()
							+ Constants.V11NAIL, ""), PrintNewActivity.this);
			if (!b) {
				HttpGet.HttpError(
						context,
						Language.Text("登录超时,无法使用该图案", context));
				return;
			}
			if (FileMassege.fileIsExists(printUrl)) {
				String tips = "" + Language.Text("准备彩绘", context);
				TextChange.isNailbox(context);
				openPrintDialog = DrawingHomeActivity.isSeleDialog(
						context,
						Language.Text("确定开始彩绘吗", context) + "?",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Confirming opens SideCameraCheckDialog. Its cancel callback
								// dismisses it, reopens the camera and shows the connecting
								// dialog. Its go-ahead callback prints using the current nail flag
								// and shows the printing overlay.
								if (v.getId() == R.id.done_b) {
									autoRecognitionDialog = new SideCameraCheckDialog(
											context,
											R.style.tipsDialog_style_transparent,
											print_serface_sfv,
											new AutoRecognitionInterface() {
												@Override
												public void CancelAutpRecognition() {
													if (autoRecognitionDialog != null) {
														autoRecognitionDialog
																.dismiss();// 取消
													}
													show_toast(Language.Text(
															"由于手指放的位置过高或过低，请重新调整后再继续打印",
															context));
													print_serface_sfv
															.OpenCamera(false,
																	true);
													setOpenPrintDialog(
															Language.Text(
																	"正在连接机器",
																	context), 1);
												}

												@Override
												public void GotoPrint() {
													if (autoRecognitionDialog != null) {
														autoRecognitionDialog
																.dismiss();
													}
													PrinttingCMY(
															isnail_or_not, 1);
													setOpenPrintDialog("", 3);
												}
											});
								}
								if (v.getId() == R.id.cancel_b) {
									setOpenPrintDialog("", -1);
								}
							}
						});
			} else {
				String tips = Language.Text("请先选择需要彩绘的图案", context);
				show_toast(tips);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the printer type and ink selection from the print view and the pattern name from the
	 * gallery row whose url matches printUrl. The name stays empty for photos, which have no row.
	 */
	public void PrinttingCMY(boolean isnail_or_not, int type) {
		int code = print_serface_sfv.get_printer_type();
		int id = print_serface_sfv.get_ink_sele_data();
		String picname = "";
		try {

			gallery gallerys = db.findFirst(Selector.from(gallery.class).where(
					"url",
					"=",
					printUrl.replace(
							FileMassege.getFilesDir() + Constants.V11NAIL, "")));
			if (gallerys != null) {
				picname = gallerys.getName().replace(".zip", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		configure printConfigureData = configure.getPrintConfigureData(context, code, id,
				picname);
		// Without a configuration the fixed values 230, 112, 200 and depth 9 are used for C, M, Y
		// and color depth.
		if (printConfigureData != null) {
			print_serface_sfv.PrintStart_CMY(printUrl, BMPtype,
					printConfigureData.getCyan(), printConfigureData.getMagenta(),
					printConfigureData.getYellow(), printConfigureData.getColor_depth(),
					isnail_or_not, type);
		} else {
			print_serface_sfv.PrintStart_CMY(printUrl, BMPtype, 230, 112, 200,
					9, isnail_or_not, type);
		}
	}

	// 按输入的CMY值打印
	public void onPrintCMY(View v) {
		// All four fields must parse as integers; if any is empty or not a number the method
		// returns quietly, before even checking the connection.
		int C, M, Y, color_depth;
		try {
			C = Integer.valueOf(((TextView) findViewById(R.id.cmy_c)).getText()
					.toString());
			M = Integer.valueOf(((TextView) findViewById(R.id.cmy_m)).getText()
					.toString());
			Y = Integer.valueOf(((TextView) findViewById(R.id.cmy_y)).getText()
					.toString());
			color_depth = Integer.valueOf(((TextView) findViewById(R.id.cmy_sq))
					.getText().toString());

		} catch (Exception e2) {
			return;
		}
		if (!fragment.isOpen) {
			String tips = Language.Text("机器尚未打开，请打开机器后再进行操作", context);
			setOpenPrintDialog(tips, 2);
			return;
		}

		String tips = "";
		try {
			boolean b = SelePhotoDate.check_Login_Time(db,
					printUrl.replace(FileMassege.getFilesDir()
							+ Constants.V11NAIL, ""), PrintNewActivity.this);
			if (!b) {
				HttpGet.HttpError(
						context,
						Language.Text("登录超时,无法使用该图案", context));
				return;
			}
			// Unlike onPrint, confirming prints at once with the typed values, with the nail flag
			// off, and skips the side camera check.
			if (FileMassege.fileIsExists(printUrl)) {
				openPrintDialog = DrawingHomeActivity.isSeleDialog(
						context,
						Language.Text("确定开始彩绘吗", context) + "?",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.getId() == R.id.done_b) {
									print_serface_sfv.PrintStart_CMY(printUrl,
											BMPtype, C, M, Y, color_depth,
											false, 1);
									setOpenPrintDialog("", 3);
								}
								if (v.getId() == R.id.cancel_b) {
									setOpenPrintDialog("", -1);
								}
							}
						});
			} else {
				tips = "您还没有选择图案，请选择图案再进行打印";
				setOpenPrintDialog(tips, 2);
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
			}
		}
	}

	/*
	 * 本地的Html文件请打开
	 */
	private void localHtml(int group_id) {
		try {
			WebSettings webSettings = help_wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			resource hresource = db.findFirst(Selector.from(resource.class)
					.where("group_id", "=", group_id).and("type", "=", "9"));
			if (hresource != null) {
				String lang = SPfactory.getString("LANGUAGE", context);
				if (lang.equals("")) {
					lang = "cn";
				}
				String dir = FileMassege.getFilesDir() + Constants.V11NAIL;
				String helpUrl = dir + hresource.getUrl() + "?lang=" + lang;
				help_wv.loadUrl("file://" + helpUrl);
			} else {
				help_wv.loadUrl("file:///android_asset/nohelp.html");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * In design mode an open help page is closed first; otherwise the activity finishes.
	 */
	public void onBack(View v) {
		int Desing_type = SPfactory.getInt(Constants.DESIGN,
				PrintNewActivity.this);
		if (Desing_type == 0) {
			finish();
		} else {
			if (help_wv.isShown()) {
				help_wv.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back event, so holding the key does not finish the activity and
		// close help repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			int Desing_type = SPfactory.getInt(Constants.DESIGN,
					PrintNewActivity.this);
			if (Desing_type == 0) {
				finish();
			} else {
				if (help_wv.isShown()) {
					help_wv.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		}
		return false;
	}

	@Override
	public void InitPrint(int code, String TipsMsg) {
		if (code == -2 || code == -3) {
			String tips = Language.Text("读取机器序列号出错：", context) + code;
			setOpenPrintDialog(tips, 2);
		}
		if (code == 1132) {
			boolean[] printerUpdate = print_serface_sfv.getPrinterUpdate();
			String sn = print_serface_sfv.getPrinterSn();
			boolean isUpdata = PrintUpdate.IS_CHECK_UPDATE(sn, context,
					printerUpdate);
			if (isUpdata) {
				fragment.isOpen = false;
				fragment.isOpen(fragment.isOpen);
				setOpenPrintDialog("", 4);
			} else {
				print_serface_sfv.OpenCamera(false);
				setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
			}
		}

		if (code == 1112) {
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
		}
		if (code == 1123) {
			setOpenPrintDialog(Language.Text("获取校准数据失败", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (code == 1143) {
			setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (code == 1152) {
			setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (code == 1154) {
			String tips = Language.Text("机器尚未完全启动或无效机器", context) + " -90003";
			setOpenPrintDialog(tips, 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}

	}

	/*
	 * OpenCamera
	 */
	@Override
	public void OpenCamera(int code, String TipsMsg) {
		// 1114 shows an error and marks the machine closed. 1115 dismisses the connecting dialog.
		if (code == 1114) {
			setOpenPrintDialog(Language.Text("打开摄像头失败", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (code == 1115) {
			setOpenPrintDialog("", -1);
			// 初始化手指 框
			int view_width = print_serface_sfv.getViewWH()[4];
			int view_height = print_serface_sfv.getViewWH()[5];
			// The box is set up, and the finger guide shown, only while the print box still has
			// zero width or height.
			if (view_width == 0 || view_height == 0) {
				setPrint_init();
				handlerShouZhi.sendEmptyMessage(1);
			}
		}
		if (code == 1143) {
			setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
		}
		if (code == 1152) {
			setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
		}
		if (code == 1155) {
			setOpenPrintDialog(Language.Text("摄像头数据异常请重新打开", context), 2);
		}

		if (code == 1163) {
			// The message embeds an icon through an <img> tag, which Html.fromHtml resolves by
			// calling this ImageGetter.
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(final String source) {
					// The <img> src is the resource id from Skin.C. It is drawn at
					// half its intrinsic size inside the text.
					int id = Integer.parseInt(source);
					Drawable d = getResources().getDrawable(id);
					d.setBounds(0, 0, d.getIntrinsicWidth() / 2,
							d.getIntrinsicHeight() / 2);
					return d;
				}
			};
			Spanned span = Html
					.fromHtml(
							Language.Text(
									"摄像头连接中断，请检查是否有其他人在使用该美甲机，然后重新点击连接开关", context)
									+ "“"
									+ "<img src=\""
									+ Skin.C(context,
											R.mipmap.btn_qijiwifi_weilianjie)
									+ "\">" + "”" + Language.Text("打开摄像头", context),
							imgGetter, null);
			// The connecting dialog is dismissed here directly because HttpGet.HttpError, not
			// setOpenPrintDialog, shows this message.
			if (openPrintDialog != null && openPrintDialog.isShowing()) {
				openPrintDialog.dismiss();
				openPrintDialog = null;
			}
			HttpGet.HttpError(context, span);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
	}

	/**
	 * Hides the finger guide, its lower block and the auto-position hint; most buttons call it so
	 * the guide disappears on any action.
	 */
	private void GONESHOUZHI() {
		shouzhi_v.setVisibility(View.GONE);
		shouzhi_botton_v.setVisibility(View.GONE);
		auto_tips_ll.setVisibility(View.GONE);
	}

	@Override
	public void CloseCamera(int code, String TipsMsg) {
		if (code == 1120) {
			setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
		}
		if (code == 1121) {
			setOpenPrintDialog("", -1);
		}
		if (code == 1143) {
			setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		if (code == 1152) {
			setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
	}

	@Override
	public void Printting(int code, String TipsMsg, int time) {
		if (code == 1120) {
			setOpenPrintDialog(Language.Text("关闭摄像头失败", context), 2);
		}
		if (code == 1129) {
			setOpenPrintDialog(Language.Text("读取墨盒状态失败", context), 2);
		}
		// The first call dismisses the current dialog (and its type -1 shows nothing); the
		// authorisation dialog is then stored in openPrintDialog so that its button can dismiss
		// it.
		if (code == 1141) {
			setOpenPrintDialog(Language.Text("无权使用该机器", context), -1);
			openPrintDialog = DrawingHomeActivity.isSeleDialog(context,
					Language.Text("该机器尚未授权", context), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPrintDialog.dismiss();
						}
					});
		}
		if (code == 1140) {
			setOpenPrintDialog(Language.Text("没有打印权限", context) + ":" + time,
					2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		// A finished print saves a record and, in design mode, zeroes the current page's
		// GroupPrintRecord entry (bounds-checked), which onDestroy reads. It then stops the scan
		// animation, restores the icons, and either shows the remove-fingers guide or reopens the
		// camera.
		if (code == ErrorConst.ERR_PRINT_DONE) {
			try {
				SelePhotoDate.SAVEPrint(printUrl, context);
				if (SPfactory.getInt(Constants.DESIGN, context) != 0
						&& PageCurrentCode < GroupPrintRecord.size()) {
					GroupPrintRecord.set(PageCurrentCode, 0);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (saomiaoxian_v != null) {
				saomiaoxian_v.clearAnimation();
			}
			AutoShow(1);
			if (AppConfigure.IsOpenPrintGuide(context) == 1) {
				setOpenPrintDialog("", -1);
				openPrintDialog = PrintDialog.PutOntFingers(context,
						PrintNewActivity.this);
			} else {
				print_serface_sfv.OpenCamera(false);
				setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
			}
			// The pattern goes back to 60 alpha and the recognised nail size is dropped, ready for
			// the next finger.
			isTransparent = false;
			print_serface_sfv.Transparent(60);
			isnail_or_not = false;
			CancelDistinguishNail();
			if (TextChange.isNailbox(context)) {
				show_toast("プリントが上部に触れないようまっすぐに指を出してください");
			}
		}
		if (code == 1117) {
			print_serface_sfv.OpenCamera(false);
			// TipsMsg must contain a colon; the text between the first and second colon is shown
			// as the error code.
			String tips = Language.Text("打印失败，错误码:", context)
					+ TipsMsg.split(":")[1];
			setOpenPrintDialog(tips, 2);
		}
		if (code == 1152) {
			setOpenPrintDialog(TipsMsg + ":" + time, 2);
			fragment.isOpen = false;
			fragment.isOpen(fragment.isOpen);
		}
		// 2002 opens the printing overlay only when no dialog or no scan line exists yet, so
		// repeated 2002 codes do not rebuild it.
		if (code == 2002 && (openPrintDialog == null || saomiaoxian_v == null)) {
			setOpenPrintDialog("", 3);
		}
		if (code == 1143) {
			setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
		}
	}

	@Override
	public void Updata(int code, String TipsMsg) {
		if (code == 1133) {
			String tips = Language.Text("升级出错或连接超时", context);
			setOpenPrintDialog(tips, 2);
		}
		if (code == 1134) {
			String tips = Language.Text("机器不需要升级", context);
			setOpenPrintDialog(tips, 2);
		}
		// 113 and 114 restart the countdown only when one is already running, with 150 s instead
		// of 180 s and a tip about restarting.
		if (code == 113) {
			if (countT != null) {
				countT.cancel();
				countT = new MyCount(150000, 1000);
				countT.start();
				String tips = Language.Text("机器升级完毕将自动重启！", context);
				countT.setTips(tips);
			}
		}
		if (code == 114) {
			if (countT != null) {
				countT.cancel();
				countT = new MyCount(150000, 1000);
				countT.start();
				String tips = Language.Text("机器升级完毕请手动重启！", context);
				countT.setTips(tips);
			}
		}
	}

	/**
	 * Countdown started by the update button; onDestroy cancels it.
	 */
	private MyCount countT;

	/**
	 * Progress bar of the update dialog, taken from it when type 4 is shown and driven by
	 * MyCount.onTick.
	 */
	private ProgressBar progressBar1;

	/**
	 * Dismisses any shown dialog, then for type 1 shows a non-cancelable loading dialog with msg.
	 * Type 2 hands msg to HttpGet.HttpError, which is not stored in openPrintDialog. Type 3 shows
	 * the printing overlay and type 4 the update dialog. Any other type, such as -1, only
	 * dismisses. Exceptions are swallowed.
	 */
	private void setOpenPrintDialog(String msg, int type) {
		try {
			if (openPrintDialog != null && openPrintDialog.isShowing()) {
				openPrintDialog.dismiss();
				openPrintDialog = null;
				if (saomiaoxian_tips_tv != null)
					saomiaoxian_tips_tv = null;
			}

			// Checked after the dismiss, so a destroyed activity still loses its dialog but gets
			// no new one.
			if (context == null) {
				return;
			}

			if (type == 1) {
				openPrintDialog = TipsDialog.creatTipsDialog(context,
						R.layout.dialog_http_loding, Gravity.CENTER, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.show();
				TextView tips_tv = (TextView) openPrintDialog
						.findViewById(R.id.tips_tv);
				tips_tv.setText(msg);
			}

			if (type == 2) {
				HttpGet.HttpError(context, msg);
			}
			if (type == 3) {
				print_serface_sfv.Transparent(0);
				openPrintDialog = TipsDialog.creatTipsDialogtransparent(context,
						R.layout.item_printing_new, Gravity.FILL, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.show();
				saomiaoxian_v = (ImageView) openPrintDialog
						.findViewById(R.id.saomiaoxian_v);

				// X and Y are the print box centre. The line is 120% of the box width and as tall
				// as the box, centred on X and moved 100dp down. Example: box offset 100 and width
				// 200 give width 240 and x = getX + 80.
				final int X = (int) print_serface_sfv.getX()
						+ print_serface_sfv.getViewWH()[2]
						+ print_serface_sfv.getViewWH()[4] / 2;
				final int Y = (int) print_serface_sfv.getY()
						+ print_serface_sfv.getViewWH()[3]
						+ print_serface_sfv.getViewWH()[5] / 2;
				int width = print_serface_sfv.getViewWH()[4] * 120 / 100;
				int height = print_serface_sfv.getViewWH()[5] * 100 / 100;
				int x = X - width / 2;
				int y = (int) (Y - height / 2 + context.getResources()
						.getDimension(R.dimen.dimens_100dp));

				WidgetController.setRelativeLayoutViewWH(saomiaoxian_v, width,
						height);
				WidgetController.setLayout(saomiaoxian_v, x, y);

				int tips_margin = (int) context.getResources().getDimension(
						R.dimen.dimens_100dp);
				saomiaoxian_tips_tv = (TextView) openPrintDialog
						.findViewById(R.id.saomiaoxian_tips_tv);
				if (TextChange.isNailbox(context)) {
					saomiaoxian_tips_tv.append("\n指を動かさないでください");
				}
				// The tip text starts 100dp left of the centre line and sits 100dp plus 5dp
				// (tips_margin / 20) above the line's top.
				WidgetController.setLayout(saomiaoxian_tips_tv, x + width / 2
						- tips_margin, y - tips_margin - tips_margin / 20);

				Animation am = AnimationFactory.getTranslateAnimation2(0, 0,
						(float) (0.6), (float) -0.45, 2000, Integer.MAX_VALUE);
				am.setAnimationListener(new Animation.AnimationListener() {
					int tran = 0;

					@Override
					public void onAnimationStart(Animation animation) {
						tran = 0;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						// Each repeat raises the pattern alpha by 25 from 0: 25, 50, … 250, then
						// 275, after which it stops growing.
						if (tran < 255) {
							tran += 25;
							print_serface_sfv.Transparent(tran);
						}
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				saomiaoxian_v.setAnimation(am);

			}
			if (type == 4) {
				String[] printerCode = print_serface_sfv.getPrinterCode();
				boolean[] printerUpdate = print_serface_sfv.getPrinterUpdate();
				openPrintDialog = PrintDialog.UpdatePrint(context, printerCode,
						PrintNewActivity.this, printerUpdate);
				// Kept so that MyCount.onTick can set the update progress.
				progressBar1 = (ProgressBar) openPrintDialog
						.findViewById(R.id.progressBar1);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Cancelling the update clears the forced-update flag and carries on as if connected,
		// reopening the camera.
		if (v.getId() == R.id.updata_for_peint_cancel_ib) {
			PrintUpdate.setIS_CHECK_UPDATE(false); // 确保强制升级状态关闭
			if (openPrintDialog != null && openPrintDialog.isShowing()) {
				openPrintDialog.dismiss();
				openPrintDialog = null;
			}
			fragment.isOpen = true;
			fragment.isOpen(fragment.isOpen);
			print_serface_sfv.OpenCamera(false);
			setOpenPrintDialog(Language.Text("正在连接机器", context), 1);

		}

		// Starting the update hides both buttons, shows the progress bar, and runs a 180 s
		// countdown whose onTick fills the bar.
		if (v.getId() == R.id.updata_for_peint_done_b) {
			// 点击升级
			String sn = print_serface_sfv.getPrinterSn();
			boolean[] printerUpdate = print_serface_sfv.getPrinterUpdate();
			PrintUpdate.setUPDATEPRINTList(sn, context, printerUpdate);
			openPrintDialog.findViewById(R.id.progressBar1).setVisibility(
					View.VISIBLE);
			openPrintDialog.findViewById(R.id.updata_for_peint_done_b)
					.setVisibility(View.GONE);
			openPrintDialog.findViewById(R.id.updata_for_peint_cancel_ib)
					.setVisibility(View.GONE);
			TextView tips_tv = (TextView) openPrintDialog
					.findViewById(R.id.tips_tv);
			tips_tv.setText(Language.Text("正在更新请耐心等待", context));
			print_serface_sfv.UPDATEPRINT();
			countT = new MyCount(180000, 1000); // 默认3分钟升级完毕
			countT.start();
			countT.setTips(Language.Text("机器升级完毕", context));
		}
		// Closing the put-in-fingers guide turns it off for the rest of the process and then
		// starts the connection.
		if (v.getId() == R.id.infingers_cancel_v) {
			isOpenPutInFingers = false;
			print_serface_sfv.PrintInit();
			setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
			fragment.isOpen = true;
			fragment.isOpen(fragment.isOpen);
		}
		if (v.getId() == R.id.infingers_out_cancel_v
				|| v.getId() == R.id.close_guide_cancel_v) {
			// When SetPrintGuideNUM returns 3 the guide is switched off and a closing notice is
			// shown; any other value reopens the camera.
			if (AppConfigure.SetPrintGuideNUM(context) == 3) {
				AppConfigure.SetOpenPrintGuide(context);
				setOpenPrintDialog("", -1);
				openPrintDialog = PrintDialog.TipsClosegGuide(context,
						PrintNewActivity.this);
			} else {
				setOpenPrintDialog("", -1);
				print_serface_sfv.OpenCamera(false);
				setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
			}
		}

		GONESHOUZHI();
	}

	@Override
	public void onTouchEvent(int type, float X, float Y, float WH, float dd) {
		isnail_or_not = false;
		CancelDistinguishNail();
		GONESHOUZHI();
	}

	/**
	 * Turns seek bar movement into pixel changes of one box edge, chosen by TouchEventType.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		private int last_number = 50;
		float sw;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		Integer[] ViewWH;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int number = 0;

			ViewWH = print_serface_sfv.getViewWH();

			// sw is the pixels per seek step, taken once from getViewWH()[0] / 500 at the first
			// change and kept; if that value is 0 it is computed again on the next change.
			float sw_n = (float) ViewWH[0] / 500;

			// 只在第一次计算缩放比例
			if (sw == 0) {
				sw = sw_n;
			}

			// The change is measured from the last progress. Example: getViewWH()[0] = 1000 gives
			// sw 2, and moving from 50 to 53 gives number = 6.
			number = (int) ((progress - last_number) * sw);

			if (TouchEventType == 2) {
				print_serface_sfv.setPrint_wh(ViewWH[4], ViewWH[5] + number);
				print_serface_sfv.setPrint_xy(ViewWH[2], ViewWH[3] - number);

			}
			if (TouchEventType == 8) {
				print_serface_sfv.setPrint_wh(ViewWH[4], ViewWH[5] - number);
			}
			if (TouchEventType == 4) {
				print_serface_sfv.setPrint_wh(ViewWH[4] - number, ViewWH[5]);
				print_serface_sfv.setPrint_xy(ViewWH[2] + number, ViewWH[3]);
			}
			if (TouchEventType == 6) {
				print_serface_sfv.setPrint_wh(ViewWH[4] + number, ViewWH[5]);
			}

			last_number = progress;

		}
	};

	/*
	 * seek 校准
	 */

	@SuppressWarnings("deprecation")
	public void onPrintCalib(View v) {

		GONESHOUZHI();

		int wh = 0;

		if (v.getId() == R.id.seek_lift_b) {
			Integer[] ViewWH = print_serface_sfv.getViewWH();
			float sw = (float) ViewWH[0] / 500;

			wh = (int) (sw * -5);
			if (TouchEventType == 4) {
				print_serface_sfv.setPrint_wh(ViewWH[4] - wh, ViewWH[5]);
				print_serface_sfv.setPrint_xy(ViewWH[2] + wh, ViewWH[3]);
			}
			if (TouchEventType == 8) {
				print_serface_sfv.setPrint_wh(ViewWH[4], ViewWH[5] - wh);
			}
			if (TouchEventType == 6) {
				print_serface_sfv.setPrint_wh(ViewWH[4] + wh, ViewWH[5]);
			}
			if (TouchEventType == 2) {
				print_serface_sfv.setPrint_wh(ViewWH[4], ViewWH[5] + wh);
				print_serface_sfv.setPrint_xy(ViewWH[2], ViewWH[3] - wh);
			}
		}

		if (v.getId() == R.id.seek_right_b) {
			Integer[] ViewWH = print_serface_sfv.getViewWH();
			float sw = (float) ViewWH[0] / 500;

			wh = (int) (sw * 5);
			if (TouchEventType == 6) {
				print_serface_sfv.setPrint_wh(ViewWH[4] + wh, ViewWH[5]);
			}
			if (TouchEventType == 2) {
				print_serface_sfv.setPrint_wh(ViewWH[4], ViewWH[5] + wh);
				print_serface_sfv.setPrint_xy(ViewWH[2], ViewWH[3] - wh);
			}
			if (TouchEventType == 4) {
				print_serface_sfv.setPrint_wh(ViewWH[4] - wh, ViewWH[5]);
				print_serface_sfv.setPrint_xy(ViewWH[2] + wh, ViewWH[3]);
			}
			if (TouchEventType == 8) {
				print_serface_sfv.setPrint_wh(ViewWH[4], ViewWH[5] - wh);
			}
		}
	}

	/*
	 * Auto
	 */
	public void onAuto(View v) {
		onAutomatic();
		GONESHOUZHI();
	}

	/**
	 * Needs the machine open. It registers the recognition callbacks and then starts the top
	 * camera recognition; the result arrives later in TopCamera.
	 */
	public void onAutomatic() {
		if (!fragment.isOpen) {
			setOpenPrintDialog(Language.Text("机器尚未打开", context), 2);
		} else {
			// 自动识别
			print_serface_sfv
					.setRecognitionInterface(new RecognitionInterface() {
						@Override
						public void AutoRecognition(int type, String str) {
						}

						@Override
						public void TopCamera(int code, String json,
								Bitmap recognition, int x, int y) {
							if (code == 1158) {
								float h_bl;
								float w_bl;
								int width = PrintMethodV11
										.get_printer_parameter_width();
								int height = PrintMethodV11
										.get_printer_parameter_height();
								// 根据机器类型计算换算比例
								if (print_serface_sfv.get_printer_type() == 1) {
									w_bl = (float) 127 / (float) width;
									h_bl = (float) 195 / (float) height;
								} else {
									w_bl = (float) 85 / (float) width;
									h_bl = (float) 127 / (float) height;
								}

								Toast.makeText(
										context,
										Language.Text("自动识别有误差时请手动调整",
												context), 1).show();

								int re_w = (int) (w_bl * recognition.getWidth());
								int re_h = (int) (h_bl * recognition
										.getHeight());

								// The scaled size is accepted only when re_w is 50–240 and re_h is
								// 80–400. Example: w_bl 0.5 and a 200 px wide bitmap give re_w
								// 100, which passes. Otherwise the nail flag is cleared.
								if (re_w < 50 || re_h < 80) {
									isnail_or_not = false;
									CancelDistinguishNail();
								} else {
									if (re_w > 240 || re_h > 400) {
										isnail_or_not = false;
										CancelDistinguishNail();
									} else {
										print_serface_sfv.setPrint_whxy(
												recognition.getWidth(),
												recognition.getHeight(), x, y);
										isnail_or_not = true;
									}
								}
							} else if (code == 1159) {
								// For 1159 the x argument carries the error code shown in the
								// toast; Toast duration 1 is LENGTH_LONG.
								Toast.makeText(
										context,
										Language.Text("识别手指位置错误", context)
												+ "\ncode=" + x, 1).show();
								isnail_or_not = false;
								CancelDistinguishNail();
							}
						}

						@Override
						public void SideCamera(int code, String json,
								int FingerTipIndex, int Angle) {
						}
					});
			// 进入自动识别
			print_serface_sfv.process_top_cam();
		}

		GONESHOUZHI();
	}

	/**
	 * Type 1 cancels nail recognition and clears the icon filters. Any other type dims the menu,
	 * search, help and Wi-Fi icons with a filter that scales red, green, blue and alpha by 0.2.
	 */
	public void AutoShow(int type) {
		if (type == 1) {
			print_serface_sfv.CancelDistinguishNail();

			((ImageView) findViewById(R.id.open_mune_b)).setColorFilter(null);
			((ImageView) findViewById(R.id.search_b)).setColorFilter(null);
			((ImageView) findViewById(R.id.help_b)).setColorFilter(null);
			fragment.set_wifi_swite_ib(null);
		} else {
			ColorMatrix cMatrix = new ColorMatrix();
			cMatrix.setSaturation(0);
			float a = (float) 0.2;
			cMatrix.setScale(a, a, a, a);
			ColorMatrixColorFilter colorFilterGray = new ColorMatrixColorFilter(
					cMatrix);
			((ImageView) findViewById(R.id.open_mune_b))
					.setColorFilter(colorFilterGray);
			((ImageView) findViewById(R.id.search_b))
					.setColorFilter(colorFilterGray);
			((ImageView) findViewById(R.id.help_b))
					.setColorFilter(colorFilterGray);
			fragment.set_wifi_swite_ib(colorFilterGray);
		}
	}

	/**
	 * Update timer: each tick recreates the update dialog if none is shown, then fills its
	 * progress bar; at the end the tips text is shown as a message.
	 */
	class MyCount extends CountDownTimer {
		String tips;
		long millisInFuture;

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
			tips = Language.Text("机器升级完毕请手动重启！", PrintNewActivity.this.context);
		}

		public void setTips(String str) {
			tips = str;
		}

		@Override
		public void onFinish() {
			setOpenPrintDialog(tips, 2);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (openPrintDialog == null || !openPrintDialog.isShowing()) {
				setOpenPrintDialog("", 4);
				PrintNewActivity.this.openPrintDialog
						.findViewById(R.id.progressBar1)
						.setVisibility(View.VISIBLE);
				PrintNewActivity.this.openPrintDialog
						.findViewById(R.id.updata_for_peint_done_b)
						.setVisibility(View.GONE);
				PrintNewActivity.this.openPrintDialog
						.findViewById(R.id.updata_for_peint_cancel_ib)
						.setVisibility(View.GONE);
			}
			// For 180 s the bar runs from 0 to 100. For 150 s it is measured against 180 s as if
			// 30 s had already passed, so it starts at 30000 × 100 / 180000 = 16%.
			if (this.millisInFuture > 150000) {
				progressBar1.setProgress((int) ((this.millisInFuture
						- millisUntilFinished) * 100 / (this.millisInFuture)));
			} else {
				progressBar1.setProgress((int) (((this.millisInFuture + 30000)
						- millisUntilFinished) * 100 / (this.millisInFuture + 30000)));
			}
		}
	}

	/**
	 * Adapter for ViewPager
	 */
	public class TopImagePagerAdapter extends FragmentStatePagerAdapter {
		private FragmentManager fm;
		private ArrayList<Fragment> fragments;

		public TopImagePagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		/**
		 * The old fragments are removed and the removal executed at once, before the new list is
		 * used.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * The Wi-Fi hint banner is shown only while the print guide is on and the machine may not yet
	 * be opened.
	 */
	private void WifiLineTips() {
		if (wifi_line_tips_ll == null) {
			return;
		}
		if (AppConfigure.IsOpenPrintGuide(context) == 1
				&& !SettingSsidKey.isOpenPrint(context)) {
			wifi_line_tips_ll.setVisibility(View.VISIBLE);
		} else {
			wifi_line_tips_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * True once recognition accepts a nail size; it is passed into PrinttingCMY and cleared by a
	 * touch, a reset or a finished print.
	 */
	private boolean isnail_or_not = false;

	/**
	 * Resets the print box and, when the draw view is visible, copies the new box into it.
	 */
	private void setPrint_init() {
		print_serface_sfv.setPrint_init();
		if (draw_view_v.isShown()) {
			Integer[] ViewWH = print_serface_sfv.getViewWH();
			draw_view_v.Init(ViewWH[4], ViewWH[5], ViewWH[2], ViewWH[3]);
		}
	}

	/**
	 * Recognition is cancelled in the print view only while the draw view is hidden.
	 */
	private void CancelDistinguishNail() {
		if (!draw_view_v.isShown()) {
			print_serface_sfv.CancelDistinguishNail();
		}
	}

	private DrawView draw_view_v;

	private void initDrawView() {
		draw_view_v = (DrawView) findViewById(R.id.draw_view_v);
		draw_view_v.setVisibility(View.GONE);
		if (draw_view_v.isShown()) {
			draw_view_v.setDrawViewInterface(new DrawViewInterface() {
				@Override
				public void UpdataUI(Bitmap recognition, int x, int y) {
					print_serface_sfv.set_distinguish_nail_bmp(recognition);
					print_serface_sfv.setwhxy(recognition.getWidth(),
							recognition.getHeight(), x, y);
					isnail_or_not = true;
					GONESHOUZHI();
				}
			});
		}
	}

}
