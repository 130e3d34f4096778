/*
 * Holds the result of a radar update call and lets it cross process or component boundaries as a
 * Parcelable. The result is trigger configuration, a sleep value, shutdown and primary-device
 * flags, pings, a signal scan, highlights and two strings. The Parcel constructor and
 * writeToParcel read and write the same fields in the same order. The nested Pings type wraps a
 * group of radar pings so it travels as one nested parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class RadarUpdateResponse implements Parcelable, FoursquareType {

    private PilgrimConfig triggers; 
    private int sleep; 
    private boolean shutdown; 
    // Assume it is the primary device unless told otherwise
    private boolean primaryDevice = true;
    private Pings pings;
    private SignalScan signalScan;
    private Highlights highlights;
    private String requestMarker; 
    private String pilgrimSessionId;
    
    /**
     * Its only state is the ping group; a null group is written as a null marker by
     * writeParcelable and read back as null by readParcelable.
     */
    public static class Pings implements Parcelable, FoursquareType {
        private Group<RadarPing> items;
        
        public Pings() {}
        
        public Pings(Parcel source) {
            // Group's class loader lets the framework find the concrete Group class and its
            // creator when rebuilding the nested parcelable.
            items = source.readParcelable(Group.class.getClassLoader());
        }
        
        public Group<RadarPing> getRadarPings() {
            return items;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(items, flags);
        }

        public static final Parcelable.Creator<Pings> CREATOR = 
                new Parcelable.Creator<Pings>() {

            @Override
            public Pings createFromParcel(Parcel source) {
                return new Pings(source);
            }

            @Override
            public Pings[] newArray(int size) {
                return new Pings[size];
            }
        };
    }
    
    public RadarUpdateResponse() {}
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a field in one method but not the other shifts every later read onto the wrong
     * data.
     */
    public RadarUpdateResponse(Parcel source) {
        triggers = source.readParcelable(PilgrimConfig.class.getClassLoader());
        sleep = source.readInt();
        // Booleans travel as ints, and only the value 1 reads back as true, so 0 or any other int
        // gives false.
        shutdown = source.readInt() == 1;
        primaryDevice = source.readInt() == 1;
        pings = source.readParcelable(Pings.class.getClassLoader());
        signalScan = source.readParcelable(SignalScan.class.getClassLoader());
        highlights = source.readParcelable(Highlights.class.getClassLoader());
        requestMarker = ParcelUtils.readStringFromParcel(source);
        pilgrimSessionId = ParcelUtils.readStringFromParcel(source);
    }
    
    public PilgrimConfig getRadarTriggers() {
        return triggers;
    }
    
    /**
     * Returns the parceled int unchanged; no unit conversion happens here.
     */
    public int getSleepTimeInSeconds() {
        return sleep;
    }
    
    public boolean getShutdown() {
        return shutdown;
    }

    public boolean isPrimaryDevice() {
        return primaryDevice;
    }
    
    public Pings getPings() {
        return pings;
    }
    
    public void setPings(Pings newPings) {
        pings = newPings;
    }

    public SignalScan getSignalScan() {
        return signalScan;
    }

    public Highlights getHighlights() {
        return highlights;
    }
    
    public void setHighlights(Highlights newHl) {
        highlights = newHl;
    }
    
    public String getRequestMarker() {
        return requestMarker;
    }
    
    public String getPilgrimSessionId() {
        return pilgrimSessionId;
    }
 
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be mirrored step by step in the Parcel constructor above, including
     * writing booleans as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(triggers, flags);
        dest.writeInt(sleep);
        dest.writeInt(shutdown ? 1 : 0);
        dest.writeInt(primaryDevice ? 1 : 0);
        dest.writeParcelable(pings, flags);
        dest.writeParcelable(signalScan, flags);
        dest.writeParcelable(highlights, flags);
        ParcelUtils.writeStringToParcel(dest, requestMarker);
        ParcelUtils.writeStringToParcel(dest, pilgrimSessionId);
    }
    
    public static final Parcelable.Creator<RadarUpdateResponse> CREATOR = 
            new Parcelable.Creator<RadarUpdateResponse>() {

          @Override
          public RadarUpdateResponse createFromParcel(Parcel source) {
              return new RadarUpdateResponse(source);
          }

          @Override
          public RadarUpdateResponse[] newArray(int size) {
              return new RadarUpdateResponse[size];
          }
    };

}
