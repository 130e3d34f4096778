/*
 * Describes a range of text given by indices. Alongside the range it holds an id, a type string,
 * an optional Content carrying a URL, a list of related ids, an on-user flag and the text itself.
 * The same data moves three ways. The copy constructor makes a deep copy. The Parcel constructor
 * and writeToParcel flatten it for the platform. Converters turns it into and out of a JSONObject
 * keyed by upper-case names. The nested Content class carries only the URL and has matching copy
 * and Parcel paths.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Entity implements Parcelable, FoursquareType {

    private String id;
    private int[] indices;
    private String type;
    private Content object;
    private List<String> ids;
    private boolean onUser;
    private String text;

    /**
     * Wraps a single URL. It is parceled as one string and copied field by field.
     */
    public static class Content implements Parcelable, FoursquareType {
        public String url;

        public Content() {}

        /**
         * Copies the URL reference. Strings are immutable, so the copy is still independent of the
         * source.
         */
        public Content(Content other) {
            this.url = other.url;
        }

        public Content(Parcel parcel) {
            this.url = ParcelUtils.readStringFromParcel(parcel);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            ParcelUtils.writeStringToParcel(parcel, url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel parcel) {
                return new Content(parcel);
            }

            @Override
            public Content[] newArray(int i) {
                return new Content[i];
            }
        };
    }

    public Entity() {}

    /**
     * Deep-copies the mutable parts: indices get a fresh array, ids a fresh ArrayList and object a
     * new Content. Changing the copy's array or list therefore leaves the source untouched. Any
     * part that is null in the source stays null in the copy.
     */
    public Entity(Entity other) {
        this.id = other.id;
        this.indices = other.indices == null ? null : Arrays.copyOf(other.indices,
                other.indices.length);
        this.type = other.type;
        if (other.object != null) {
            this.object = new Content(other.object);
        }
        if (other.ids != null) {
            this.ids = new ArrayList<String>(other.ids);
        }
        this.onUser = other.onUser;
        this.text = other.text;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, and the two must stay aligned.
     * onUser is stored as an int, where 1 means true.
     */
    protected Entity(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        indices = ParcelUtils.readIntegerArrayFromParcel(in);
        type = ParcelUtils.readStringFromParcel(in);
        // Passes Content's own class loader so that readParcelable can find its CREATOR.
        object = in.readParcelable(Content.class.getClassLoader());
        ids = ParcelUtils.readStringArrayListFromParcel(in);
        onUser = in.readInt() == 1;
        text = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, id);
        ParcelUtils.writeIntegerArrayToParcel(out, indices);
        ParcelUtils.writeStringToParcel(out, type);
        out.writeParcelable(object, flags);
        ParcelUtils.writeStringArrayListToParcel(out, ids);
        out.writeInt(onUser ? 1 : 0);
        ParcelUtils.writeStringToParcel(out, text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Entity> CREATOR = new Parcelable.Creator<Entity>() {

        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this entity.
     */
    public int[] getIndices() {
        return indices;
    }

    public void setIndices(int[] indices) {
        this.indices = indices;
    }
    
    /**
     * Replaces the indices with a new two-element array; for example, start 3 and end 9 give {3,
     * 9}.
     */
    public void setIndices(int start, int end) {
    	this.indices = new int[] { start, end };
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Content getObject() {
        return this.object;
    }

    public void setObject(Content object) {
        this.object = object;
    }

    public boolean getIsOnUser() {
        return onUser;
    }

    public void setIsOnUser(boolean onUser) {
        this.onUser = onUser;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The JSON keys are fixed strings. Renaming one stops fromJson from reading JSON written under
     * the old name.
     */
    public static class Converters {

        private static final String ID = "ID";
        private static final String INDICES = "INDICES";
        private static final String TYPE = "TYPE";
        private static final String OBJECT = "OBJECT";
        private static final String IDS = "IDS";
        private static final String ON_USER = "ON_USER";
        private static final String TEXT = "TEXT";

        /**
         * Builds a JSONObject in which id and onUser are put unconditionally. Indices and ids are
         * added only when non-null. Type, the object's URL and text are added only when non-empty.
         * On a JSONException, the stack trace is printed and the partly built object is returned.
         */
        public static JSONObject toJson(Entity in) {
            final JSONObject out = new JSONObject();

            try {
                out.put(ID, in.getId());

                if (in.getIndices() != null) {
                    final JSONArray indicesArray = new JSONArray();
                    // Indices keep their order, so {3, 9} becomes the JSON array [3,9].
                    for (int index : in.getIndices()) {
                        indicesArray.put(index);
                    }

                    out.put(INDICES, indicesArray);
                }

                if (!TextUtils.isEmpty(in.getType())) {
                    out.put(TYPE, in.getType());
                }

                // Only the content's URL is stored, as a plain string under OBJECT rather than as
                // a nested object.
                if (in.getObject() != null && !TextUtils.isEmpty(in.getObject().getUrl())) {
                    out.put(OBJECT, in.getObject().getUrl());
                }

                if (in.getIds() != null) {
                    final JSONArray idsArray = new JSONArray();
                    for (String s : in.getIds()) {
                        idsArray.put(s);
                    }
                    out.put(IDS, idsArray);
                }

                out.put(ON_USER, in.getIsOnUser());

                if (!TextUtils.isEmpty(in.getText())) {
                    out.put(TEXT, in.getText());
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return out;
        }

        /**
         * Rebuilds an Entity from the shape toJson writes. Each optional key is read only when
         * has() finds it, so a missing key leaves that field null.
         */
        public static Entity fromJson(JSONObject in) {
            final Entity out = new Entity();

            try {
                if (in.has(ID)) {
                    out.setId(in.getString(ID));
                }

                if (in.has(INDICES)) {
                    final JSONArray indicesArray = in.getJSONArray(INDICES);
                    // The array is sized from the JSON length, so [3,9] gives the two-element
                    // array {3, 9}.
                    final int[] indices = new int[indicesArray.length()];
                    for (int i = 0; i < indicesArray.length(); i++) {
                        indices[i] = indicesArray.getInt(i);
                    }
                    out.setIndices(indices);
                }

                if (in.has(TYPE)) {
                    out.setType(in.getString(TYPE));
                }

                // Wraps the plain URL string in a new Content, reversing how toJson flattened it.
                if (in.has(OBJECT)) {
                    final Content content = new Content();
                    content.setUrl(in.getString(OBJECT));

                    out.setObject(content);
                }

                if (in.has(IDS)) {
                    final JSONArray idsArray = in.getJSONArray(IDS);
                    final List<String> ids = new ArrayList<String>();
                    for (int i = 0; i < idsArray.length(); i++) {
                        ids.add(idsArray.getString(i));
                    }
                    out.setIds(ids);
                }

                // Unlike the optional keys, ON_USER is read without a has() check. toJson always
                // writes ON_USER, so its own output reads back here.
                out.setIsOnUser(in.getBoolean(ON_USER));

                if (in.has(TEXT)) {
                    out.setText(in.getString(TEXT));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return out;
        }
    }
}
