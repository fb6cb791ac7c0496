/*
 * Static factory methods that build, wire up and show TipsDialog popups for a printing workflow.
 * The popups cover firmware update prompts, ink cartridge removal steps, side camera height
 * adjustment, finger-placement guide videos, Wi-Fi connection tips, a completion notice and an
 * image grid for choosing a design. Most methods inflate a layout with TipsDialog.creatTipsDialog
 * or creatTipsDialogtransparent, attach the caller's click listener or their own handlers, set the
 * cancel behaviour, show the dialog and return it so the caller can dismiss it later. The side
 * camera dialog runs a CountDownTimer that pulls camera frames every 100 ms until its cancel or
 * done button stops it. PrintToNailsAdapter fills the grid and loads each image asynchronously.
 */
package com.zalrevio.v11.print.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.view.SideCameraView;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.print.asynctask.ImageAsyncTask;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.List;

import t.lib.DBLIB;

public class PrintDialog {
	/**
	 * 升级固件
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog UpdatePrint(Context context, String[] versionStr, OnClickListener onClick,
			boolean[] spysu) {

		// Passes a localized default label as the fifth argument and otherwise behaves exactly
		// like the five-argument overload.
		return UpdatePrint(context, versionStr, onClick, spysu, Language.Text("立即升级固件", context));
	}

	/**
	 * 升级固件
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog UpdatePrint(Context context, String[] versionStr, OnClickListener onClick, boolean[] spysu,
			String con) {
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_updata_for_print, Gravity.CENTER,
				0);
		// Back and outside touches are both blocked, so the user has to leave through one of the
		// two buttons wired below.
		ErrotipsDialog.setCancelable(false);
		ErrotipsDialog.setCanceledOnTouchOutside(false);
		// Builds four centred rows, each shown as current->target, pairing versionStr[7]->[3],
		// [4]->[0], [5]->[1] and [6]->[2], so versionStr needs at least eight entries. The
		// placeholders A%, B%, C% and D% mark each row's font colour and are replaced below.
		String s = "<div style=\"text-align:center\"> <br>" + Language.Text("WIFI固件版本", context)
				+ "</br> <br ><font color=\"A%\">"
				+ versionStr[7] + "->" + versionStr[3] + "</font></br>" + "  <br>"
				+ Language.Text("WIFI程序1版本", context) + "</br> <br ><font color=\"B%\">"
				+ versionStr[4] + "->" + versionStr[0] + "</font></br>" + "  <br>"
				+ Language.Text("WIFI程序2版本", context) + "</br> <br ><font color=\"C%\">"
				+ versionStr[5] + "->" + versionStr[1] + "</font></br>" + "  <br>"
				+ Language.Text("打印机固件版本", context) + "</br> <br ><font color=\"D%\">"
				+ versionStr[6] + "->" + versionStr[2] + "</font></br> " + "</div>";
		// spysu needs at least four flags, and a set flag turns its row red (#ff0000) instead of
		// #111111. When spysu[3] is set, only the first row is recoloured, because the other three
		// replacements sit in the else branch. Example: spysu = {true,false,false,false} gives a
		// dark first row, a red second row, and dark third and fourth rows.
		if (spysu[3]) {
			s = s.replace("A%", "#ff0000");
		} else {
			s = s.replace("A%", "#111111");
			if (spysu[0]) {
				s = s.replace("B%", "#ff0000");
			} else {
				s = s.replace("B%", "#111111");
			}
			if (spysu[1]) {
				s = s.replace("C%", "#ff0000");
			} else {
				s = s.replace("C%", "#111111");
			}
			if (spysu[2]) {
				s = s.replace("D%", "#ff0000");
			} else {
				s = s.replace("D%", "#111111");
			}
		}

		((TextView) ErrotipsDialog.findViewById(R.id.version_tv)).setText(Html.fromHtml(s.toString()));
		// The progress bar starts hidden. The caller can find and show it through the returned
		// dialog.
		ErrotipsDialog.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		ErrotipsDialog.show();
		(ErrotipsDialog.findViewById(R.id.updata_for_peint_cancel_ib)).setOnClickListener(onClick);
		(ErrotipsDialog.findViewById(R.id.updata_for_peint_done_b)).setOnClickListener(onClick);
		return ErrotipsDialog;
	}

	/**
	 * 取出墨盒
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog Ink_out_start(Context context, OnClickListener onClick) {
		// Cancel and next share the caller's listener, and the back key is disabled, so only these
		// buttons close the dialog.
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_ink_out_start, Gravity.CENTER,
				0);
		((Button) ErrotipsDialog.findViewById(R.id.int_out_cancel_b)).setOnClickListener(onClick);
		((Button) ErrotipsDialog.findViewById(R.id.int_out_next_b)).setOnClickListener(onClick);
		ErrotipsDialog.setCancelable(false);
		ErrotipsDialog.show();
		return ErrotipsDialog;
	}

	/**
	 * 取出墨盒
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog Ink_out_done(Context context, OnClickListener onClick) {
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_ink_out_done, Gravity.CENTER, 0);
		((Button) ErrotipsDialog.findViewById(R.id.int_out_done_b)).setOnClickListener(onClick);
		// The tips section shows first. After 10000 ms (10 s) the delayed runnable swaps it for
		// the content section. The Handler binds to the calling thread's Looper, so this must run
		// on a thread that has one, such as the UI thread.
		final View tips_ll = ErrotipsDialog.findViewById(R.id.tips_ll);
		final View con_ll = ErrotipsDialog.findViewById(R.id.con_ll);
		con_ll.setVisibility(View.GONE);
		tips_ll.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				con_ll.setVisibility(View.VISIBLE);
				tips_ll.setVisibility(View.GONE);

			}
		}, 10000);
		// Back is allowed here, unlike the other ink dialog, but outside touches are still
		// ignored.
		ErrotipsDialog.setCancelable(true);
		ErrotipsDialog.setCanceledOnTouchOutside(false);
		ErrotipsDialog.show();
		return ErrotipsDialog;
	}

	/**
	 * 打印机已更新至最新版本
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog UpdateDonePrint(Context context, OnClickListener onClick, String con) {
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_updata_for_print_done,
				Gravity.CENTER, 0);
		ErrotipsDialog.setCancelable(false);
		ErrotipsDialog.setCanceledOnTouchOutside(false);
		((TextView) ErrotipsDialog.findViewById(R.id.version_tv)).setText(con);
		ErrotipsDialog.findViewById(R.id.updata_for_peint_close_b).setOnClickListener(onClick);
		ErrotipsDialog.show();
		return ErrotipsDialog;
	}

	/**
	 * 侧面摄相头高度
	 * 
	 * @param context
	 */
	public static void SideCameraHeightDialog(final Context context, final SurfaceViewPrint print_serface_sfv,
			final SideCameraView scv) {
		// Anchored to the bottom and stretched to full width, with the label widened to the screen
		// width below.
		final TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_side_camera_height,
				Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0);
		ErrotipsDialog.setCancelable(false);
		ErrotipsDialog.setCanceledOnTouchOutside(false);
		final SideCameraView side_camera_view_scv = (SideCameraView) ErrotipsDialog
				.findViewById(R.id.side_camera_view_scv);
		final TextView con_tv = (TextView) ErrotipsDialog.findViewById(R.id.con_tv);

