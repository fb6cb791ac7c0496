/*
 * Generates and caches thumbnails for a list of video paths in the background, skipping any path
 * whose file already exists under the local thumbnail folder. Each saved thumbnail publishes
 * progress, and both progress updates and completion call onDateSet on the UI thread so the caller
 * can refresh.
 */
package com.zalrevio.v11.course.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zalrevio.v11.course.interfaces.VideoThumInterface;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;

import java.util.List;

public class VideoThumAsyncTask extends AsyncTask<String, Integer, Bitmap>{
	
	private List<String>video_url;
	private Context context;
	private VideoThumInterface interfaces;
	public VideoThumAsyncTask(Context context,List<String>video_url,VideoThumInterface interfaces)
	{
		this.context=context;
		this.video_url=video_url;
		this.interfaces=interfaces;
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();   
    }  
	
	@Override
	protected Bitmap doInBackground(String... arg0) 
	{
		for(int i=0;i<video_url.size();i++)
		{
			String localpath= FileMassege.getFilesDir()+Constants.V11NAIL+Constants.VIDOE+"/";
			if(!FileMassege.fileIsExists(localpath+video_url.get(i)))
			{
				Bitmap map = ImageUtil.createVideoThumbnail(video_url.get(i));
				if(map!=null)
				{
					// Splits the path at its last "/": for "a/b/v.mp4" the file name is "v.mp4"
					// and the folder is localpath plus "a/b".
					String[] tag=video_url.get(i).split("/");
					String url=video_url.get(i).replace("/"+tag[tag.length-1], "");
					ImageUtil.saveBitmap(localpath+url, tag[tag.length-1], map);
					this.publishProgress(i);
				}
			}
		}
		// The result is always null; callers learn of progress only through onDateSet.
		return null;
	}
	
	@Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);  
        interfaces.onDateSet();
    }  
	
	@Override  
    protected void onPostExecute(Bitmap result) {  
        super.onPostExecute(result);  
        interfaces.onDateSet();
    }  
      
    public void onStop() {  
    }  
}
