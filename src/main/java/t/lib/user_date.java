package t.lib;

/**
 * A user of the app: status 1 logged in, 0 logged out; role 0 guest, 1 member. A new user_date
 * is the guest nobody has logged in as: uid, userId and tokenId "0", login_time "0".
 * Table t_lib_user_date.
 */
public class user_date {

    private int id;
    private String uid = "0";
    private String userId = "0";
    private String tokenId = "0";
    private String secKey;
    private String account;
    private String password;
    private String login_time = "0";
    private String availability_time;
    private int status;
    private int role;
    private String person_id;
    private String birthday;
    private String head;
    private String areaId;
    private String area;
    private String createTime;
    private String sex;
    private String intro;
    private String mobile;
    private String email;
    private String username;
    private String nickname;
    private String thirdpartyList;

    /** login_time in seconds, or 0 when it is not a number. */
    public long getLogin_timeint() {
        return toLong(login_time);
    }

    /** availability_time in seconds, or 0 when it is not a number. */
    public long getAvailability_timeint() {
        return toLong(availability_time);
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getAvailability_time() {
        return availability_time;
    }

    public void setAvailability_time(String availability_time) {
        this.availability_time = availability_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThirdpartyList() {
        return thirdpartyList;
    }

    public void setThirdpartyList(String thirdpartyList) {
        this.thirdpartyList = thirdpartyList;
    }
}
