/*
 * An order message body with seven string fields. Only orderId is set at construction; the rest
 * come from setters. It copies all seven through a Parcel in a fixed order and serializes them to
 * JSON tagged "ORDER".
 */
package core.chat.api.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单消息体
 */
public class OrderMessageBody extends MessageBody {

    private String orderId;
    private String orderUrl;
    private String title;
    /**
     * Holds the description text. The name is kept as the JSON key "dic".
     */
    private String dic;   // 描述
    private String num;
    private String price;
    private String time;

    /**
     * Every field except orderId stays null until its setter runs.
     */
    public OrderMessageBody(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Reads the seven strings in the exact order writeToParcel writes them. Any change must be
     * made in both places.
     */
    public OrderMessageBody(Parcel source) {
        orderId = source.readString();
        orderUrl = source.readString();
        title = source.readString();
        dic = source.readString();
        num = source.readString();
        price = source.readString();
        time = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the order the Parcel constructor reads, from orderId through time.
        dest.writeString(orderId);
        dest.writeString(orderUrl);
        dest.writeString(title);
        dest.writeString(dic);
        dest.writeString(num);
        dest.writeString(price);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CREATOR that Parcelable requires. It rebuilds a body through the Parcel constructor.
     */
    public static final Parcelable.Creator<OrderMessageBody> CREATOR = new Parcelable.Creator<OrderMessageBody>() {
        public OrderMessageBody createFromParcel(Parcel source) {
            return new OrderMessageBody(source);
        }

        public OrderMessageBody[] newArray(int size) {
            return new OrderMessageBody[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDic() {
        return dic;
    }

    public void setDic(String dic) {
        this.dic = dic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * time has a setter but no getter, so it is read back only through toString and the Parcel.
     */
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // org.json drops null values, so a body holding only an id serializes to just orderId and
        // TYPE.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderUrl", orderUrl);
            jsonObject.put("title", title);
            jsonObject.put("dic", dic);
            jsonObject.put("num", num);
            jsonObject.put("price", price);
            jsonObject.put("time", time);
            jsonObject.put("TYPE", "ORDER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
