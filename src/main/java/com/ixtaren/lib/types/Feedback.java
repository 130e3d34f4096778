/*
 * Holds a feedback prompt: a type, prompt text, an element string and a list of Option choices.
 * Each Option has its own text, element and after strings. Feedback and Option both travel only as
 * Parcels, and their Parcel constructors read fields in exactly the order writeToParcel writes
 * them. Once built, the values are read-only, exposed through getters with no setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.List;

/**
 * This class represents the vars like "elements" and "options" which the server returns back if
 * there are some feedback collection points that the app should be aware of. The feedback element
 * information is included with some API responses, and when the feedback is collected, it should be
 * returned to complete the client side action.
 * 
 */
public class Feedback implements Parcelable, FoursquareType {

    private String type;
    private String prompt;
    private String element;
    private List<Option> options;

    /**
     * Reads the three strings, then the options list, in the order writeToParcel writes them. The
     * list is read with Option.CREATOR so that each element is rebuilt as an Option.
     */
    public Feedback(Parcel in) {
        type = ParcelUtils.readStringFromParcel(in);
        prompt = ParcelUtils.readStringFromParcel(in);
        element = ParcelUtils.readStringFromParcel(in);
        options = ParcelUtils.readTypedArrayList(in, Option.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        ParcelUtils.writeStringToParcel(out, type);
        ParcelUtils.writeStringToParcel(out, prompt);
        ParcelUtils.writeStringToParcel(out, element);
        // writeTypedList writes the list length, or -1 for a null list, followed by the items. The
        // Parcel constructor reads this back through ParcelUtils.readTypedArrayList, so the two
        // must agree on that layout.
        out.writeTypedList(options);
    }

    public static final Parcelable.Creator<Feedback> CREATOR = new Parcelable.Creator<Feedback>() {

        @Override
        public Feedback createFromParcel(Parcel source) {
            return new Feedback(source);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getElement() {
        return element;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Option> getOptions() {
        return options;
    }

    /**
     * One choice within the feedback, built either from three strings or from a Parcel.
     */
    public static class Option implements Parcelable, FoursquareType {
        private String text;
        private String element;
        private String after;

        public Option(String text, String element, String after) {
            this.text = text;
            this.element = element;
            this.after = after;
        }

        /**
         * Reads text, element and after in the same order writeToParcel writes them.
         */
        public Option(Parcel source) {
            text = ParcelUtils.readStringFromParcel(source);
            element = ParcelUtils.readStringFromParcel(source);
            after = ParcelUtils.readStringFromParcel(source);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel arg0, int arg1) {
            ParcelUtils.writeStringToParcel(arg0, text);
            ParcelUtils.writeStringToParcel(arg0, element);
            ParcelUtils.writeStringToParcel(arg0, after);
        }

        public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {

            @Override
            public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        public String getText() {
            return text;
        }

        public String getElement() {
            return element;
        }

        public String getAfter() {
            return after;
        }
    }
}
