/*
 * Builds a camera configuration from a JSON string: capture frame size and rotation, bitmap and
 * recognition-area sizes, image-tuning values and two optional flip flags. All the work happens in
 * the constructor, which reads the required keys in order, adjusts the bitmap size for rotated
 * frames, then reads the flip keys. The getters and setters expose the resulting fields, and
 * toString prints all of them.
 */
package com.zalrevio.v11.bean;

import org.json.JSONObject;

public class CameraDataBean {

    /**
     * Optional flip flags; they stay 0 when the JSON lacks them or when reading the required keys
     * failed.
     */
    private int H_flip;
    private int V_flip;
    public int getH_flip() {
        return H_flip;
    }

    public void setH_flip(int h_flip) {
        H_flip = h_flip;
    }

    public int getV_flip() {
        return V_flip;
    }

    public void setV_flip(int v_flip) {
        V_flip = v_flip;
    }

    private String cam_id;	//模组id
    private int cam_type;	//类型
    private int cam_position;//摄像头位置
    private int frame_width;	//帧宽度（采集帧）
    private int frame_height;	//帧高度（采集帧）
    private int frame_angle;	//旋转角度
    /**
     * The constructor may swap the bitmap width and height for a 90 or 270 degree rotation, so
     * these can differ from the values in the JSON.
     */
    private int bmp_width;	//yuv数据转bmp宽度
    private int bmp_height;	//yuv数据转bmp高度
    private int cut_width;	    //识别区域宽度
    private int cut_height;	//识别区域高度

    private int brightness;	//亮度
    private int contrast;	//对比度
    private int balance_auto;	//白平衡模式
    private int balance;	//白平衡值
    private int hue;	    //色调
    private int saturation;	//饱和度
    private int sharpness;	//锐度
    private int gamma;	    //伽玛值
    private int expo_auto;	//曝光模式
    private int expo_abs;	    //曝光值
    private int special_mode;	//特种模式

    public String getCam_id() {
        return cam_id;
    }

    public void setCam_id(String cam_id) {
        this.cam_id = cam_id;
    }

    public int getCam_type() {
        return cam_type;
    }

    public void setCam_type(int cam_type) {
        this.cam_type = cam_type;
    }

    public int getCam_position() {
        return cam_position;
    }

    public void setCam_position(int cam_position) {
        this.cam_position = cam_position;
    }

    public int getFrame_width() {
        return frame_width;
    }

    public void setFrame_width(int frame_width) {
        this.frame_width = frame_width;
    }

    public int getFrame_height() {
        return frame_height;
    }

    public void setFrame_height(int frame_height) {
        this.frame_height = frame_height;
    }

    public int getFrame_angle() {
        return frame_angle;
    }

    public void setFrame_angle(int frame_angle) {
        this.frame_angle = frame_angle;
    }

    public int getBmp_width() {
        return bmp_width;
    }

    public void setBmp_width(int bmp_width) {
        this.bmp_width = bmp_width;
    }

    public int getBmp_height() {
        return bmp_height;
    }

    public void setBmp_height(int bmp_height) {
        this.bmp_height = bmp_height;
    }

    public int getCut_width() {
        return cut_width;
    }

    public void setCut_width(int cut_width) {
        this.cut_width = cut_width;
    }

    public int getCut_height() {
        return cut_height;
    }

    public void setCut_height(int cut_height) {
        this.cut_height = cut_height;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getBalance_auto() {
        return balance_auto;
    }

    public void setBalance_auto(int balance_auto) {
        this.balance_auto = balance_auto;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    public int getGamma() {
        return gamma;
    }

    public void setGamma(int gamma) {
        this.gamma = gamma;
    }

    public int getExpo_auto() {
        return expo_auto;
    }

    public void setExpo_auto(int expo_auto) {
        this.expo_auto = expo_auto;
    }

    public int getExpo_abs() {
        return expo_abs;
    }

    public void setExpo_abs(int expo_abs) {
        this.expo_abs = expo_abs;
    }

    public int getSpecial_mode() {
        return special_mode;
    }

    public void setSpecial_mode(int special_mode) {
        this.special_mode = special_mode;
    }

    /**
     * The JSON must carry every key from cam_id to special_mode. A parse error, or a missing or
     * non-numeric key, stops reading at that key: fields read before it keep their values, and the
     * rest, including both flips, stay 0 or null. The exception is printed and not rethrown, so
     * the object is still created.
     */
    public CameraDataBean(String jsonStr) {
        JSONObject jobj;
        try {
            jobj=new JSONObject(jsonStr);

            cam_id = jobj.getString("cam_id");
            cam_type = jobj.getInt("cam_type");
            cam_position = jobj.getInt("cam_position");
            frame_width = jobj.getInt("frame_width");
            frame_height = jobj.getInt("frame_height");
            frame_angle = jobj.getInt("frame_angle");
            bmp_width = jobj.getInt("bmp_width");
            bmp_height = jobj.getInt("bmp_height");
            cut_width = jobj.getInt("cut_width");
            cut_height = jobj.getInt("cut_height");
            brightness = jobj.getInt("brightness");
            contrast = jobj.getInt("contrast");
            balance_auto = jobj.getInt("balance_auto");
            balance = jobj.getInt("balance");
            hue = jobj.getInt("hue");
            saturation = jobj.getInt("saturation");
            sharpness = jobj.getInt("sharpness");
            gamma = jobj.getInt("gamma");
            expo_auto = jobj.getInt("expo_auto");
            expo_abs = jobj.getInt("expo_abs");
            special_mode = jobj.getInt("special_mode");

            // 旋转90/270度时交换bmp宽高
            if (frame_angle == 90 || frame_angle == 270) {
                // The swap only happens when the bitmap size equals the frame size. For example,
                // frame 640x480 at angle 90 with bmp 640x480 becomes bmp 480x640, while bmp
                // 320x240 is left as it is. Other angles, such as 180, never swap.
                if (frame_width == bmp_width && frame_height == bmp_height) {
                    bmp_width = frame_height;
                    bmp_height = frame_width;
                }
            }

        } catch (Exception e) {
            // Returning here skips the flip reads below; Java's definite-assignment rule also
            // needs this return so that jobj can be used after the block.
            e.printStackTrace();
            return;
        }
        // Each flip key is read in its own try, so a missing H_flip does not prevent reading
        // V_flip; failures are ignored and leave the flag at 0.
        try {
            H_flip = jobj.getInt("H_flip");
        }catch (Exception e){}
        try {
            V_flip = jobj.getInt("V_flip");
        }catch (Exception e){}


    }

    @Override
    public String toString() {
        return "CameraDataBean{" +
                "cam_id='" + cam_id + '\'' +
                ", cam_type=" + cam_type +
                ", cam_position=" + cam_position +
                ", frame_width=" + frame_width +
                ", frame_height=" + frame_height +
                ", frame_angle=" + frame_angle +
                ", bmp_width=" + bmp_width +
                ", bmp_height=" + bmp_height +
                ", cut_width=" + cut_width +
                ", cut_height=" + cut_height +
                ", brightness=" + brightness +
                ", contrast=" + contrast +
                ", balance_auto=" + balance_auto +
                ", balance=" + balance +
                ", hue=" + hue +
                ", saturation=" + saturation +
                ", sharpness=" + sharpness +
                ", gamma=" + gamma +
                ", expo_auto=" + expo_auto +
                ", expo_abs=" + expo_abs +
                ", special_mode=" + special_mode +
                ", H_flip=" + H_flip +
                ", V_flip=" + V_flip +
                '}';
    }
}
