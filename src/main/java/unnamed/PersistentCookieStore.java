/*
 * Implements java.net.CookieStore as a single shared instance that keeps cookies in memory, keyed
 * by a URI rebuilt from each cookie's domain and path. Every added cookie is also written into the
 * Android WebView CookieManager, and some session cookies are copied to fixed hosts. A lookup by
 * URI gathers the cookies under every key whose host and path match the request. Expired cookies
 * are left out of the returned list but stay stored. All CookieStore methods are synchronized on
 * the instance, but getInstance is not.
 */
package unnamed;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.weltenor.gcmusic.GCApplication;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {

    private static final String TAG = PersistentCookieStore.class.getSimpleName();
  // the cookies are indexed by a URI built from each cookie's domain and path
private Map<URI, Set<HttpCookie>> cookies;
  private static PersistentCookieStore instance;

  private CookieManager cookieManager;
  private CookieSyncManager syncManager;

  private PersistentCookieStore(){

    // this map will hold all the cookies
    cookies = new HashMap<URI,Set<HttpCookie>>();
    cookieManager = CookieManager.getInstance();
    // CookieSyncManager is created only below Lollipop; above that the field stays null and the
    // same version test chooses flush instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
      syncManager = CookieSyncManager.createInstance(GCApplication.getInstance());
  }

  /**
   * Creates the store on the first call and returns that same instance afterwards.
   */
  public static PersistentCookieStore getInstance(){
    if (instance == null)
      instance = new PersistentCookieStore();
    return instance;
  }

  /**
   * Writes the cookie under the key URI's string and copies JSESSIONID (renamed slSessionId),
   * nsession and nsession2 values to the fixed hosts shown. It then flushes or syncs so WebView
   * sees the change.
   */
  private void persistCookie(URI uri,HttpCookie cookie){
    Logger.logDebug("cookie",uri.toString() + ": "+cookie.getDomain()+": "+cookie.getName());
    cookieManager.setCookie(uri.toString(),cookie.toString());
    if (cookie.getName().equals("JSESSIONID")){
      cookieManager.setCookie("forum.site.example", "slSessionId="+cookie.getValue());
      cookieManager.setCookie("store.site.example", "slSessionId="+cookie.getValue());
      cookieManager.setCookie("read.site.example", "slSessionId="+cookie.getValue());
    }
    if (cookie.getName().equals("nsession")){
      cookieManager.setCookie("www.site.example","nsession="+cookie.getValue());
      cookieManager.setCookie("forum.site.example","nsession="+cookie.getValue());
    }
    if (cookie.getName().equals("nsession2")){
      cookieManager.setCookie("www.site.example","nsession2="+cookie.getValue());
      cookieManager.setCookie("forum.site.example","nsession2="+cookie.getValue());
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      cookieManager.flush();
    else
      syncManager.sync();
  }

  private void handleExpired(URI uri, List<HttpCookie> cookies) {
  }

  private List<HttpCookie> getCookiesFor(URI uri) {

    List<HttpCookie> rawCookies = new ArrayList<HttpCookie>();

    // find cookies that are in cookie domain
    for (URI cookieUri : cookies.keySet()) {

      if (domainMatches(cookieUri.getHost(), uri.getHost()) && pathMatches(cookieUri.getPath(), uri.getPath()))
        rawCookies.addAll(cookies.get(cookieUri));
    }

    if (!rawCookies.isEmpty()) {
      List<HttpCookie> expired = new ArrayList<>();

      // Expired cookies are removed only from this result list through the iterator, so the sets
      // in the map still hold them.
      Iterator<HttpCookie> it = rawCookies.iterator();
      while (it.hasNext()) {
        HttpCookie cookie = it.next();
        if (cookie.hasExpired()) {
          expired.add(cookie);
          it.remove();
        }
      }

      if (!expired.isEmpty())
        handleExpired(uri, expired);
    }

    return rawCookies;
  }

  /**
   * Clears every cookie in the WebView store, not just those added here, and then persists the
   * removal.
   */
  private void flushCookies(){
    cookieManager.removeAllCookie();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      cookieManager.flush();
    else
      syncManager.sync();
  }

  private void onCookieRemoved(URI uri, HttpCookie cookie) {
  }

  private boolean domainMatches(String domain,String host){

    if (host.equals(domain) || host.endsWith("." + domain))
      return true;
    else return false;
  }

  /**
   * path1 is the key path and path2 the request path; a prefix counts only at a slash boundary, so
   * /music matches /music/list but not /musicbox.
   */
  private boolean pathMatches(String path1,String path2){
    if (path2.equals(path1) ||
                      (path2.startsWith(path1) && (path1.charAt(path1.length()-1) == '/'
                        || path2.substring(path1.length()).charAt(0) == '/')) )
      return true;
    else return false;
  }

  private static URI withCookieDomain(URI uri, HttpCookie cookie) {
    if (cookie.getDomain() != null) {
      String domain = cookie.getDomain();
      if (domain.charAt(0) == '.')
        domain = domain.substring(1);
      try {
        uri = new URI((uri.getScheme() == null)?"http":uri.getScheme(), domain, (cookie.getPath() == null)?"/":cookie.getPath(), null);
      }
      catch (URISyntaxException e) { Logger.logWarning(TAG, e); }
    }
    return uri;
  }

  @Override
  public synchronized void add(URI uri, HttpCookie cookie) {
    // index the cookie under a URI built from its own domain and path
    uri = withCookieDomain(uri, cookie);
    Set<HttpCookie> set = cookies.get(uri);
    if (set == null) {
      set = new HashSet<HttpCookie>();
      cookies.put(uri, set);
    }
    // Remove the old cookie if there has one
    set.remove(cookie);
    // HttpCookie equality uses name, domain and path, and a HashSet keeps the existing equal
    // element on add, so the remove above is what lets the new value replace the old one.
    set.add(cookie);
    // Persists under the rebuilt key URI, not the request URI.
    persistCookie(uri, cookie);
  }

  @Override
  public synchronized List<HttpCookie> get(URI uri) {
    return getCookiesFor(uri);
  }

  @Override
  public synchronized List<HttpCookie> getCookies() {
    List<HttpCookie> cookies = new ArrayList<HttpCookie>();
    for(URI uri : this.cookies.keySet()) {
      cookies.addAll(getCookiesFor(uri));
    }
    return cookies;
  }

  @Override
  public synchronized List<URI> getURIs() {
    return new ArrayList<URI>(cookies.keySet());
  }

  @Override
  public synchronized boolean remove(URI uri, HttpCookie cookie) {
    // Looks up the exact key only, so the caller must pass a rebuilt domain-and-path URI such as
    // those returned by getURIs, not the request URI.
    Set<HttpCookie> set = cookies.get(uri);
    boolean success;
    if (success = (set != null && set.remove(cookie))) {
      onCookieRemoved(uri, cookie);
    }
    return success;
  }

  @Override
  public synchronized boolean removeAll() {
    // Clears the in-memory map first, then every WebView cookie, and always reports true.
    cookies.clear();
    flushCookies();
    return true;
  }

}