		WidgetController.setLinearLayoutViewWH(con_tv, ScreenUtils.getScreenWidth(context),
				LayoutParams.WRAP_CONTENT);
		// setData runs only when the outer view's eight values satisfy all four equalities. The
		// dialog's view is then seeded with pos[2], pos[3] and the span pos[7]-pos[3]. Example:
		// {10,100,300,100,10,250,300,250} passes and gives setData(300,100,150,1).
		int[] pos = scv.getSideData();
		if (pos[1] == pos[3] && pos[5] == pos[7] && pos[0] == pos[4] && pos[2] == pos[6]) {
			side_camera_view_scv.setData(pos[2], pos[3], pos[7] - pos[3], 1);
		}

		// The initial label comes from the outer view's getH(). Later presses of the move buttons
		// read the dialog's own view instead.
		con_tv.setText(Html.fromHtml(Language.Text("当前上沿线与下沿线之间的高度值为“A%”", context).replace("A%",
				"<font color='#FF0000'>" + scv.getH() + "</font>")));
		// A duration of Integer.MAX_VALUE ms (about 24.8 days) with a 100 ms interval makes this
		// act as a repeating tick. Each tick copies the latest side-camera bitmap from the print
		// surface into the dialog's view. It keeps running until cancel() is called.
		final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
				Bitmap bitmap = print_serface_sfv.get_cameva_side_bmp();
				side_camera_view_scv.invalidate(bitmap);
			}

			@Override
			public void onFinish() {

			}
		};
		timer.start();
		// Cancel re-seeds the dialog's view from the outer view, flag 0, and leaves the outer view
		// untouched, so edits are discarded. It then stops the timer before dismissing.
		ErrotipsDialog.findViewById(R.id.side_camera_cancel_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] pos = scv.getSideData();
				if (pos[1] == pos[3] && pos[5] == pos[7] && pos[0] == pos[4] && pos[2] == pos[6]) {
					side_camera_view_scv.setData(pos[2], pos[3], pos[7] - pos[3], 0);
				}
				timer.cancel();
				ErrotipsDialog.dismiss();
			}
		});
		// Done copies in the opposite direction, from the dialog's view into the outer scv, so the
		// adjusted height is committed. The equality check now applies to the dialog's view data.
		ErrotipsDialog.findViewById(R.id.side_camera_done_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] pos = side_camera_view_scv.getSideData();
				if (pos[1] == pos[3] && pos[5] == pos[7] && pos[0] == pos[4] && pos[2] == pos[6]) {
					scv.setData(pos[2], pos[3], pos[7] - pos[3], 0);
				}
				timer.cancel();
				ErrotipsDialog.dismiss();

			}
		});
		// Each press moves by -1 on the third setMove argument and refreshes the red height value
		// from the dialog's view.
		ErrotipsDialog.findViewById(R.id.side_camera_t_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				side_camera_view_scv.setMove(0, 0, -1);
				String content = Language.Text("当前上沿线与下沿线之间的高度值为“A%”", context).replace("A%",
						"<font color='#FF0000'>" + side_camera_view_scv.getH() + "</font>");
				con_tv.setText(Html.fromHtml(content));
			}
		});
		// Same as the other move button, but with +1.
		ErrotipsDialog.findViewById(R.id.side_camera_b_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				side_camera_view_scv.setMove(0, 0, 1);
				String content = Language.Text("当前上沿线与下沿线之间的高度值为“A%”", context).replace("A%",
						"<font color='#FF0000'>" + side_camera_view_scv.getH() + "</font>");
				con_tv.setText(Html.fromHtml(content));
			}
		});
		if(context!=null){
			ErrotipsDialog.show();
		}
		
	}

	/**
	 * 打印机 SSID 与密码提示
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog PrintSsidPws(Context context, OnClickListener onClick) {
		// Done, cancel and next all share the caller's listener.
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_print_ssid_pws, Gravity.CENTER,
				0);
		((Button) ErrotipsDialog.findViewById(R.id.print_ssid_pws_done_b)).setOnClickListener(onClick);
		((Button) ErrotipsDialog.findViewById(R.id.print_ssid_pws_cancel_b)).setOnClickListener(onClick);
		((Button) ErrotipsDialog.findViewById(R.id.print_ssid_pws_next_b)).setOnClickListener(onClick);
		ErrotipsDialog.setCancelable(true);
		ErrotipsDialog.show();
		return ErrotipsDialog;
	}

	// ------3D---PUT OUT fingers
	public static TipsDialog PutOntFingers(Context context, final OnClickListener onClick) {
		// Transparent full-screen overlay. The cancel view doubles as the argument passed to the
		// caller when the guide video ends.
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialogtransparent(context, R.layout.dialog_put_out_fingers, Gravity.FILL,
				0);
		ErrotipsDialog.setCancelable(true);
		final View infingers_cancel_v = ErrotipsDialog.findViewById(R.id.infingers_out_cancel_v);
		infingers_cancel_v.setOnClickListener(onClick);

		try {
			// 视频显示
			VideoView videoView = (VideoView) ErrotipsDialog.findViewById(R.id.video_view);
			// findFirst on updateTime ordered descending picks the newest UpdateInfo whose mark
			// equals the pattern for "guide_end". A null result hides the video.
			UpdateInfo updateInfo = DBLIB.DB(context).findFirst(
					Selector.from(UpdateInfo.class).where("mark", "=", Constants.getInitializationPattern(context, "guide_end"))
							.orderBy("updateTime", true));
			if (updateInfo != null) {
				// The local file name is the last "/" segment of the stored URL. Example: a URL
				// ending in "/guide/end.mp4" maps to filesDir + V11NAIL + "/guide/end.mp4".
				String[] arr = updateInfo.getUrl().split("/");
				String local_url = FileMassege.getFilesDir() + Constants.V11NAIL + "/guide/" + arr[arr.length - 1];
				if (FileMassege.fileIsExists(local_url)) {
					videoView.setVideoPath(local_url);
					// When playback completes, the caller's listener receives the cancel view, so
					// the end of the video behaves like a tap on cancel.
					videoView.setOnCompletionListener(new OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							onClick.onClick(infingers_cancel_v);

						}
					});
					videoView.start();
				} else {
					// INVISIBLE keeps the video's layout space, so the overlay layout does not
					// shift when no file is present.
					videoView.setVisibility(View.INVISIBLE);
				}
			} else {
				videoView.setVisibility(View.INVISIBLE);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		ErrotipsDialog.show();
		return ErrotipsDialog;
	}

	// ------3D---PUT fingers
	public static TipsDialog PutInFingers(Context context, final OnClickListener onClick) {
		// Mirrors PutOntFingers, but looks up the "guide_start" record and uses the put-in layout.
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialogtransparent(context, R.layout.dialog_put_in_fingers, Gravity.FILL,
		0);

		ErrotipsDialog.setCancelable(true);
		final View infingers_cancel_v = ErrotipsDialog.findViewById(R.id.infingers_cancel_v);
		infingers_cancel_v.setOnClickListener(onClick);
		try {
			// 视频显示
			VideoView videoView = (VideoView) ErrotipsDialog.findViewById(R.id.video_view);
			UpdateInfo updateInfo = DBLIB.DB(context).findFirst(Selector.from(UpdateInfo.class)
					.where("mark", "=", Constants.getInitializationPattern(context, "guide_start")).orderBy("updateTime", true));
			if (updateInfo != null) {
				String[] arr = updateInfo.getUrl().split("/");
				String local_url = FileMassege.getFilesDir() + Constants.V11NAIL + "/guide/" + arr[arr.length - 1];
				if (FileMassege.fileIsExists(local_url)) {
					videoView.setVideoPath(local_url);
					videoView.setOnCompletionListener(new OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							onClick.onClick(infingers_cancel_v);

						}
					});
					videoView.start();
				} else {
					videoView.setVisibility(View.INVISIBLE);
				}
			} else {
				videoView.setVisibility(View.INVISIBLE);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		ErrotipsDialog.show();
		return ErrotipsDialog;
	}

	/***
	 * 
	 * 连接打印机 WIFI
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog TipsLineWifi(final Context context) {
		final TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialogtransparent(context, R.layout.dialog_tips_line_wifi,
				Gravity.FILL, 0);
		TextView tips_tv = (TextView) ErrotipsDialog.findViewById(R.id.tips_tv);
		TextView wifi_name_tv = (TextView) ErrotipsDialog.findViewById(R.id.wifi_name_tv);
		// The stored value is split on literal dots. Only when it has exactly three parts does the
		// middle part become the Wi-Fi name in both texts. Example: "x.Name.y" yields "Name". Any
		// other shape leaves the layout's default texts.
		String[] sids = ((String) SPfactory.getString(Constants.soid, context)).split("\\.");
		if (sids.length == 3) {
			String wifi_name = sids[1];
			tips_tv.setText(Language.Text("请打开设置-连接WiFi-输入密码-返回A%App", context).replace("A%", wifi_name));
			wifi_name_tv.setText(Language.Text("A%-xxxxxxxx", context).replace("A%", wifi_name));
		}
		// The cancel view dismisses the dialog directly, without involving the caller.
		ErrotipsDialog.findViewById(R.id.cancel_v).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ErrotipsDialog.dismiss();
			}
		});
		ErrotipsDialog.findViewById(R.id.goto_wifi_b).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens Wi-Fi settings through the fragment helper and leaves this dialog open for
				// when the user returns.
				WIFIConnectionModuleFragment.openWIFI(context);
			}
		});
		ErrotipsDialog.setCancelable(true);
		ErrotipsDialog.show();

		return ErrotipsDialog;
	}

	/**
	 * 打印到指甲
	 * 
	 * @param context
	 * @param onClick
	 * @return
	 */
	public static TipsDialog PrintToNails(Context context, List<String> urls, OnItemClickListener onClick) {
		TipsDialog tipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_print_to_nails, Gravity.CENTER, 0);
		tipsDialog.show();
		GridView gv = (GridView) tipsDialog.findViewById(R.id.img_gv);
		// Grid positions match indices into urls, so the item listener can use its position
		// argument to find the chosen entry.
		gv.setAdapter(new PrintToNailsAdapter(context, urls));
		gv.setOnItemClickListener(onClick);
		return tipsDialog;
	}

	/***
	 * 
	 * 侧面摄相头异常的提示框
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog CheckSideCameraErrorDialog_new(Context context, final OnClickListener onClick) {
		// All three controls share the caller's listener. Back and outside touches are disabled,
		// so one of them must be used to close the dialog.
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_check_side_camera_error_new, Gravity.CENTER,
				0);
		(ErrotipsDialog.findViewById(R.id.check_again_b)).setOnClickListener(onClick);
		(ErrotipsDialog.findViewById(R.id.goto_print_b)).setOnClickListener(onClick);
		(ErrotipsDialog.findViewById(R.id.check_cancel_iv)).setOnClickListener(onClick);
		ErrotipsDialog.setCancelable(false);
		ErrotipsDialog.setCanceledOnTouchOutside(false);
		if(context!=null){
			ErrotipsDialog.show();
		}
		return ErrotipsDialog;
	}

	/**
	 * 关闭打印导航提醒弹框
	 * 
	 * @param context
	 * @param onClick
	 * @return
	 */
	public static TipsDialog TipsClosegGuide(final Context context, final OnClickListener onClick) {
		TipsDialog tipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_close_guide, Gravity.FILL, 0);
		tipsDialog.findViewById(R.id.close_guide_cancel_v).setOnClickListener(onClick);
		final View is_print_guide_v = tipsDialog.findViewById(R.id.is_print_guide_v);
		// Each tap calls SetOpenPrintGuide, and its boolean result picks the on or off icon,
		// resolved through the skin resource lookup.
		is_print_guide_v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppConfigure.SetOpenPrintGuide(context)) {
					is_print_guide_v.setBackgroundResource(GetResourcesUtils.ResourceChange(context, R.mipmap.on));
				} else {
					is_print_guide_v.setBackgroundResource(GetResourcesUtils.ResourceChange(context, R.mipmap.off));
				}
			}
		});

		// Not cancellable by back, so the cancel view wired to the caller's listener is the way
		// out.
		tipsDialog.setCancelable(false);
		tipsDialog.show();

		return tipsDialog;
	}

	/***
	 * 
	 * 打印完成的提示
	 * 
	 * @param context
	 * @return
	 */
	public static TipsDialog GettingstartPrintCompletion(Context context, final OnClickListener onClick) {
		TipsDialog ErrotipsDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_gettingstart_print_completionfinish,
				Gravity.CENTER, 0);
		((TextView) ErrotipsDialog.findViewById(R.id.cancel_b)).setText(Language.Text("QD", context));
		((Button) ErrotipsDialog.findViewById(R.id.cancel_b)).setOnClickListener(onClick);
		ErrotipsDialog.setCancelable(false);
		ErrotipsDialog.show();
		return ErrotipsDialog;
	}

	/**
	 * Produces one grid cell per url. getItem returns null and getItemId returns 0, so callers
	 * must index urls by position.
	 */
	public static class PrintToNailsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		Context context;
		List<String> urls;

		public PrintToNailsAdapter(Context context, List<String> urls) {
			this.context = context;
			this.urls = urls;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// urls must be non-null, and its size is the cell count.
			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			View v = null;
			// A new cell is inflated through Skin.CL with a ViewHolder tag. A recycled convertView
			// reuses the tagged holder so the lookup is skipped.
			if (convertView == null) {
				holder = new ViewHolder();
				v = Skin.CL(context, R.layout.item_print_to_nails);
				holder.img_iv = (ImageView) v.findViewById(R.id.img_iv);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			// Every bind starts a fresh ImageAsyncTask on the shared thread pool. It targets the
			// dimens_50dp size and reads the file at filesDir + V11NAIL + urls[position].
			ImageAsyncTask imgasynctask = new ImageAsyncTask(context, holder.img_iv,
					(int) context.getResources().getDimension(R.dimen.dimens_50dp));
			imgasynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					FileMassege.getFilesDir() + Constants.V11NAIL + urls.get(position));

			return v;
		}

		public final class ViewHolder {
			public ImageView img_iv;
		}

	}

}
