/*
 * Extends TextEntities with an icon Photo appended after the parent's text and entities in the
 * parcel. Its own CREATOR hides the parent's, so a parcel written from this class is rebuilt as a
 * TextEntitiesAndIcon.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TextEntitiesAndIcon extends TextEntities {
    private Photo icon;

    public TextEntitiesAndIcon(Photo icon, String text, ArrayList<Entity> entities) {
        super(text, entities);
        this.icon = icon;
    }

    public TextEntitiesAndIcon() { }

    public TextEntitiesAndIcon(Parcel in) {
        // The parent reads text and entities first, mirroring super.writeToParcel running before
        // the icon is written, so the icon must be read last.
        super(in);
        icon = in.readParcelable(Photo.class.getClassLoader());
    }

    /* Getters and Setters */
    public Photo getIcon() { return icon; }
    public void setIcon(Photo icon) { this.icon = icon; }

    /* Parcelling Stuff */
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.icon, flags);

    }

    public static final Parcelable.Creator<TextEntitiesAndIcon> CREATOR =
        new Parcelable.Creator<TextEntitiesAndIcon>() {
            public TextEntitiesAndIcon createFromParcel(Parcel in) {
                return new TextEntitiesAndIcon(in);
            }

            public TextEntitiesAndIcon[] newArray(int size) {
                return new TextEntitiesAndIcon[size];
            }
        };

}
