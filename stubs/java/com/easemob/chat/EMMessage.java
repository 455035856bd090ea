/* Stand-in for the chat SDK's message: its type, direction, sender, receiver, id, time, text body
 * and JSON attributes (kept as text). Parcelable, so it travels in an Intent. */
package com.easemob.chat;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type {TXT, IMAGE, LOCATION, VOICE}

    public enum Direct {SEND, RECEIVE}

    private static final AtomicLong sequence = new AtomicLong();

    public Direct direct;
    private Type type;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private TextMessageBody body;
    private Bundle attributes = new Bundle();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgTime = System.currentTimeMillis();
        msgId = msgTime + "-" + sequence.incrementAndGet();
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(to);
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Only a text body is kept in this stub, whereas the SDK's addBody also takes image, location
     * and voice bodies for the other message types.
     */
    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    /**
     * The text body, or null for a message without one.
     */
    public TextMessageBody getBody() {
        return body;
    }

    /**
     * Only JSON object attributes can be set in this stub; the SDK also has setAttribute overloads
     * for strings, ints, booleans and JSON arrays.
     */
    public void setAttribute(String key, JSONObject value) {
        attributes.putString(key, value.toString());
    }

    /**
     * Throws when the attribute is missing or is not a JSON object.
     */
    public JSONObject getJSONObjectAttribute(String key) throws JSONException {
        String value = attributes.getString(key);
        if (value == null) {
            throw new JSONException("no attribute " + key);
        }
        return new JSONObject(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeString(body == null ? null : body.getMessage());
        dest.writeBundle(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
            message.msgId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            String text = in.readString();
            message.body = text == null ? null : new TextMessageBody(text);
            message.attributes = in.readBundle(EMMessage.class.getClassLoader());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
