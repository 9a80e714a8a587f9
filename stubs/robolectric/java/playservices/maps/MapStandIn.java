/*
 * Stand-in for the Google Play services app's map side (the map renderer, which is absent under Robolectric): hands
 * the app a real com.google.android.gms.maps.GoogleMap built over a small IGoogleMapDelegate kept in memory. Camera
 * updates move its camera; markers, polylines, circles and polygons are kept with the values the app gives them
 * (from their options, then by their setters) until removed or cleared. Nothing is drawn. Only what the app calls
 * is answered; other calls return the type's empty value.
 */
package playservices.maps;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;


public final class MapStandIn {
    /** A map element (marker, polyline, circle …): its options and its values by type, as last set. */
    public static final class Element {
        public final Object options;
        final Map<Class<?>, Object> values = new HashMap<>();
        boolean removed;

        Element(Object options) {
            this.options = options;
            // The options' own values (a marker's position, a polyline's points, a circle's centre and radius).
            for (Method getter : options.getClass().getMethods()) {
                Class<?> type = getter.getReturnType();
                if (getter.getParameterCount() == 0 && (type == LatLng.class || type == List.class || type == double.class)) {
                    try {
                        values.putIfAbsent(type, getter.invoke(options));
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        }

        public Object value(Class<?> type) {
            return values.get(type);
        }
    }

    private static boolean factoriesReady;

    public final List<Element> elements = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    public final GoogleMap map;

    /** The map a map fragment or view hands the app. */
    public MapStandIn() {
        initFactories();
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (self, method, args) -> onMapCall(method, args)));
    }

    /** The elements on the map now, of the given options type (MarkerOptions, PolylineOptions …). */
    public List<Element> shown(Class<?> optionsType) {
        List<Element> shown = new ArrayList<>();
        for (Element element : elements) {
            if (!element.removed && optionsType.isInstance(element.options)) {
                shown.add(element);
            }
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private Object onMapCall(Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                camera = ((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0])).apply(camera);
                return null;
            case "clear":
                elements.forEach(element -> element.removed = true);
                return null;
            case "getMaxZoomLevel":
                return 21f;
            case "getMinZoomLevel":
                return 2f;
            default:
                if (name.startsWith("add") && args != null && args.length == 1 && IInterface.class.isAssignableFrom(method.getReturnType())) {
                    Element element = new Element(args[0]);
                    elements.add(element);
                    return proxy(method.getReturnType(), (self, m, a) -> onElementCall(element, self, m, a));
                }
                if (IInterface.class.isAssignableFrom(method.getReturnType())) {
                    return proxy(method.getReturnType(), (self, m, a) -> empty(m.getReturnType()));
                }
                return empty(method.getReturnType());
        }
    }

    /** remove() on each element's delegate, by the delegate's name in play-services-maps 19.2.0. */
    private static final Map<String, String> REMOVE = Map.of("zzaj", "zzo", "zzar", "zzp", "zzn", "zzn", "zzao", "zzo", "zzaw", "zzi");

    /** An element's delegate: a one-value setter keeps the value by its type, a getter returns it. */
    private static Object onElementCall(Element element, Object self, Method method, Object[] args) {
        Class<?> type = method.getReturnType();
        if (args == null && type == void.class) {
            if (method.getName().equals(REMOVE.get(method.getDeclaringClass().getSimpleName()))) {
                element.removed = true;
            }
            return null;
        }
        if (args != null && args.length == 1 && type == boolean.class && args[0] instanceof IInterface) {
            return self == args[0]; // equals
        }
        if (args != null && args.length == 1 && type == void.class) {
            Class<?> valueType = method.getParameterTypes()[0];
            if (valueType == LatLng.class || valueType == List.class || valueType == double.class) {
                element.values.put(valueType, args[0]);
            }
            return null;
        }
        if (args == null && element.values.containsKey(type)) {
            return element.values.get(type);
        }
        if (type == int.class && args == null) {
            return System.identityHashCode(element); // hashCode
        }
        return empty(type);
    }

    private static void initFactories() {
        if (factoriesReady) {
            return;
        }
        factoriesReady = true;
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (self, method, args) ->
                ObjectWrapper.wrap(cameraMove(method.getName(), args))));
        // Icons: a descriptor carries what it was made from.
        BitmapDescriptorFactory.zza(proxy(zzk.class, (self, method, args) -> ObjectWrapper.wrap(args)));
    }

    private static UnaryOperator<CameraPosition> cameraMove(String name, Object[] args) {
        switch (name) {
            case "newCameraPosition":
                return c -> (CameraPosition) args[0];
            case "newLatLng":
                return c -> new CameraPosition((LatLng) args[0], c.zoom, c.tilt, c.bearing);
            case "newLatLngZoom":
                return c -> new CameraPosition((LatLng) args[0], (Float) args[1], c.tilt, c.bearing);
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                return c -> {
                    LatLngBounds bounds = (LatLngBounds) args[0];
                    double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                            bounds.northeast.longitude - bounds.southwest.longitude);
                    float zoom = span <= 0 ? 21f : (float) Math.min(21, Math.log(360 / span) / Math.log(2));
                    return new CameraPosition(bounds.getCenter(), zoom, c.tilt, c.bearing);
                };
            case "zoomBy":
            case "zoomByWithFocus":
                return c -> new CameraPosition(c.target, c.zoom + (Float) args[0], c.tilt, c.bearing);
            case "zoomIn":
                return c -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing);
            case "zoomOut":
                return c -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing);
            case "zoomTo":
                return c -> new CameraPosition(c.target, (Float) args[0], c.tilt, c.bearing);
            default:
                // scrollBy moves by screen pixels; with nothing drawn the camera stays.
                return c -> c;
        }
    }

    private interface Call {
        Object answer(Object self, Method method, Object[] args) throws Throwable;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        return (T) Proxy.newProxyInstance(MapStandIn.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "asBinder":
                    return null;
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName() + " stand-in";
                default:
                    return call.answer(proxy, method, args);
            }
        });
    }

    private static Object empty(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        return null;
    }
}
