/*
 * Describes one step of the flow: its order number, a type code, a video path, an audio path and a
 * list of image paths. getImg_url pads the image list to at least nine entries, so callers can
 * index slots 0 to 8 directly.
 */
package com.zalrevio.v11.halloween.bean;

import java.util.ArrayList;
import java.util.List;

public class StepData {
    /**
     * No step in HallowData.json_str supplies this key, so parsing that text leaves it null.
     */
    private String audio_url;//音频URL


    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }


    /**
     * Only stored here; the steps are not ordered by it.
     */
    private int sort;
    private String video_url;
    private int type;
    private List<String> img_url;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself. Null becomes nine empty strings, and a shorter list gets ""
     * appended. Example: 7 entries give missing = 2, size 9. Longer lists, such as the 11 or 12 in
     * json_str, stay as they are.
     */
    public List<String> getImg_url() {
        if (img_url == null) {
            img_url = new ArrayList<>();
        }
        if (img_url.size() < 9) {
            int missing = 9 - img_url.size();
            for (int i = 0; i < missing; i++) {
                img_url.add("");
            }
        }
        return img_url;
    }


    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }
}
