/*
 * Shows one FAQ entry in a WebView, looking it up by the id passed from CommonProblemActivity in
 * that activity's static list. The page URL carries the user's current vote, both vote counts and
 * the stored language. When the page navigates to a URL whose query holds state=<value>, the new
 * vote is sent with faq_updateAgree. On success the counts on the shared FaqVO are adjusted
 * locally and the page is reloaded with them.
 */
package com.zalrevio.v11.message.problem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.FaqVO;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.view.TipsDialog;

public class ProblemDetailsActivity extends BastActivity implements View.OnClickListener
{
	private WebView web_wv;
	private FaqVO faqVO;
	private Context context;

	private HttpGet get;

	private TipsDialog dialog;

	WebChromeClient wvcc = new WebChromeClient()
	{   
	    @Override   
	    public void onReceivedTitle(WebView view, String title)   
	    {   
	        super.onReceivedTitle(view, title);   
	    }   
	    @Override   
	    public void onReceivedIcon(WebView view, Bitmap icon)   
	    {   
	        super.onReceivedIcon(view, icon);   
	    }   
	};
	/**
	 * Last vote parsed from the page, -1 until one is parsed; the success callback reads it to
	 * adjust the counts.
	 */
	int state = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_problem_details);
		
		// Deletes the application's cache directory before anything is loaded.
		clearWebViewCache();

		initView();

		Intent intent = getIntent();

		// -1 when the extra is missing, in which case neither the page nor the HTTP helper is set
		// up.
		int id = intent.getIntExtra(CommonProblemActivity.Problem_Id, -1);

		if (id != -1)
		{
			int size = CommonProblemActivity.list_FaqVO_all.size();
			// The loop does not stop at a match, so with duplicate ids the last one wins.
			for (int i = 0; i < size; i++)
			{
				if (CommonProblemActivity.list_FaqVO_all.get(i).getId() == id)
				{
					faqVO = CommonProblemActivity.list_FaqVO_all.get(i);
				}
			}

			if (faqVO != null)
			{
				initWeb();
				
				// get is only created when an entry was found; shouldOverrideUrlLoading checks
				// faqVO before using get.
				http();
			}
		}

	}
	

	private void initView()
	{
		web_wv = (WebView) findViewById(R.id.web_wv);
	}
	
	public void clearWebViewCache(){
        //清理Webview缓存数据
		FileMassege.delete(getApplicationContext().getCacheDir().getAbsoluteFile());
    }

	private void initWeb()
	{
		if (faqVO != null)
		{
			web_wv.setWebChromeClient(wvcc);
			String lang = SPfactory.getString("LANGUAGE", context);
			
			// Example result: mainUrl?myAgree=1&agreeCount=5&disagreeCount=2&lang= plus the stored
			// language value.
			String url = faqVO.getMainUrl() + "?myAgree=" + faqVO.getMyAgree() + "&agreeCount=" + faqVO.getAgreeCount()
					+ "&disagreeCount=" + faqVO.getDisagreeCount()+ "&lang=" + lang;
			web_wv.loadUrl(url);
			
			
			
			web_wv.getSettings().setSupportZoom(true);
			web_wv.getSettings().setBuiltInZoomControls(true);
			web_wv.setWebViewClient(new myWebViewClient());

			WebSettings settings = web_wv.getSettings();
		    settings.setJavaScriptEnabled(true);
		    settings.setDisplayZoomControls(false);
		    settings.setAllowFileAccess(true);
		    settings.setLoadsImagesAutomatically(true);
		    settings.setDomStorageEnabled(true);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_ib:
			this.finish();
			break;
		}
	}

	class myWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// the page reports a vote as "...?state=<value>"
			String[] str = url.split("\\?");
			// Only a URL with exactly one "?" qualifies: "...?state=1" leaves "state=1", which
			// parses to 1. Any other text in the query makes parsing fail, and state keeps its
			// previous value.
			if (str.length == 2 && str[1].indexOf("state") != -1)
			{
				try
				{
					state = Integer.valueOf(str[1].replace("state=", "").replace(" ", ""));
				} catch (Exception e)
				{
					
				}
				
				// Voting again for the current choice sends no request.
				if(state != -1 && faqVO != null && state != faqVO.getMyAgree())
				{
					dialog = HttpGet.HttpDialog(context);
					get.faq_updateAgree(faqVO.getId(), state);
				}
				
			}

			// Returning true for every URL keeps the WebView from navigating away; new pages come
			// only from loadUrl.
			return true;
		}
	}

	private void http()
	{
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface()
		{

			@Override
			public void onSuccess_(String data, String url_)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
				
				if(faqVO != null)
				{
					// myAgree is -1 for no vote, 1 for agree and 0 for disagree. Switching from 0
					// to 1 with counts 5/2 gives 6/1, and a first vote only adds one to its own
					// count.
					int myAgree = faqVO.getMyAgree();
					if (state == 1 && myAgree == -1)
					{
						faqVO.setAgreeCount(faqVO.getAgreeCount() + 1);
					} else if (state == 1 && myAgree == 0)
					{
						faqVO.setAgreeCount(faqVO.getAgreeCount() + 1);
						faqVO.setDisagreeCount(faqVO.getDisagreeCount() - 1);
					}else if (state == 0 && myAgree == -1)
					{
						faqVO.setDisagreeCount(faqVO.getDisagreeCount() + 1);	
					}else if (state == 0 && myAgree == 1)
					{
						faqVO.setAgreeCount(faqVO.getAgreeCount() - 1);
						faqVO.setDisagreeCount(faqVO.getDisagreeCount() + 1);
					}

					// The FaqVO is the same object held in CommonProblemActivity's static list, so
					// the new vote and counts are kept there too.
					faqVO.setMyAgree(state);
					
					String lang = SPfactory.getString("LANGUAGE", context);
					
					String url = faqVO.getMainUrl() + "?myAgree=" + faqVO.getMyAgree() + "&agreeCount=" + faqVO.getAgreeCount()
							+ "&disagreeCount=" + faqVO.getDisagreeCount()+"&lang=" + lang;
					
					web_wv.loadUrl(url);
				}
				
			}

			@Override
			public void onError(String url, String errMsg, String errCode)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
				
				HttpGet.HttpError(context, errMsg);
			}
		});
	}

}
