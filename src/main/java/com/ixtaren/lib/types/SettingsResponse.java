/*
 * Wraps a single Settings object so it can be parceled. writeToParcel and the Parcel constructor
 * move it as one nested parcelable, and a null settings field round-trips as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsResponse implements Parcelable, FoursquareType {

    private Settings settings;
    
    public SettingsResponse(Parcel source) {
        // Settings' class loader lets the framework find Settings' CREATOR, which calls the
        // private Settings Parcel constructor.
        settings = source.readParcelable(Settings.class.getClassLoader());
    }
    
    public SettingsResponse() {}
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(settings, flags);
    }
        
    public Settings getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<SettingsResponse> CREATOR = 
            new Parcelable.Creator<SettingsResponse>() {

          @Override
          public SettingsResponse createFromParcel(Parcel source) {
              return new SettingsResponse(source);
          }

          @Override
          public SettingsResponse[] newArray(int size) {
              return new SettingsResponse[size];
          }
    };

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
