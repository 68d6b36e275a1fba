// Stand-in for the GC Music backend and its SMS gateway (see the class comment below).
package cn.weltenor.gcmusic.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands for the GC Music backend at http://api.music-service.example:8080/app/ (URLChooser) and for its
 * SMS gateway (issued SMS codes are written to System.out). Catalogue data (albums, songs, ups, the
 * offered version, seed accounts) comes from stubs/server/backend-data.json, media from
 * stubs/server/files/; accounts, SMS codes, captchas, favorites and relations are kept in memory.
 * <p>
 * Run alone with {@link #main}, or in-process with {@link #start(int)} and {@link #stop()}. The data folder
 * is stubs/server relative to the working directory, or the system property gcmusic.backend.dir.
 */
public class BackendServer {

	public static final String HOST = "api.music-service.example";
	public static final int PORT = 8080;
	private static final String PREFIX = "/app/";
	private static final String SESSION_COOKIE = "JSESSIONID";

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dir;
	private final String baseUrl;
	private final ObjectMapper mapper = new ObjectMapper();
	private final Random random = new SecureRandom();
	private final Map<String, Endpoint> endpoints = new HashMap<>();

	// data
	private final JsonNode version;
	private final List<JsonNode> albums = new ArrayList<>();
	private final Map<Long, JsonNode> songs = new LinkedHashMap<>();
	private final Map<Long, JsonNode> ups = new LinkedHashMap<>();

	// state
	private final Map<Long, Integer> fans = new HashMap<>();
	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<Long, Set<Long>> favorites = new HashMap<>();
	private final Map<Long, Set<Long>> follows = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> lastSmsCodes = new HashMap<>();
	private final Map<String, String> captchas = new HashMap<>();
	private final List<String> requestLog = new ArrayList<>();
	private String lastCaptcha;
	private long nextAccountId;

	private BackendServer(int port, File dir) throws IOException {
		this.dir = dir;
		this.baseUrl = "http://" + HOST + ":" + port + PREFIX;
		File dataFile = new File(dir, "backend-data.json");
		if (!dataFile.isFile()) {
			throw new IOException("no data file " + dataFile.getAbsolutePath()
					+ " (run from the repository root or set -Dgcmusic.backend.dir)");
		}
		JsonNode data = mapper.readTree(dataFile);
		version = data.get("version");
		for (JsonNode album : data.get("albums")) {
			albums.add(album);
		}
		for (JsonNode song : data.get("songs")) {
			songs.put(song.get("songId").asLong(), song);
		}
		for (JsonNode up : data.get("ups")) {
			ups.put(up.get("id").asLong(), up);
			fans.put(up.get("id").asLong(), up.path("fans").asInt());
		}
		for (JsonNode a : data.get("accounts")) {
			Account account = new Account(a.get("accountId").asLong(), a.get("userName").asText(),
					a.path("mobile").asText(a.get("userName").asText()), a.get("password").asText());
			accounts.put(account.id, account);
			nextAccountId = Math.max(nextAccountId, account.id + 1);
		}

		route("api/charts/query", "GET", this::charts);
		route("api/album/album_list", "GET", this::albumList);
		route("api/song/song_list", "GET", this::songList);
		route("api/profile/songs", "GET", this::profileSongs);
		route("api/profile/ups", "GET", this::profileUps);
		route("api/profile/info", "GET", this::profileInfo);
		route("api/relation/queryAid", "GET", this::relationQueryAid);
		route("api/relation/query", "GET", this::relationQuery);
		route("api/relation/add", "GET", this::relationAdd);
		route("api/relation/delete", "GET", this::relationDelete);
		route("api/favorite/query", "GET", this::favoriteQuery);
		route("api/favorite/insert", "GET", this::favoriteInsert);
		route("api/favorite/delete", "GET", this::favoriteDelete);
		route("api/account/login", "POST", this::login);
		route("api/account/register", "POST", this::register);
		route("api/account/get_sms_code", "GET", this::smsCode);
		route("api/account/update_password", "POST", this::updatePassword);
		route("api/version", "GET", this::version);

		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port), 50);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1:port with fresh state from the data file. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port, new File(System.getProperty("gcmusic.backend.dir", "stubs/server")));
	}

	public static void main(String[] args) throws Exception {
		BackendServer backend = start(PORT);
		Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
		System.out.println("[backend] serving " + backend.getBaseUrl() + " on 127.0.0.1:" + PORT
				+ " from " + backend.dir.getAbsolutePath() + "; Ctrl-C stops it");
		Thread.currentThread().join();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// ---- accessors for tests and the start

	/** http://api.music-service.example:port/app/ */
	public String getBaseUrl() {
		return baseUrl;
	}

	/** The SMS code last issued for the mobile, or null. */
	public synchronized String getSmsCode(String mobile) {
		return lastSmsCodes.get(mobile);
	}

	/** The code of the captcha image last served, or null. */
	public synchronized String getCaptchaCode() {
		return lastCaptcha;
	}

	/** The account id for a user name, or -1. */
	public synchronized long getAccountId(String userName) {
		Account account = findAccount(userName);
		return account == null ? -1 : account.id;
	}

	public synchronized int getFans(long upId) {
		Integer n = fans.get(upId);
		return n == null ? 0 : n;
	}

	public synchronized boolean isFollowing(long accountId, long upId) {
		return set(follows, accountId).contains(upId);
	}

	/** Favorite song ids of an account, newest first. */
	public synchronized List<Long> getFavoriteSongIds(long accountId) {
		List<Long> ids = new ArrayList<>(set(favorites, accountId));
		Collections.reverse(ids);
		return ids;
	}

	/** Requests seen so far, as "METHOD /path?query". */
	public synchronized List<String> getRequestLog() {
		return new ArrayList<>(requestLog);
	}

	/** The shipped audio file of a song, as served at its songUri. */
	public File getAudioFile(long songId) {
		return file(songs.get(songId).get("audio").asText());
	}

	/** Playing time of a song's audio (PCM WAV: data size / byte rate). */
	public int getAudioDurationMs(long songId) throws IOException {
		try (RandomAccessFile wav = new RandomAccessFile(getAudioFile(songId), "r")) {
			wav.seek(28);
			long byteRate = Integer.reverseBytes(wav.readInt()) & 0xffffffffL;
			long pos = 12;
			while (pos + 8 <= wav.length()) {
				wav.seek(pos);
				byte[] id = new byte[4];
				wav.readFully(id);
				long size = Integer.reverseBytes(wav.readInt()) & 0xffffffffL;
				if ("data".equals(new String(id, StandardCharsets.US_ASCII))) {
					return (int) (size * 1000 / byteRate);
				}
				pos += 8 + size + (size & 1);
			}
			throw new IOException("no data chunk");
		}
	}

	// ---- HTTP plumbing

	private interface Api {
		Object answer(Call call) throws ApiError;
	}

	private static final class Endpoint {
		final String method;
		final Api api;

		Endpoint(String method, Api api) {
			this.method = method;
			this.api = api;
		}
	}

	private static final class ApiError extends Exception {
		ApiError(String message) {
			super(message, null, false, false);
		}
	}

	private static final class Account {
		final long id;
		final String userName;
		final String mobile;
		String password;

		Account(long id, String userName, String mobile, String password) {
			this.id = id;
			this.userName = userName;
			this.mobile = mobile;
			this.password = password;
		}
	}

	/** One request: its parameters from the query and the form body, and its session cookie. */
	private static final class Call {
		final Map<String, String> params = new HashMap<>();
		String session;

		String str(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		long num(String name) throws ApiError {
			String value = str(name);
			if (value.isEmpty()) {
				throw new ApiError("缺少参数：" + name);
			}
			try {
				return Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				throw new ApiError("参数有误：" + name);
			}
		}
	}

	private void route(String path, String method, Api api) {
		endpoints.put(path, new Endpoint(method, api));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			String rel = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
			Call call = parse(ex);
			String line = method + " " + ex.getRequestURI().getRawPath()
					+ (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
			synchronized (this) {
				requestLog.add(line);
			}
			Endpoint endpoint = rel == null ? null : endpoints.get(rel);
			if (rel != null && rel.startsWith("files/")) {
				serveFile(ex, rel.substring("files/".length()));
			} else if (rel != null && rel.startsWith("download/")) {
				serveApk(ex, rel.substring("download/".length()));
			} else if ("api/account/get_captcha".equals(rel)) {
				serveCaptcha(ex, call);
			} else if (endpoint == null) {
				sendJson(ex, 404, error("接口不存在：" + path), line);
			} else if (!endpoint.method.equals(method)) {
				sendJson(ex, 405, error("请求方式不支持：" + method), line);
			} else {
				Map<String, Object> body;
				synchronized (this) {
					try {
						body = new LinkedHashMap<>();
						Object content = endpoint.api.answer(call);
						body.put("result", "success");
						body.put("content", content);
					} catch (ApiError e) {
						body = error(e.getMessage());
					}
				}
				sendJson(ex, 200, body, line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, error("服务器内部错误"), e.toString());
		} finally {
			ex.close();
		}
	}

	private Call parse(HttpExchange ex) throws IOException {
		Call call = new Call();
		addParams(call.params, ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart/")) {
			try (InputStream in = ex.getRequestBody()) {
				addParams(call.params, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] kv = cookie.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
						call.session = kv[1];
					}
				}
			}
		}
		return call;
	}

	private static void addParams(Map<String, String> params, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
	}

	/** Form and query values arrive URL-encoded; a value that does not decode is taken as it is. */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	private static Map<String, Object> error(String message) {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("result", "error");
		body.put("errors", message);
		return body;
	}

	private void sendJson(HttpExchange ex, int status, Map<String, Object> body, String line) throws IOException {
		System.out.println("[backend] " + line + " -> " + status + " "
				+ ("error".equals(body.get("result")) ? body.get("errors") : body.get("result")));
		send(ex, status, "application/json; charset=UTF-8", "no-cache, no-store", mapper.writeValueAsBytes(body));
	}

	private static void send(HttpExchange ex, int status, String type, String cache, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", cache);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private File file(String name) {
		return new File(new File(dir, "files"), name);
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		File f = file(name);
		if (name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
			sendJson(ex, 404, error("文件不存在：" + name), "files/" + name);
			return;
		}
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".wav") ? "audio/wav"
				: name.endsWith(".txt") ? "text/plain; charset=UTF-8" : "application/octet-stream";
		send(ex, 200, type, "max-age=3600", Files.readAllBytes(f.toPath()));
	}

	/** The offered version's package: a stand-in archive naming the version it stands for. */
	private void serveApk(HttpExchange ex, String name) throws IOException {
		if (!name.equals(version.get("apk").asText())) {
			sendJson(ex, 404, error("文件不存在：" + name), "download/" + name);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("GC Music " + version.get("aCurrentVersion").asText() + " versionCode "
					+ version.get("aUpperVersion").asInt() + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		// The archive is sent with the APK content type but holds only version.txt, with no
		// manifest or code. Android's package installer cannot parse it as an app, so a client can
		// download it and read its version but cannot install it.
		send(ex, 200, "application/vnd.android.package-archive", "no-cache", out.toByteArray());
	}

	/** A new captcha for the request's session (a new session when it has none), shown as a PNG. */
	private void serveCaptcha(HttpExchange ex, Call call) throws IOException {
		String code = Captcha.newCode(random, 4);
		synchronized (this) {
			String session = call.session;
			if (session == null || !captchas.containsKey(session)) {
				session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
				ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
			}
			captchas.put(session, code);
			lastCaptcha = code;
		}
		System.out.println("[backend] captcha " + code);
		send(ex, 200, "image/png", "no-cache, no-store", Captcha.png(code, random));
	}

	// ---- content building

	private String url(String name) {
		return name == null || name.isEmpty() ? "" : baseUrl + "files/" + name;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The page (0-based) of pageSize items; all items when pageSize is missing. */
	private static <T> List<T> page(List<T> all, Call call) throws ApiError {
		if (call.str("pageSize").isEmpty()) {
			return all;
		}
		long size = call.num("pageSize");
		long page = call.str("page").isEmpty() ? 0 : call.num("page");
		if (size <= 0 || page < 0) {
			throw new ApiError("分页参数有误");
		}
		int from = (int) Math.min(all.size(), page * size);
		int to = (int) Math.min(all.size(), from + size);
		return new ArrayList<>(all.subList(from, to));
	}

	private Map<String, Object> album(JsonNode a) {
		return map("albumId", a.get("albumId").asLong(), "name", a.get("name").asText(),
				"description", a.path("description").asText(), "uri", url(a.get("image").asText()),
				"iOssUri", url(a.path("ossImage").asText()), "isNew", a.path("isNew").asInt());
	}

	private Map<String, Object> song(JsonNode s) {
		return map("songId", s.get("songId").asLong(), "songName", s.get("name").asText(),
				"artist", s.path("artist").asText(), "imageUri", url(s.get("image").asText()),
				"songUri", url(s.get("audio").asText()), "lyricUri", url(s.path("lyric").asText()),
				"status", s.path("status").asInt(), "moderatorId", s.path("moderatorId").asLong());
	}

	private Map<String, Object> favoriteSong(long accountId, JsonNode s) {
		return map("accountId", accountId, "songId", s.get("songId").asLong(), "songName", s.get("name").asText(),
				"singerName", s.path("artist").asText(), "imageUri", url(s.get("image").asText()),
				"songUri", url(s.get("audio").asText()), "lyricUri", url(s.path("lyric").asText()),
				"songSize", file(s.get("audio").asText()).length(), "songTimes", plays(s),
				"status", s.path("status").asInt(), "moderatorId", s.path("moderatorId").asLong());
	}

	private Map<String, Object> up(JsonNode u) {
		long id = u.get("id").asLong();
		return map("id", id, "name", u.path("name").asText(), "nickname", u.get("nickname").asText(),
				"avatar", url(u.get("avatar").asText()), "address", u.path("address").asText(),
				"type", u.path("type").asInt(), "sex", u.path("sex").asInt(), "fans", fans.get(id),
				"description", u.path("description").asText());
	}

	private List<Map<String, Object>> songs(List<JsonNode> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (JsonNode s : list) {
			out.add(song(s));
		}
		return out;
	}

	private List<Map<String, Object>> ups(List<JsonNode> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (JsonNode u : list) {
			out.add(up(u));
		}
		return out;
	}

	/** Plays from the data plus one for each account that keeps the song in its favorites. */
	private long plays(JsonNode s) {
		long n = s.path("plays").asLong();
		for (Set<Long> ids : favorites.values()) {
			if (ids.contains(s.get("songId").asLong())) {
				n++;
			}
		}
		return n;
	}

	private static <T> Set<T> set(Map<Long, Set<T>> sets, long key) {
		return sets.computeIfAbsent(key, k -> new LinkedHashSet<>());
	}

	private Account findAccount(String userName) {
		for (Account account : accounts.values()) {
			if (account.userName.equals(userName)) {
				return account;
			}
		}
		return null;
	}

	private Account findByMobile(String mobile) {
		for (Account account : accounts.values()) {
			if (account.mobile.equals(mobile)) {
				return account;
			}
		}
		return null;
	}

	private Account account(Call call, String param) throws ApiError {
		Account account = accounts.get(call.num(param));
		if (account == null) {
			throw new ApiError("账号不存在，请重新登录");
		}
		return account;
	}

	private JsonNode upOf(Call call) throws ApiError {
		JsonNode up = ups.get(call.num("upId"));
		if (up == null) {
			throw new ApiError("该用户不存在");
		}
		return up;
	}

	private JsonNode songOf(Call call) throws ApiError {
		JsonNode song = songs.get(call.num("songId"));
		if (song == null) {
			throw new ApiError("歌曲不存在");
		}
		return song;
	}

	private Map<String, Object> accountContent(Account account) {
		return map("account", map("accountId", account.id, "userName", account.userName));
	}

	/** Checks the SMS code the mobile was sent; a code serves one registration or reset. */
	private void checkSmsCode(String mobile, String smsCode) throws ApiError {
		if (smsCode.isEmpty()) {
			throw new ApiError("请输入短信验证码");
		}
		if (!smsCode.equals(smsCodes.get(mobile))) {
			throw new ApiError("短信验证码错误");
		}
	}

	// ---- endpoints

	private Object charts(Call call) throws ApiError {
		List<JsonNode> ranked = new ArrayList<>(songs.values());
		ranked.sort(Comparator.comparingLong((JsonNode s) -> plays(s)).reversed());
		return map("list", songs(page(ranked, call)));
	}

	private Object albumList(Call call) throws ApiError {
		String type = call.str("type");
		List<Map<String, Object>> list = new ArrayList<>();
		for (JsonNode a : albums) {
			if (type.isEmpty() || type.equals(a.get("type").asText())) {
				list.add(album(a));
			}
		}
		return map("albums", page(list, call));
	}

	private Object songList(Call call) throws ApiError {
		long albumId = call.num("albumId");
		boolean known = false;
		for (JsonNode a : albums) {
			known |= a.get("albumId").asLong() == albumId;
		}
		if (!known) {
			throw new ApiError("专辑不存在");
		}
		List<JsonNode> list = new ArrayList<>();
		for (JsonNode s : songs.values()) {
			if (s.get("albumId").asLong() == albumId) {
				list.add(s);
			}
		}
		return map("songs", songs(page(list, call)));
	}

	private Object profileSongs(Call call) throws ApiError {
		long upId = upOf(call).get("id").asLong();
		List<JsonNode> list = new ArrayList<>();
		for (JsonNode s : songs.values()) {
			if (s.path("moderatorId").asLong() == upId) {
				list.add(s);
			}
		}
		return map("list", songs(page(list, call)));
	}

	private Object profileUps(Call call) throws ApiError {
		List<JsonNode> ranked = new ArrayList<>(ups.values());
		ranked.sort(Comparator.comparingInt((JsonNode u) -> fans.get(u.get("id").asLong())).reversed());
		return map("list", ups(page(ranked, call)));
	}

	private Object profileInfo(Call call) throws ApiError {
		JsonNode up = ups.get(call.num("id"));
		if (up == null) {
			throw new ApiError("该用户不存在");
		}
		return map("profile", up(up));
	}

	private Object relationQueryAid(Call call) throws ApiError {
		List<JsonNode> list = new ArrayList<>();
		for (long upId : set(follows, account(call, "aId").id)) {
			list.add(0, ups.get(upId));
		}
		return map("list", ups(page(list, call)));
	}

	private Object relationQuery(Call call) throws ApiError {
		JsonNode up = upOf(call);
		if (!set(follows, account(call, "aId").id).contains(up.get("id").asLong())) {
			throw new ApiError("未关注该用户");
		}
		return map();
	}

	private Object relationAdd(Call call) throws ApiError {
		long upId = upOf(call).get("id").asLong();
		if (!set(follows, account(call, "aId").id).add(upId)) {
			throw new ApiError("已经关注过该用户");
		}
		fans.put(upId, fans.get(upId) + 1);
		return map();
	}

	private Object relationDelete(Call call) throws ApiError {
		long upId = upOf(call).get("id").asLong();
		if (!set(follows, account(call, "aId").id).remove(upId)) {
			throw new ApiError("未关注该用户");
		}
		fans.put(upId, fans.get(upId) - 1);
		return map();
	}

	private Object favoriteQuery(Call call) throws ApiError {
		Account account = account(call, "accountId");
		List<Map<String, Object>> list = new ArrayList<>();
		for (long songId : set(favorites, account.id)) {
			list.add(0, favoriteSong(account.id, songs.get(songId)));
		}
		return map("favorites", page(list, call));
	}

	private Object favoriteInsert(Call call) throws ApiError {
		Account account = account(call, "accountId");
		if (!set(favorites, account.id).add(songOf(call).get("songId").asLong())) {
			throw new ApiError("已经收藏过这首歌");
		}
		return map();
	}

	private Object favoriteDelete(Call call) throws ApiError {
		Account account = account(call, "accountId");
		if (!set(favorites, account.id).remove(songOf(call).get("songId").asLong())) {
			throw new ApiError("收藏中没有这首歌");
		}
		return map();
	}

	private Object login(Call call) throws ApiError {
		String userName = call.str("userName");
		if (userName.isEmpty() || call.str("password").isEmpty()) {
			throw new ApiError("请输入用户名和密码");
		}
		Account account = findAccount(userName);
		if (account == null) {
			throw new ApiError("账号不存在");
		}
		if (!account.password.equals(call.str("password"))) {
			throw new ApiError("密码错误");
		}
		return accountContent(account);
	}

	private Object register(Call call) throws ApiError {
		String mobile = call.str("account");
		if (mobile.isEmpty() || call.str("password").isEmpty()) {
			throw new ApiError("请输入手机号码和密码");
		}
		if (findAccount(mobile) != null || findByMobile(mobile) != null) {
			throw new ApiError("该手机号已注册");
		}
		checkSmsCode(mobile, call.str("smsCode"));
		while (ups.containsKey(nextAccountId) || accounts.containsKey(nextAccountId)) {
			nextAccountId++;
		}
		Account account = new Account(nextAccountId++, mobile, mobile, call.str("password"));
		accounts.put(account.id, account);
		smsCodes.remove(mobile);
		return accountContent(account);
	}

	/**
	 * Sends a new SMS code to the mobile. A request without a captcha gets a code only for a mobile that
	 * has had none yet; otherwise it is told needCaptcha and gets none. A request with a captcha must match
	 * the captcha last shown to its session (or, without a session, the last one served).
	 */
	private Object smsCode(Call call) throws ApiError {
		String mobile = call.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("请输入正确的手机号码");
		}
		String captcha = call.str("captcha");
		if (!captcha.isEmpty()) {
			String expected = call.session != null && captchas.containsKey(call.session)
					? captchas.get(call.session) : lastCaptcha;
			if (!captcha.equals(expected)) {
				throw new ApiError("图形验证码错误");
			}
		} else if (lastSmsCodes.containsKey(mobile)) {
			return map("needCaptcha", true);
		}
		String code = Captcha.newCode(random, 6);
		smsCodes.put(mobile, code);
		lastSmsCodes.put(mobile, code);
		System.out.println("[backend] SMS to " + mobile + ": 【GC音乐】您的验证码是 " + code);
		return map("needCaptcha", false);
	}

	private Object updatePassword(Call call) throws ApiError {
		String mobile = call.str("mobile");
		Account account = findByMobile(mobile);
		if (account == null) {
			throw new ApiError("该手机号未注册");
		}
		if (call.str("newPassword").isEmpty()) {
			throw new ApiError("请输入新密码");
		}
		checkSmsCode(mobile, call.str("smsCode"));
		account.password = call.str("newPassword");
		smsCodes.remove(mobile);
		return map();
	}

	private Object version(Call call) {
		return map("version", map("aCurrentVersion", version.get("aCurrentVersion").asText(),
				"aForcing", version.get("aForcing").asText(),
				"aLink", baseUrl + "download/" + version.get("apk").asText(),
				"aLowerVersion", version.get("aLowerVersion").asInt(),
				"aRecommendation", version.get("aRecommendation").asText(),
				"aUpperVersion", version.get("aUpperVersion").asInt()));
	}
}
