package android.support.v7.media;

/** Stand-in for the support library's MediaRouter: only the route type the cast callbacks carry. */
public class MediaRouter {
    public static class RouteInfo {
    }
}
