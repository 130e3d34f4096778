/*
 * Robolectric tests for the types package. They read API JSON through the shared Gson, send every
 * listed Parcelable through a Parcel round trip found by reflection, and check the derived getters
 * of Venue, Checkin, ResponseV2, Settings, TipList and Hours. The round trip fills each class's
 * fields with distinct non-default values by reflection, writes and reads the object through a
 * Parcel, then compares the Gson JSON trees of both objects key by key, so a field that
 * writeToParcel or the reading constructor drops shows up as a differing key. Failures are
 * gathered into one assertion message instead of stopping at the first class.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtaren.lib.util.GsonFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixtaren.lib.types.Venue.RateOption.*;

@RunWith(RobolectricTestRunner.class)
public class TypesTest {

    private static final Gson GSON = GsonFactory.get();

    /** JSON written with single quotes, for readability. */
    private static <T> T read(String json, Class<T> type) {
        // Works only for JSON without apostrophes in its values, since every single quote becomes
        // a double quote.
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void readsVenueSearchResponse() {
        // The first category carries no primary flag, so the primary one must be found by its flag
        // and not by position; the photo group goes through the Group adapter's type, count and
        // items keys.
        VenueSearch search = read("{'venues':[{'id':'v02','name':'Corner Coffee','location':{'address':'5 W 24th St',"
                + "'city':'New York','cc':'US','lat':40.7428,'lng':-73.9895,'distance':98,'county':'New York County'},"
                + "'categories':[{'id':'c-bar','shortName':'Bar'},{'id':'c-coffee','name':'Coffee Shop',"
                + "'shortName':'Coffee Shop','primary':true,'icon':{'prefix':'http://x/coffee_','suffix':'.png'}}],"
                + "'photos':{'count':1,'groups':[{'type':'venue','name':'Venue photos','count':1,"
                + "'items':[{'prefix':'http://x/p_','suffix':'.jpg'}]}]}}],'confident':true}", VenueSearch.class);

        assertTrue(search.isConfident());
        Venue venue = search.getVenues().get(0);
        Venue.Location location = venue.getLocation();
        assertEquals(98, location.getDistance());
        assertEquals("5 W 24th St", location.getAddress());
        // The float overload of assertEquals with a tolerance absorbs float rounding of the
        // coordinates.
        assertEquals(40.7428f, location.getLat(), 1e-4f);
        assertEquals(-73.9895f, location.getLng(), 1e-4f);
        assertEquals("New York County", location.getCounty());
        Category primary = venue.getPrimaryCategory();
        assertEquals("Coffee Shop", primary.getShortName());
        // The JSON gives the category's image under the icon key, and getImage() is expected to
        // return it.
        assertEquals("http://x/coffee_", primary.getImage().getPrefix());
        Group<Photo> group = venue.getPhotos().getGroups().get(0);
        assertEquals("venue", group.getType());
        assertEquals(1, group.getCount());
        assertEquals("http://x/p_", group.get(0).getPrefix());
    }

    /**
     * Top-level classes to round-trip; addWithNested also adds their public static nested
     * Parcelables, so nested types need no entry here.
     */
    private static final Class<?>[] PARCELABLES = {AttributionLogo.class, Category.class, Checkin.class,
            Comment.class, Contact.class, Crown.class, Delivery.class, DisplayGeo.class, DisplayRange.class,
            Entity.class, Event.class, FacePile.class, FacebookAd.class, FacebookFriend.class, Feedback.class,
            FriendVisit.class, GeoFence.class, Group.class, Groups.class, Highlights.class,
            HighlightsSection.class, Hours.class, Image.class, ImageAd.class, Insight.class, LatLng.class,
            NextPing.class, Notification.class, OffNetworkUser.class, PassiveLocation.class, Photo.class,
            PilgrimConfig.class, PluginPost.class, Promoted.class, RadarPing.class, RadarUpdateResponse.class,
            Score.class, Settings.class, SettingsResponse.class, Share.class, SignalScan.class, Sticker.class,
            StickerIdInsights.class, Target.class, Taste.class, TextEntities.class, TextEntitiesAndIcon.class,
            Tip.class, TipGroup.class, TipList.class, Tippet.class, User.class, Venue.class, VenueAttribute.class,
            VenueAttributeSection.class, VenueJustification.class, VenuePageConfig.class, VenueResponse.class,
            VenueSearch.class, VenueStickerIds.class};

    /**
     * Shared across make() calls, so each number in a run is distinct and two fields read back in
     * swapped order show up as differences.
     */
    private int counter;

    @Test
    public void everyParcelableSurvivesParcelRoundTrip() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c : PARCELABLES) addWithNested(c, classes);
        List<String> failures = new ArrayList<>();
        for (Class<?> c : classes) {
            try {
                // The empty type environment and depth 0 let make() fill Parcelables at depths 0,
                // 1 and 2.
                Parcelable before = (Parcelable) make(c, new HashMap<>(), 0, c.getSimpleName());
                Parcel parcel = Parcel.obtain();
                // writeParcelable stores the class name before the fields, so readParcelable finds
                // CREATOR through the class loader passed below.
                parcel.writeParcelable(before, 0);
                parcel.setDataPosition(0);
                Object after = parcel.readParcelable(c.getClassLoader());
                parcel.recycle();
                // A null or a different class means reading failed or CREATOR built another type.
                if (after == null || after.getClass() != c) {
                    failures.add(c.getName() + " read back as " + after);
                    continue;
                }
                // Comparing Gson trees covers each field Gson serializes, private ones included,
                // without the classes needing equals().
                JsonObject beforeJson = GSON.toJsonTree(before).getAsJsonObject();
                JsonObject afterJson = GSON.toJsonTree(after).getAsJsonObject();
                Set<String> differing = new TreeSet<>(beforeJson.keySet());
                differing.addAll(afterJson.keySet());
                // Keys whose values print the same are dropped; a key present on one side only
                // stays, because the missing side prints "null".
                differing.removeIf(key -> String.valueOf(beforeJson.get(key)).equals(String.valueOf(afterJson.get(key))));
                if (!differing.isEmpty()) failures.add(c.getName() + " differs in " + differing);
            } catch (Exception | Error e) {
                failures.add(c.getName() + " threw " + e);
            }
        }
        assertTrue(failures.size() + " of " + classes.size() + " fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** c, then its nested public static Parcelable classes that have a CREATOR. */
    private static void addWithNested(Class<?> c, List<Class<?>> out) {
        out.add(c);
        for (Class<?> n : c.getDeclaredClasses()) {
            int mod = n.getModifiers();
            // readParcelable needs a CREATOR, so nested classes without one are left out; the
            // recursion also picks up nested classes of nested classes.
            if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && Parcelable.class.isAssignableFrom(n)
                    && Arrays.stream(n.getDeclaredFields()).anyMatch(f -> f.getName().equals("CREATOR"))) {
                addWithNested(n, out);
            }
        }
    }

    /**
     * A non-default value for a field: "x"+name, distinct non-zero numbers, true, the second enum
     * constant, a one-element list, or a filled Parcelable while depth allows; null leaves the field.
     */
    @SuppressWarnings("unchecked")
    private Object make(Type type, Map<TypeVariable<?>, Type> env, int depth, String name) throws Exception {
        // A ParameterizedType such as List<Photo> is reduced to its raw class; its type arguments
        // are resolved later through typeArg.
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (c == String.class) return "x" + name;
        // Pre-increment makes the first value 1, so no number equals a numeric field's default of
        // 0.
        if (c == int.class) return ++counter;
        if (c == long.class) return 100000L * ++counter;
        if (c == float.class) return ++counter + 0.5f;
        if (c == double.class) return ++counter + 0.25;
        if (c == boolean.class) return true;
        if (c == int[].class) return new int[] {++counter, ++counter};
        // Needs at least two constants; an enum with one constant throws here, which is recorded
        // as a failure for that class.
        if (c.isEnum()) return c.getEnumConstants()[1];
        // An interface type that Photo implements gets a Photo, a concrete Parcelable make() can
        // fill.
        if (c.isInterface() && c.isAssignableFrom(Photo.class)) c = Photo.class; // e.g. Target's object
        // Group is itself a List but is built as a Parcelable below, so it is excluded here.
        if (List.class.isAssignableFrom(c) && !Group.class.isAssignableFrom(c)) {
            ArrayList<Object> list = new ArrayList<>();
            Object element = make(typeArg(type, 0, env), env, depth, name);
            // An element type make() cannot build leaves the list empty rather than holding a
            // null.
            if (element != null) list.add(element);
            return list;
        }
        // Any type not handled above, and any Parcelable deeper than depth 2, gives null, which
        // leaves the field at its default and ends recursion through types that contain
        // themselves.
        if (!Parcelable.class.isAssignableFrom(c) || depth > 2) return null;
        Map<TypeVariable<?>, Type> inner = new HashMap<>();
        // Binds the class's type variables to the actual arguments, e.g. Group<Photo> maps Group's
        // type variable to Photo, so fields of that variable type get a Photo.
        for (int i = 0; i < c.getTypeParameters().length; i++) inner.put(c.getTypeParameters()[i], typeArg(type, i, env));
        Object o = allocate(c);
        // Walks up the superclass chain so inherited fields are filled too, stopping at the first
        // java.* class, which leaves the internals of library superclasses untouched.
        for (Class<?> k = c; !k.getName().startsWith("java."); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                // Static fields such as CREATOR are left alone, as are synthetic fields like an
                // inner class's outer reference.
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                // depth + 1 bounds the recursion; the field name becomes part of String values, so
                // a field named city gets "xcity".
                Object value = make(f.getGenericType(), inner, depth + 1, f.getName());
                if (value != null) {
                    f.setAccessible(true);
                    f.set(o, value);
                }
            }
        }
        if (o instanceof Group) {
            // A Group's list elements are not among its declared fields, so one item of the
            // resolved element type is added here.
            Object element = make(inner.get(Group.class.getTypeParameters()[0]), inner, depth + 1, "item");
            if (element != null) ((Group<Object>) o).add(element);
        }
        return o;
    }

    /** The i-th type argument, resolved against env; Photo when unknown (raw Group, Groups). */
    private static Type typeArg(Type type, int i, Map<TypeVariable<?>, Type> env) {
        // Example: a raw Group field is not a ParameterizedType, so its items become Photo; a
        // field typed with a type variable inside Group<Photo> resolves through env to Photo.
        Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Photo.class;
        return arg instanceof TypeVariable ? env.getOrDefault(arg, Photo.class) : arg;
    }

    /** The no-arg constructor if there is one, else an instance built without any constructor. */
    private static Object allocate(Class<?> c) throws Exception {
        try {
            Constructor<?> noArg = c.getDeclaredConstructor();
            noArg.setAccessible(true);
            return noArg.newInstance();
        } catch (NoSuchMethodException e) {
            // For classes that have only constructors with parameters: the object is created
            // without running any of the class's constructors, so its fields keep Java defaults
            // until make() sets them.
            return sun.reflect.ReflectionFactory.getReflectionFactory()
                    .newConstructorForSerialization(c, Object.class.getDeclaredConstructor()).newInstance();
        }
    }

    @Test
    public void venueRatingAndCategories() {
        // The three flags are set independently, and the rating gives liked precedence over meh,
        // and meh over disliked.
        Venue venue = new Venue();
        venue.setLike(true);
        venue.setOk(true);
        venue.setDislike(true);
        assertEquals(LIKED, venue.getVenueRating());
        venue.setLike(false);
        assertEquals(MEH, venue.getVenueRating());
        venue.setOk(false);
        assertEquals(DISLIKED, venue.getVenueRating());
        // Each set leaves exactly its own flag: the rating after a set is the one set.
        for (Venue.RateOption option : new Venue.RateOption[] {LIKED, DISLIKED, MEH, DISLIKED, UNKNOWN, MEH, null, LIKED}) {
            venue.setVenueRating(option);
            // A null rating reads back as UNKNOWN.
            assertEquals(option == null ? UNKNOWN : option, venue.getVenueRating());
            assertEquals(option == LIKED, venue.getLike());
            assertEquals(option == DISLIKED, venue.getDislike());
        }

        // The first category flagged primary wins; with no flag the first category is used; an
        // empty or null list gives null.
        assertEquals("b", read("{'categories':[{'id':'a'},{'id':'b','primary':true},{'id':'c','primary':true}]}",
                Venue.class).getPrimaryCategory().getId());
        assertEquals("a", read("{'categories':[{'id':'a'},{'id':'b'}]}", Venue.class).getPrimaryCategory().getId());
        assertNull(read("{'categories':[]}", Venue.class).getPrimaryCategory());
        assertNull(read("{'categories':null}", Venue.class).getPrimaryCategory());
        // Null entries and categories without an id are passed over; one differing character in
        // the id, as in the next assertion, gives false.
        assertTrue(read("{'categories':[null,{'name':'no id'},{'id':'4bf58dd8d48988d103941735'}]}", Venue.class)
                .isHomeCategory());
        assertFalse(read("{'categories':[{'id':'4bf58dd8d48988d103941736'}]}", Venue.class).isHomeCategory());
        assertFalse(read("{'categories':null}", Venue.class).isHomeCategory());
    }

    @Test
    public void checkinAndVenueEquality() {
        // A checkin with no id yet equals the saved one with the same time and type, so a hash set finds it.
        Checkin local = new Checkin();
        // Equality falls back to creation time and type when one side has no id, and the hash must
        // agree for the set lookup to succeed.
        local.setCreatedAt(5);
        local.setType("checkin");
        Checkin saved = new Checkin();
        saved.setCreatedAt(5);
        saved.setType("checkin");
        saved.setId("c1");
        assertEquals(saved, local);
        assertTrue(new HashSet<>(Collections.singleton(saved)).contains(local));

        // A venue made from its name and address has no id: it equals itself and no other venue.
        Venue named = new Venue("Corner Coffee", "5 W 24th St", null, "New York", "NY", "10010", null, null);
        assertTrue(named.equals(named));
        assertFalse(named.equals(read("{'id':'v02'}", Venue.class)));
    }

    @Test
    public void responseNotificationCounts() {
        // There are two notificationTray entries and only the first one's unreadCount of 3 is
        // expected; pendingFriendRequests reports its count of 2 rather than its unreadCount of
        // 20, while the other types report their unreadCount.
        ResponseV2<?> response = read("{'meta':{'requestId':'r1'},'notifications':{'count':6,'items':["
                + "{'type':'notificationTray','item':{'unreadCount':3,'count':30}},"
                + "{'type':'notificationTray','item':{'unreadCount':99}},"
                + "{'type':'pendingFriendRequests','item':{'unreadCount':20,'count':2}},"
                + "{'type':'plans','item':{'unreadCount':4,'count':40}},"
                + "{'type':'unrated','item':{'unreadCount':5,'count':50}},"
                + "{'type':'androidBadge','item':{'unreadCount':6,'count':60}}]}}", ResponseV2.class);
        assertEquals(3, response.getNotificationsUnreadCount());
        assertEquals(2, response.getPendingFriendRequestCount());
        assertEquals(4, response.getPlansUnreadCount());
        assertEquals(5, response.getUnratedPlacesCount());
        assertEquals(6, response.getBadgeCount());
        assertEquals("r1", response.getRequestId());

        ResponseV2<?> bare = read("{'notifications':{'items':[{'type':'other','item':{'unreadCount':1,'count':1}}]}}",
                ResponseV2.class);
        // Without matching entries the counts are 0, except the pending friend request count,
        // which is -1, also when notifications is missing altogether.
        assertEquals(0, bare.getNotificationsUnreadCount());
        assertEquals(-1, bare.getPendingFriendRequestCount());
        assertEquals(0, bare.getPlansUnreadCount() + bare.getUnratedPlacesCount() + bare.getBadgeCount());
        assertEquals(-1, read("{}", ResponseV2.class).getPendingFriendRequestCount());
        // The request id comes from meta, so it is null when meta is missing.
        assertNull(bare.getRequestId());
    }

    @Test
    public void settingsFeaturesTipListBillboardAndHoursTimeFrames() {
        Settings settings = new Settings();
        // A new Settings has no features, so all three flags are false.
        assertFalse(settings.canCheckinFriends() || settings.getSupportsFacebookAds() || settings.isCanShout());
        String[] features = {"canCheckinFriends", "facebookAds", "canShout"};
        for (String feature : features) {
            // Each round lists an unrelated feature plus one named feature; only the matching
            // getter may turn true, and the assertion message names the feature under test.
            settings.setFeatures(Arrays.asList("other", feature));
            assertEquals(feature, feature.equals(features[0]), settings.canCheckinFriends());
            assertEquals(feature, feature.equals(features[1]), settings.getSupportsFacebookAds());
            assertEquals(feature, feature.equals(features[2]), settings.isCanShout());
        }

        TipList list = new TipList();
        // A billboard needs both the guide flag and the billboard guide type; either one alone
        // gives false.
        list.setGuideType(TipList.TYPE_BILLBOARD);
        assertFalse(list.isBillboard());
        list.setGuide(true);
        assertTrue(list.isBillboard());
        list.setGuideType(TipList.TYPE_CREATED);
        assertFalse(list.isBillboard());

        // JSON without timeframes still gives an empty group, not null.
        assertTrue(read("{'status':'Closed'}", Hours.class).getTimeFrames().isEmpty());
    }
}
