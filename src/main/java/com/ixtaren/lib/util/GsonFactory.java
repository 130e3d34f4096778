/*
 * Builds one shared Gson, configured once when the class loads, that maps m-prefixed field names
 * to JSON keys and sends every Group type through a custom adapter. get() hands out that same
 * instance. For each Group type the factory looks up an adapter for the element type, so Group
 * items are read and written with whatever this Gson uses for that element type.
 */
package com.ixtaren.lib.util;

import com.ixtaren.lib.types.Group;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The Gson that reads the API's JSON into the types. A field's JSON key is its name, less an m
 * that stands before a capital (mCounty is "county"); @SerializedName still wins. A Group reads
 * from {"type":...,"name":...,"count":N,"items":[...]}.
 */
public class GsonFactory {

    /**
     * Built once when the class loads; get() returns this instance to every caller.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    String name = f.getName();
                    // Strips the prefix only when a capital follows: mLat gives lat, menu keeps
                    // its name because its second letter is lowercase, and a one-letter m is kept
                    // because there is no second letter.
                    if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
                        return Character.toLowerCase(name.charAt(1)) + name.substring(2);
                    }
                    return name;
                }
            })
            .registerTypeAdapterFactory(new TypeAdapterFactory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                    // Returning null tells Gson this factory does not handle the type, so Gson
                    // falls back to its other adapters.
                    if (!Group.class.isAssignableFrom(typeToken.getRawType())) {
                        return null;
                    }
                    Type type = typeToken.getType();
                    // Without a type argument, as with a raw Group, items are read as Object, that
                    // is, into Gson's generic maps, lists, strings, numbers and booleans.
                    Type itemType = type instanceof ParameterizedType
                            ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
                    // Getting the item adapter from the same Gson keeps the naming strategy for
                    // items and applies this factory again to a nested Group.
                    return (TypeAdapter<T>) new GroupAdapter<Object>(gson.getAdapter(TypeToken.get(itemType)));
                }
            })
            .create();

    public static Gson get() {
        return GSON;
    }

    private static class GroupAdapter<E> extends TypeAdapter<Group<E>> {
        private final TypeAdapter<E> itemAdapter;

        @SuppressWarnings("unchecked")
        GroupAdapter(TypeAdapter<?> itemAdapter) {
            this.itemAdapter = (TypeAdapter<E>) itemAdapter;
        }

        @Override
        public Group<E> read(JsonReader in) throws IOException {
            // A JSON null for the whole group becomes null, not an empty Group.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            Group<E> group = new Group<E>();
            in.beginObject();
            while (in.hasNext()) {
                String key = in.nextName();
                // A known key is used only when its value has the expected token type; otherwise
                // it falls through to skipValue, so "count":"6" given as a string or "items":null
                // leaves that part of the group unset.
                if ("type".equals(key) && in.peek() == JsonToken.STRING) {
                    group.setType(in.nextString());
                } else if ("name".equals(key) && in.peek() == JsonToken.STRING) {
                    group.setName(in.nextString());
                } else if ("count".equals(key) && in.peek() == JsonToken.NUMBER) {
                    group.setCount(in.nextInt());
                } else if ("items".equals(key) && in.peek() == JsonToken.BEGIN_ARRAY) {
                    in.beginArray();
                    while (in.hasNext()) {
                        // Each array element is read by the item adapter, so items keep the order
                        // of the JSON array.
                        group.add(itemAdapter.read(in));
                    }
                    in.endArray();
                } else {
                    // skipValue consumes the whole value, nested objects included, so the reader
                    // stays positioned on the next name.
                    in.skipValue();
                }
            }
            in.endObject();
            return group;
        }

        @Override
        public void write(JsonWriter out, Group<E> group) throws IOException {
            if (group == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            // Writes the same four keys that read() accepts, so JSON written here can be read back
            // into a group.
            out.name("type").value(group.getType());
            out.name("name").value(group.getName());
            out.name("count").value(group.getCount());
            out.name("items").beginArray();
            for (E item : group) {
                itemAdapter.write(out, item);
            }
            out.endArray();
            out.endObject();
        }
    }
}
