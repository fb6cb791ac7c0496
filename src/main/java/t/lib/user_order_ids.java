package t.lib;

/**
 * A recharge order of a user that is still being processed. Table t_lib_user_order_ids.
 */
public class user_order_ids {

    private int id;
    private int orderid;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
