/*
 * Formats venue distances for display and picks image URLs for photos at a requested size.
 * Distance text chooses metres/kilometres or feet/miles from the default locale's country, rounds
 * with a DecimalFormat built for the wanted precision, and fills a string resource with the
 * number. Photo URLs first try the photo's own size list, then its plain URL, and only then build
 * a resizer URL whose width and height are each snapped to the nearest allowed size.
 */
package com.ixtaren.snaptoplace;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.util.UnitConverter;

import java.text.DecimalFormat;
import java.util.Locale;

class Utils {
    /**
     * Distances at or above this value, like zero or negative ones, produce an empty string.
     */
    private static final int MAX_DISPLAYED_DISTANCE = 80467;

    private static String getDistanceString(Context context, int distanceInMeters, int roundingPrecision) {
        String approximation = "";
        int formatResId = R.string.kms;
        boolean approximate = false;
        double distanceToDisplay = 0;
        if (distanceInMeters <= 0 || distanceInMeters >= MAX_DISPLAYED_DISTANCE) {
            return approximation;
        }
        // Metric example: 75 m uses the metres resource with 75; 1500 m uses the kilometres
        // resource with the value from UnitConverter.
        if (useMetric()) {
            if (distanceInMeters < 100) {
                formatResId = R.string.meters;
                distanceToDisplay = distanceInMeters;
            } else {
                distanceToDisplay = UnitConverter.toKilometers(distanceInMeters);
            }
        } else {
            formatResId = R.string.miles;
            int distanceInFeet = (int) UnitConverter.toFeet(distanceInMeters);
            // Below 528 feet the floored foot count is shown, otherwise miles; the test uses the
            // truncated int, so 527.9 feet still counts as feet.
            if (distanceInFeet < 528) {
                formatResId = R.string.feet;
                distanceToDisplay = Math.floor(UnitConverter.toFeet(distanceInMeters));
            } else {
                distanceToDisplay = UnitConverter.toMiles(distanceInMeters);
            }
        }
        DecimalFormat formatter = getFormat(roundingPrecision);

        // With precision 1 the pattern is "0.#", so 2.0 prints as "2" and 3.46 as "3.5".
        String formattedDistance = formatter.format(distanceToDisplay);
        approximation = (approximate) ? "< " : "";
        // The formatted number is passed as the resource's format argument.
        return approximation + context.getString(formatResId, formattedDistance);
    }

    /**
     * Get a distance string from a venue.
     *
     * @return This returns an empty {@code String} value when it can't provide valid data
     */
    public static String getDistanceString(@NonNull Venue venue, @NonNull Context context) {
        String distance = "";
        if (venue.getLocation() != null) {
            int distanceValue = venue.getLocation().getDistance();
            // A distance exactly equal to the limit passes here but fails the helper's own >=
            // test, so it still yields an empty string.
            if (distanceValue <= MAX_DISPLAYED_DISTANCE) {
                distance = getDistanceString(context, distanceValue, 1);
            }
        }
        return distance;
    }

    /**
     * Builds "0" plus, for a positive precision, a point and that many optional digits: precision
     * 2 gives "0.##"; zero or negative gives "0", an integer pattern.
     */
    private static DecimalFormat getFormat(int precision) {
        StringBuilder builder = new StringBuilder();
        builder.append("0");
        if (precision > 0) {
            builder.append(".");
            for (int i = 0; i < precision; ++i) {
                builder.append("#");
            }
        }
        return new DecimalFormat(builder.toString());
    }


    /**
     * Every country except US, LR and MM counts as metric, including an empty country code.
     */
    private static boolean useMetric() {
        String countryCode = Locale.getDefault().getCountry();
        return !countryCode.equals("US") && !countryCode.equals("LR")
                && !countryCode.equals("MM");
    }

    /**
     * This converts a single size of dp into px to a certain screen density
     *
     * @param dpValue an int dp value to convert
     * @return a int value to use as pixel.
     */
    static int dpToPx(int dpValue) {
        // Uses the system density, not an activity's, and truncates: 3 dp at density 1.5 is 4.5,
        // returned as 4.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density);
    }

