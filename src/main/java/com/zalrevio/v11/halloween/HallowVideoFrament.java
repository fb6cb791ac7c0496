/*
 * Plays one local video file in a loop inside a VideoView. setVideo stores the path and, when the
 * file exists and the view has been created, shows the view and starts playback; otherwise it
 * stops and hides it. A path set before onCreateView is applied once the view exists. Completion
 * restarts through setVideo; an error deletes the file and shows a toast, and onDestroy stops
 * playback.
 */
package com.zalrevio.v11.halloween;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.skin.Skin;

import java.io.File;

public class HallowVideoFrament extends Fragment implements MediaPlayer.OnErrorListener,  MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private Context context;
    private VideoView mVideoView;
    /**
     * Kept so that onCreateView and onCompletion can replay the last requested file.
     */
    private String path;

    public HallowVideoFrament(Context context) {
        this.context=context;
    }
    public HallowVideoFrament() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(context==null){
            context=inflater.getContext();
        }
        View view = Skin.CL(context, R.layout.fragment_hallow_video);
        mVideoView = view.findViewById(R.id.video_view);
        // Stays hidden until setVideo finds an existing file.
        mVideoView.setVisibility(View.GONE);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        if(path!=null){
            setVideo(path);
        }

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mVideoView!=null){
            mVideoView.stopPlayback();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) { //播放完成，模拟循环播放
        // Restarting through setVideo hides the view instead if the file was removed meanwhile.
        setVideo(path);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) { //播放错误，删除文件
        FileMassege.delete(new File(path));
        Toast.makeText(context,"文件无法播放，请重新打开APP",Toast.LENGTH_LONG).show();
        // Returning true marks the error handled, so the completion listener is not called and the
        // deleted file is not restarted.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * If called before onCreateView, only the path is stored; onCreateView then calls this again.
     */
    public void setVideo(String path) { //更新播放视频地址
        this.path=path;
        if(FileMassege.fileIsExists(path)){
            if(mVideoView!=null){
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(path);
                mVideoView.start();
            }
        }else{
            if(mVideoView!=null){
                if(mVideoView.isPlaying()){
                    mVideoView.stopPlayback();
                }
                mVideoView.setVisibility(View.GONE);
            }
        }
    }
}
