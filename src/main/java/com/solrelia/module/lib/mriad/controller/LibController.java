package com.solrelia.module.lib.mriad.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.solrelia.module.lib.mriad.view.LibRMWebView;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Base of the objects the rich-media page reaches through the script bridge.
 */
public abstract class LibController
{

    protected LibRMWebView view;
    protected Context context;

    public LibController(LibRMWebView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public abstract void stopAllListeners();

    /**
     * Copies the values of a JSON object given by the page into the public fields of the same
     * name (int, float, boolean, String). Keys with no such field and unparsable text are skipped.
     */
    public static <T> T getFromJSON(String json, T obj) {
        if (json == null || json.trim().length() == 0) {
            return obj;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Field field : obj.getClass().getFields()) {
                String name = field.getName();
                if (!object.has(name)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(obj, object.getInt(name));
                } else if (type == float.class) {
                    field.setFloat(obj, (float) object.getDouble(name));
                } else if (type == boolean.class) {
                    field.setBoolean(obj, object.getBoolean(name));
                } else if (type == String.class) {
                    field.set(obj, object.getString(name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** Position and size in dp; -1 where the page gave none. */
    public static class Dimensions implements Parcelable {
        public static final Parcelable.Creator<Dimensions> CREATOR = new DimensionsCreator();
        public int x = -1;
        public int y = -1;
        public int width = -1;
        public int height = -1;

        public Dimensions() {
        }

        Dimensions(Parcel in) {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(width);
            out.writeInt(height);
        }
    }

    /** Expand properties: the background behind the expanded ad and who draws the close button. */
    public static class Properties implements Parcelable {
        public static final Parcelable.Creator<Properties> CREATOR = new PropertiesCreator();
        public boolean useBackground = false;
        public int backgroundColor = 0;
        public float backgroundOpacity = 0;
        public boolean useCustomClose = false;

        public Properties() {
        }

        Properties(Parcel in) {
            useBackground = in.readInt() == 1;
            backgroundColor = in.readInt();
            backgroundOpacity = in.readFloat();
            useCustomClose = in.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(useBackground ? 1 : 0);
            out.writeInt(backgroundColor);
            out.writeFloat(backgroundOpacity);
            out.writeInt(useCustomClose ? 1 : 0);
        }
    }

    /** How the player plays a video or audio clip. */
    public static class PlayerProperties implements Parcelable {
        public static final Parcelable.Creator<PlayerProperties> CREATOR = new PlayerPropertiesCreator();
        public boolean autoPlay = true;
        public boolean showControl = true;
        public boolean doLoop = false;
        public boolean audioMuted = false;

        public PlayerProperties() {
        }

        PlayerProperties(Parcel in) {
            autoPlay = in.readInt() == 1;
            showControl = in.readInt() == 1;
            doLoop = in.readInt() == 1;
            audioMuted = in.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(autoPlay ? 1 : 0);
            out.writeInt(showControl ? 1 : 0);
            out.writeInt(doLoop ? 1 : 0);
            out.writeInt(audioMuted ? 1 : 0);
        }
    }
}