    /**
     * get appropriate size image url from ImageResizer
     */
    static String getPhotoUrlForWidthAndHeight(int width, int height, @Nullable Photo photo) {
        // Returns null for a null photo; with a non-positive width or height it returns only the
        // photo's own URL, or null when that is empty.
        String photoUrl = null;
        if (photo != null) {
            //get url from photo data
            if (height > 0 && width > 0) {
                if (photo.getSizes() != null && photo.getSizes().length != 0) {
                    // Only the width chooses from the photo's sizes; the height just has to be
                    // positive. The URL is prefix + size + name, or + suffix when the name is
                    // empty.
                    int bestFitWidth = getClosestSize(width, photo.getSizes());
                    if (bestFitWidth > 0) {
                        if (!TextUtils.isEmpty(photo.getName())) {
                            photoUrl = photo.getPrefix() + bestFitWidth + photo.getName();
                        } else {
                            photoUrl = photo.getPrefix() + bestFitWidth + photo.getSuffix();
                        }
                    } else {
                        photoUrl = photo.getUrl();
                    }
                } else {
                    photoUrl = photo.getUrl();
                }

                //if unable to get best fit size from api
                if (TextUtils.isEmpty(photoUrl)) {
                    //still have identifier, create on the fly
                    if (photo.isConstrainResizerSizes()) {
                        //if they constrain the resizer sizes then use resizer sizes
                        //allow for users to have a different ratio icon
                        int[] photoSizes = Photo.DEFAULT_IMAGE_RESIZER_SIZES;
                        // A "user" type hint switches to the user icon sizes, so icons can use
                        // their own ratio.
                        if ("user".equals(photo.getTypeHint())) {
                            photoSizes = Photo.USER_ICON_SIZES;
                        }

                        photoUrl = getImageResizerPhotoUrl(photo, width, height,
                                photoSizes);
                    } else {
                        // Passing the requested width and height as the only options makes each
                        // dimension snap to itself, so 120x80 yields prefix + "120x80" + suffix.
                        photoUrl = getImageResizerPhotoUrl(photo, width, height,
                                new int[]{width, height});
                    }
                }
            } else {
                //width and height can be negative or 0, fall back to the
                //actual url of the photo

                if (!TextUtils.isEmpty(photo.getUrl())) {
                    photoUrl = photo.getUrl();
                }
            }
        }

        return photoUrl;
    }

    private static String getImageResizerPhotoUrl(@Nullable Photo photo, int desiredWidth, int desiredHeight,
                                                  int[] photoImageSizeOptions) {
        if (photo == null)
            return null;

        // Width and height are snapped independently against the same option list.
        int width = getClosestSize(desiredWidth, photoImageSizeOptions);
        int height = getClosestSize(desiredHeight, photoImageSizeOptions);

        StringBuilder photoUrl = new StringBuilder();
        photoUrl.append(photo.getPrefix());
        photoUrl.append(width);
        photoUrl.append("x");
        photoUrl.append(height);
        // Here the suffix wins and the name is only the fallback, the reverse of the size-list
        // path above.
        photoUrl.append(TextUtils.isEmpty(photo.getSuffix()) ? photo.getName() : photo.getSuffix());

        return photoUrl.toString();
    }

    /**
     * Returns the option nearest to size; ties keep the earlier entry because only a strictly
     * smaller difference replaces it. Options {100, 300, 500} and size 250 give diffs 150, 50,
     * 250, so 300. The array must be non-empty, or reading index 0 throws.
     */
    private static int getClosestSize(int size, int[] photoOptions) {
        int bestFitIndex = 0;
        int minDiff = Integer.MAX_VALUE;
        for (int i = 0; i < photoOptions.length; i++) {
            int diff = Math.abs(size - photoOptions[i]);
            if (diff < minDiff) {
                minDiff = diff;
                bestFitIndex = i;
            }
        }
        return photoOptions[bestFitIndex];
    }
}
