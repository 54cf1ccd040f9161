/*
 * A plain stand-in for the app's web API (the /mobile/... endpoints, cmspages and images under every
 * host name the app uses) and for Twitter's API (OAuth 1.0a tokens and statuses/update_with_media).
 * It keeps members, deals, likes, saves, comments, views, tips, contact messages and push sign-ups
 * in memory, seeded from stubs/server/seed.json, and answers the shapes the app's tasks parse
 * (see stubs/server/API.md). JDK only: java stubs/server/StandInServer.java <certDir>
 * (HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with <certDir>/server.jks).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** Deals per page of /mobile/search and /mobile/deals_pagin. */
	static final int PAGE = 6;

	static class Member {
		int id;
		String firstName, lastName, username, email, password, image;
		boolean newsletter;
		Set<Integer> liked = new LinkedHashSet<>();
		List<Integer> saved = new ArrayList<>(); // most recent last
	}

	static class Deal {
		int id, categoryId, retailerId, likesBase, views;
		String title, description, eDate, created, couponCode, image1, image2, url;
	}

	static class Comment {
		int id, dealId, memberId;
		String text, created;
	}

	static class Reply {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		String location;
	}

	static final Object lock = new Object();
	static final Map<Integer, String> categories = new LinkedHashMap<>();
	static final Map<Integer, String> retailers = new LinkedHashMap<>();
	static final Map<Integer, Member> members = new LinkedHashMap<>();
	static final Map<Integer, Deal> deals = new LinkedHashMap<>();
	static final List<Comment> comments = new ArrayList<>();
	static final Map<String, String> pages = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();
	static final Map<String, String> pushDevices = new LinkedHashMap<>();
	static final List<Map<String, Object>> tips = new ArrayList<>();
	static final List<Map<String, Object>> contacts = new ArrayList<>();
	static final List<String> resetRequests = new ArrayList<>();
	static final Map<String, Integer> likeIds = new HashMap<>();
	static final Map<String, Integer> saveIds = new HashMap<>();
	static int nextMemberId, nextCommentId, nextRecordId = 1, nextUpload = 1;

	// Twitter: request token -> {secret, callback, verifier}; access token -> secret
	static final Map<String, String[]> requestTokens = new HashMap<>();
	static final Map<String, String> accessTokens = new HashMap<>();
	static final List<Map<String, Object>> tweets = new ArrayList<>();
	static long nextTweetId = 1000000001L;
	static final SecureRandom random = new SecureRandom();

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		loadSeed((Map<String, Object>) new Json(Files.readString(Path.of("stubs/server/seed.json"))).value());
		String certDir = args.length > 0 ? args[0] : "target/stub-certs";

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(certDir + "/server.jks")) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", StandInServer::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("stand-in server ready");
		System.out.flush();
	}

	// ---------------------------------------------------------------- seed

	@SuppressWarnings("unchecked")
	static void loadSeed(Map<String, Object> seed) {
		for (Object o : (List<Object>) seed.get("categories")) {
			Map<String, Object> m = (Map<String, Object>) o;
			categories.put(num(m.get("id")), (String) m.get("cname"));
		}
		for (Object o : (List<Object>) seed.get("retailers")) {
			Map<String, Object> m = (Map<String, Object>) o;
			retailers.put(num(m.get("id")), (String) m.get("retailer"));
		}
		for (Object o : (List<Object>) seed.get("members")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Member mb = new Member();
			mb.id = num(m.get("id"));
			mb.firstName = (String) m.get("first_name");
			mb.lastName = (String) m.get("last_name");
			mb.username = (String) m.get("username");
			mb.email = (String) m.get("email");
			mb.password = (String) m.get("password");
			mb.image = (String) m.get("image");
			mb.newsletter = Boolean.TRUE.equals(m.get("newsletter"));
			for (Object d : (List<Object>) m.get("liked")) {
				mb.liked.add(num(d));
			}
			for (Object d : (List<Object>) m.get("saved")) {
				mb.saved.add(num(d));
			}
			members.put(mb.id, mb);
			nextMemberId = Math.max(nextMemberId, mb.id + 1);
		}
		for (Object o : (List<Object>) seed.get("deals")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Deal d = new Deal();
			d.id = num(m.get("id"));
			d.categoryId = num(m.get("category_id"));
			d.retailerId = num(m.get("retailer_id"));
			d.title = (String) m.get("title");
			d.description = (String) m.get("description");
			d.eDate = (String) m.get("e_date");
			d.created = (String) m.get("created");
			d.couponCode = (String) m.get("coupon_code");
			d.image1 = (String) m.get("image_random1");
			d.image2 = (String) m.get("image_random2");
			d.url = (String) m.get("destination_url");
			d.likesBase = num(m.get("likes"));
			d.views = num(m.get("views"));
			deals.put(d.id, d);
		}
		for (Object o : (List<Object>) seed.get("comments")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Comment c = new Comment();
			c.id = num(m.get("id"));
			c.dealId = num(m.get("deal_id"));
			c.memberId = num(m.get("member_id"));
			c.text = (String) m.get("comment");
			c.created = (String) m.get("created");
			comments.add(c);
			nextCommentId = Math.max(nextCommentId, c.id + 1);
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("pages")).entrySet()) {
			pages.put(e.getKey(), (String) e.getValue());
		}
	}

	static int num(Object o) {
		return ((Number) o).intValue();
	}

	// ---------------------------------------------------------------- HTTP plumbing

	static void handle(HttpExchange ex) {
		Reply r;
		try {
			String rawPath = ex.getRequestURI().getRawPath();
			List<String> segs = new ArrayList<>();
			for (String s : rawPath.split("/")) {
				if (!s.isEmpty()) {
					segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
				}
			}
			Map<String, String> params = new LinkedHashMap<>();
			Map<String, byte[]> files = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
				parseMultipart(body, param(ctype, "boundary"), params, files);
			} else if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
				String cs = param(ctype, "charset");
				// UrlEncodedFormEntity encodes in ISO-8859-1 unless the app names a charset
				parseForm(new String(body, StandardCharsets.ISO_8859_1),
						cs != null ? Charset.forName(cs) : StandardCharsets.ISO_8859_1, params);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
			synchronized (lock) {
				r = route(segs, params, files, ex.getRequestHeaders().getFirst("Authorization"),
						scheme + "://" + (host == null ? "api.twitter.com" : host));
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = json(500, obj("message", "Internal error: " + e));
		}
		try {
			if (r.location != null) {
				ex.getResponseHeaders().set("Location", r.location);
			}
			ex.getResponseHeaders().set("Content-Type", r.type);
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
					+ ex.getRequestURI() + " -> " + r.status);
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(r.body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static String param(String header, String name) {
		Matcher m = Pattern.compile("(?i);\\s*" + name + "=\"?([^\";]+)\"?").matcher(header);
		return m.find() ? m.group(1).trim() : null;
	}

	static void parseForm(String s, Charset cs, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
		}
	}

	/** Text parts go to params (UTF-8); parts with a filename go to files (and their name to params). */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLineBreak(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int sep = 4;
			if (headEnd < 0 || headEnd > end) {
				headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				sep = 2;
			}
			if (headEnd >= 0 && headEnd <= end) {
				String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				String name = null, filename = null;
				for (String line : headers.split("\r?\n")) {
					if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
						Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(line);
						if (n.find()) {
							name = n.group(1);
						}
						Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
						if (f.find()) {
							filename = f.group(1);
						}
					}
				}
				int cStart = headEnd + sep;
				byte[] content = java.util.Arrays.copyOfRange(body, cStart, Math.max(cStart, end));
				if (name != null) {
					if (filename != null) {
						files.put(name, content);
						params.put(name, filename);
					} else {
						params.put(name, new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	static int skipLineBreak(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static Reply json(int status, Object value) {
		Reply r = new Reply();
		r.status = status;
		r.body = Json.write(value).getBytes(StandardCharsets.UTF_8);
		return r;
	}

	static Reply json(Object value) {
		return json(200, value);
	}

	static Reply text(int status, String type, String body) {
		Reply r = new Reply();
		r.status = status;
		r.type = type;
		r.body = body.getBytes(StandardCharsets.UTF_8);
		return r;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Path segments after the endpoint name fill these parameters, in order, unless sent by name. */
	static final Map<String, String[]> PATH_PARAMS = Map.ofEntries(
			Map.entry("search", new String[] { "category_name", "member_id", "keyword" }),
			Map.entry("search_all", new String[] { "keyword", "member_id" }),
			Map.entry("deals_pagin", new String[] { "deal_id", "member_id", "category_name" }),
			Map.entry("show_saved_deals", new String[] { "member_id" }),
			Map.entry("total_views", new String[] { "deal_id" }),
			Map.entry("comments_show", new String[] { "deal_id" }),
			Map.entry("like", new String[] { "deal_id", "member_id" }),
			Map.entry("save_deals", new String[] { "deal_id", "member_id" }),
			Map.entry("cmspages", new String[] { "page" }));

	static Reply route(List<String> segs, Map<String, String> p, Map<String, byte[]> files, String auth, String base) {
		if (segs.size() >= 2 && segs.contains("img") && (segs.contains("deal_img") || segs.contains("profile_img"))) {
			return image(segs.get(segs.size() - 1));
		}
		if (segs.size() >= 2 && segs.get(0).equals("mobile")) {
			String ep = segs.get(1);
			String[] names = PATH_PARAMS.get(ep);
			for (int i = 2; names != null && i < segs.size() && i - 2 < names.length; i++) {
				p.putIfAbsent(names[i - 2], segs.get(i));
			}
			switch (ep) {
			case "login": return login(p);
			case "registration": return registration(p, files);
			case "forgot_member_password": return forgotPassword(p);
			case "update_member_profile": return updatePhoto(p, files);
			case "newsletter": return newsletter(p);
			case "search": return search(p);
			case "deals_pagin": return dealsPagin(p);
			case "search_all": return searchAll(p);
			case "like": return like(p);
			case "save_deals": return save(p);
			case "show_saved_deals": return showSaved(p);
			case "comments_show": return commentsShow(p);
			case "comments": return postComment(p);
			case "total_views": return totalViews(p);
			case "ret_cats_ids": return retCatsIds();
			case "tip_us": return tipUs(p);
			case "tips_show": return json(obj("tips", tips)); // read-back for the tests: the tips kept
			case "contact_us": return contactUs(p);
			case "push_notifications": return pushRegister(p);
			case "unsubscribe_notification": return pushUnsubscribe(p);
			case "cmspages": return cmsPage(p);
			default: break;
			}
		}
		if (segs.size() == 2 && segs.get(0).equals("oauth")) {
			Map<String, String> oauth = oauthParams(auth, p);
			switch (segs.get(1)) {
			case "request_token": return requestToken(oauth);
			case "authorize": return authorize(p, base);
			case "access_token": return accessToken(oauth);
			default: break;
			}
		}
		if (segs.size() == 2 && segs.get(0).equals("media") && uploads.containsKey(segs.get(1))) {
			return image(segs.get(1));
		}
		if (segs.equals(List.of("1.1", "statuses", "update_with_media.json"))) {
			return tweet(oauthParams(auth, p), p, files);
		}
		return json(404, obj("message", "Not found"));
	}

	// ---------------------------------------------------------------- lookups and shapes

	static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	static Integer id(String v) {
		try {
			return Integer.valueOf(v.trim());
		} catch (Exception e) {
			return null;
		}
	}

	static Member member(Map<String, String> p) {
		Integer i = id(s(p, "member_id"));
		return i == null ? null : members.get(i);
	}

	static Deal deal(Map<String, String> p) {
		Integer i = id(s(p, "deal_id"));
		return i == null ? null : deals.get(i);
	}

	static int likeCount(Deal d) {
		int n = d.likesBase;
		for (Member m : members.values()) {
			if (m.liked.contains(d.id)) {
				n++;
			}
		}
		return n;
	}

	static int commentCount(Deal d) {
		int n = 0;
		for (Comment c : comments) {
			if (c.dealId == d.id) {
				n++;
			}
		}
		return n;
	}

	static Map<String, Object> memberData(Member m) {
		return obj("Member_Id", "" + m.id, "username", m.username, "email", m.email, "first_name", m.firstName,
				"last_name", m.lastName, "user_img", m.image);
	}

	static Map<String, Object> dealFields(Deal d) {
		return obj("id", "" + d.id, "category_id", "" + d.categoryId, "retailer_id", "" + d.retailerId,
				"title", d.title, "description", d.description, "e_date", d.eDate, "created", d.created,
				"coupon_code", d.couponCode, "image_random1", d.image1, "image_random2", d.image2,
				"destination_url", d.url, "likes", "" + likeCount(d), "comments", "" + commentCount(d),
				"views", "" + d.views);
	}

	/** {Deal:{...}, Retailer:{...}, Category:{...}, Like:[...], Mydeal:[...]}; nested also puts Retailer/Like/Mydeal inside Deal. */
	static Map<String, Object> dealEntry(Deal d, Member m, boolean nested) {
		List<Object> like = new ArrayList<>();
		List<Object> mydeal = new ArrayList<>();
		if (m != null && m.liked.contains(d.id)) {
			like.add(obj("id", "" + recordId(likeIds, d, m), "deal_id", "" + d.id, "member_id", "" + m.id));
		}
		if (m != null && m.saved.contains(d.id)) {
			mydeal.add(obj("id", "" + recordId(saveIds, d, m), "deal_id", "" + d.id, "member_id", "" + m.id));
		}
		Map<String, Object> retailer = obj("id", "" + d.retailerId, "retailer", retailers.get(d.retailerId));
		Map<String, Object> fields = dealFields(d);
		if (nested) {
			fields.put("Retailer", retailer);
			fields.put("Like", like);
			fields.put("Mydeal", mydeal);
		}
		return obj("Deal", fields, "Retailer", retailer,
				"Category", obj("id", "" + d.categoryId, "cname", categories.get(d.categoryId)),
				"Like", like, "Mydeal", mydeal);
	}

	static int recordId(Map<String, Integer> ids, Deal d, Member m) {
		return ids.computeIfAbsent(d.id + ":" + m.id, k -> nextRecordId++);
	}

	/** All deals in list order: newest first (created descending, then id ascending). */
	static List<Deal> ordered() {
		List<Deal> list = new ArrayList<>(deals.values());
		list.sort(Comparator.comparing((Deal d) -> d.created).reversed().thenComparingInt(d -> d.id));
		return list;
	}

	/** null for an unknown name; 0 for "" (every category). */
	static Integer category(String name) {
		if (name.isEmpty()) {
			return 0;
		}
		for (Map.Entry<Integer, String> e : categories.entrySet()) {
			if (e.getValue().equalsIgnoreCase(name) || ("" + e.getKey()).equals(name)) {
				return e.getKey();
			}
		}
		return null;
	}

	static boolean matches(Deal d, String keyword) {
		String k = keyword.toLowerCase(Locale.ROOT);
		return k.isEmpty() || d.title.toLowerCase(Locale.ROOT).contains(k)
				|| d.description.toLowerCase(Locale.ROOT).contains(k)
				|| retailers.get(d.retailerId).toLowerCase(Locale.ROOT).contains(k)
				|| categories.get(d.categoryId).toLowerCase(Locale.ROOT).contains(k);
	}

	static List<Deal> inCategory(Integer cat, String keyword) {
		List<Deal> out = new ArrayList<>();
		if (cat == null) {
			return out;
		}
		for (Deal d : ordered()) {
			if ((cat == 0 || d.categoryId == cat) && matches(d, keyword)) {
				out.add(d);
			}
		}
		return out;
	}

	static List<Object> entries(List<Deal> list, Member m, boolean nested) {
		List<Object> out = new ArrayList<>();
		for (Deal d : list) {
			out.add(dealEntry(d, m, nested));
		}
		return out;
	}

	static boolean validEmail(String e) {
		return e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	// ---------------------------------------------------------------- members

	static Reply login(Map<String, String> p) {
		String user = s(p, "username"), pass = p.getOrDefault("password", "");
		if (user.isEmpty() || pass.isEmpty()) {
			return json(obj("Message", obj("errMsg", "Please enter your username and password.")));
		}
		for (Member m : members.values()) {
			if ((m.email.equalsIgnoreCase(user) || m.username.equalsIgnoreCase(user)) && m.password.equals(pass)) {
				return json(obj("memberData", memberData(m), "newsletter_status", m.newsletter ? "1" : "0"));
			}
		}
		return json(obj("Message", obj("errMsg", "Invalid username or password.")));
	}

	static Reply registration(Map<String, String> p, Map<String, byte[]> files) {
		String email = s(p, "email"), username = s(p, "username"), pass = p.getOrDefault("password", "");
		if (email.isEmpty() || username.isEmpty() || pass.isEmpty()) {
			return json(obj("message", "Please fill in all the required fields."));
		}
		if (!validEmail(email)) {
			return json(obj("message", "Please enter a valid email address."));
		}
		for (Member m : members.values()) {
			if (m.email.equalsIgnoreCase(email)) {
				return json(obj("message", "This email is already registered."));
			}
			if (m.username.equalsIgnoreCase(username)) {
				return json(obj("message", "This username is already taken."));
			}
		}
		Member m = new Member();
		m.id = nextMemberId++;
		m.email = email;
		m.username = username;
		m.firstName = username;
		m.lastName = "";
		m.password = pass;
		m.newsletter = false;
		byte[] img = files.get("user_img");
		if (img != null && img.length > 0) {
			m.image = "member_" + m.id + "_" + (nextUpload++) + ".jpg";
			uploads.put(m.image, img);
		} else {
			m.image = "default.png";
		}
		members.put(m.id, m);
		return json(obj("message", "Your account has been created successfully. Please login to continue.",
				"memberData", memberData(m)));
	}

	static Reply forgotPassword(Map<String, String> p) {
		String email = s(p, "email_id");
		if (email.isEmpty()) {
			return json(obj("message", "Please enter your email address."));
		}
		for (Member m : members.values()) {
			if (m.email.equalsIgnoreCase(email)) {
				resetRequests.add(m.email);
				return json(obj("message", "Password reset instructions have been sent to " + m.email + "."));
			}
		}
		return json(obj("message", "This email is not registered with us."));
	}

	static Reply updatePhoto(Map<String, String> p, Map<String, byte[]> files) {
		Member m = member(p);
		if (m == null) {
			return json(obj("message", "Member not found."));
		}
		byte[] img = files.get("user_img");
		if (img == null || img.length == 0) {
			return json(obj("message", "Please select an image to upload."));
		}
		m.image = "member_" + m.id + "_" + (nextUpload++) + ".jpg";
		uploads.put(m.image, img);
		return json(obj("message", "Profile photo updated successfully.", "memberData", memberData(m)));
	}

	static Reply newsletter(Map<String, String> p) {
		Member m = member(p);
		if (m == null) {
			return json(obj("message", "Member not found."));
		}
		String code = s(p, "code");
		if (!code.equals("0") && !code.equals("1")) {
			return json(obj("message", "Invalid newsletter code."));
		}
		m.newsletter = code.equals("1");
		return json(obj("message", m.newsletter ? "You have subscribed to our newsletter."
				: "You have unsubscribed from our newsletter.", "value", m.newsletter ? 1 : 0));
	}

	// ---------------------------------------------------------------- deals

	static Reply search(Map<String, String> p) {
		List<Deal> list = inCategory(category(s(p, "category_name")), s(p, "keyword"));
		return json(obj("search", obj("search", entries(list.subList(0, Math.min(PAGE, list.size())), member(p), false))));
	}

	static Reply dealsPagin(Map<String, String> p) {
		List<Deal> list = inCategory(category(s(p, "category_name")), "");
		Deal after = deal(p);
		int at = after == null ? -1 : list.indexOf(after);
		List<Deal> page = at < 0 ? List.of() : list.subList(at + 1, Math.min(at + 1 + PAGE, list.size()));
		return json(obj("deal_limit", entries(page, member(p), false)));
	}

	static Reply searchAll(Map<String, String> p) {
		return json(obj("search", obj("search", entries(inCategory(0, s(p, "keyword")), member(p), false))));
	}

	static Reply like(Map<String, String> p) {
		Deal d = deal(p);
		if (d == null) {
			return json(obj("message", "This deal has been deleted."));
		}
		Member m = member(p);
		if (m == null) {
			return json(obj("message", "Please login first."));
		}
		String message;
		if (m.liked.remove(d.id)) {
			message = "You unliked this deal.";
		} else {
			m.liked.add(d.id);
			message = "You liked this deal.";
		}
		return json(obj("message", message, "count", "" + likeCount(d)));
	}

	static Reply save(Map<String, String> p) {
		Deal d = deal(p);
		if (d == null) {
			return json(obj("message", "This deal has been deleted."));
		}
		Member m = member(p);
		if (m == null) {
			return json(obj("message", "Please login first."));
		}
		if (m.saved.remove((Integer) d.id)) {
			return json(obj("message", "Deal removed from your list.", "value", 0));
		}
		m.saved.add(d.id);
		return json(obj("message", "Deal saved successfully.", "value", 1));
	}

	static Reply showSaved(Map<String, String> p) {
		Member m = member(p);
		List<Deal> list = new ArrayList<>();
		if (m != null) {
			for (int i = m.saved.size() - 1; i >= 0; i--) {
				list.add(deals.get(m.saved.get(i)));
			}
		}
		return json(obj("value", entries(list, m, true)));
	}

	static Reply totalViews(Map<String, String> p) {
		Deal d = deal(p);
		if (d == null) {
			return json(obj("message", "This deal has been deleted."));
		}
		d.views++;
		return json(obj("message", "View counted.", "views", "" + d.views));
	}

	static Map<String, Object> commentsOf(Deal d, String message) {
		List<Object> list = new ArrayList<>();
		for (Comment c : comments) {
			if (d != null && c.dealId == d.id) {
				Member m = members.get(c.memberId);
				list.add(obj("Comment", obj("id", "" + c.id, "deal_id", "" + c.dealId, "member_id", "" + c.memberId,
						"comment", c.text, "created", c.created),
						"Member", obj("id", "" + m.id, "username", m.username, "random_image", m.image)));
			}
		}
		Map<String, Object> out = message == null ? obj() : obj("message", message);
		out.put("cmnt_counts", "" + list.size());
		out.put("comments", list);
		return out;
	}

	static Reply commentsShow(Map<String, String> p) {
		Deal d = deal(p);
		return json(commentsOf(d, d == null ? "This deal has been deleted." : null));
	}

	static Reply postComment(Map<String, String> p) {
		Deal d = deal(p);
		if (d == null) {
			return json(commentsOf(null, "This deal has been deleted."));
		}
		Member m = member(p);
		if (m == null) {
			return json(commentsOf(d, "Please login to comment."));
		}
		String text = s(p, "comments");
		if (text.isEmpty()) {
			return json(commentsOf(d, "Please enter a comment."));
		}
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.dealId = d.id;
		c.memberId = m.id;
		c.text = text;
		c.created = now();
		comments.add(c);
		return json(commentsOf(d, "Your comment has been posted."));
	}

	static Reply retCatsIds() {
		List<Object> cats = new ArrayList<>(), rets = new ArrayList<>();
		categories.forEach((k, v) -> cats.add(obj("Category", obj("id", "" + k, "cname", v))));
		retailers.forEach((k, v) -> rets.add(obj("Retailer", obj("id", "" + k, "retailer", v))));
		return json(obj("cat_details", cats, "ret_details", rets));
	}

	static Reply tipUs(Map<String, String> p) {
		String[][] required = { { "title", "Please enter the deal title." },
				{ "description", "Please enter the deal description." },
				{ "destination_url", "Please enter the deal URL." }, { "e_date", "Please select an expiry date." } };
		for (String[] r : required) {
			if (s(p, r[0]).isEmpty()) {
				return json(obj("message", r[1]));
			}
		}
		Integer cat = id(s(p, "category_id")), ret = id(s(p, "retailer_id"));
		if (cat == null || !categories.containsKey(cat)) {
			return json(obj("message", "Please select a valid category."));
		}
		if (ret == null || !retailers.containsKey(ret)) {
			return json(obj("message", "Please select a valid retailer."));
		}
		Map<String, Object> tip = new LinkedHashMap<>(p);
		tip.put("id", "" + (tips.size() + 1));
		tip.put("status", "pending review");
		tips.add(tip);
		return json(obj("message", "Your deal has been submitted successfully. It will be published after review.",
				"tip_id", tip.get("id")));
	}

	static Reply contactUs(Map<String, String> p) {
		for (String k : new String[] { "firstname", "lastname", "email_id", "message" }) {
			if (s(p, k).isEmpty()) {
				return json(obj("message", "Please fill in all the fields."));
			}
		}
		if (!validEmail(s(p, "email_id"))) {
			return json(obj("message", "Please enter a valid email address."));
		}
		Map<String, Object> c = new LinkedHashMap<>(p);
		c.put("received", now());
		contacts.add(c);
		return json(obj("message", "Thanks for contacting us. We will get back to you soon."));
	}

	static Reply pushRegister(Map<String, String> p) {
		String reg = s(p, "reg_id");
		if (reg.isEmpty()) {
			return json(obj("messgae", "Registration id is required"));
		}
		if (pushDevices.containsKey(reg)) {
			return json(obj("messgae", "Device Already registered"));
		}
		pushDevices.put(reg, s(p, "device_name"));
		return json(obj("messgae", "Registered successfully"));
	}

	static Reply pushUnsubscribe(Map<String, String> p) {
		if (pushDevices.remove(s(p, "reg_id")) != null) {
			return json(obj("messgae", "Unsubscribed successfully"));
		}
		return json(obj("messgae", "Device not registered"));
	}

	static Reply cmsPage(Map<String, String> p) {
		String html = pages.get(s(p, "page"));
		if (html == null) {
			return text(404, "text/html; charset=UTF-8", "<p>Page not found.</p>");
		}
		return text(200, "text/html; charset=UTF-8", html);
	}

	// ---------------------------------------------------------------- images

	static Reply image(String name) {
		Reply r = new Reply();
		byte[] up = uploads.get(name);
		if (up != null) {
			r.type = "image/jpeg";
			r.body = up;
			return r;
		}
		r.type = "image/png";
		r.body = png(0xFF000000 | (name.hashCode() & 0x7F7F7F) | 0x404040);
		return r;
	}

	/** A 64x64 PNG of one colour. */
	static byte[] png(int argb) {
		int w = 64, h = 64;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (argb >> 16);
				raw[i++] = (byte) (argb >> 8);
				raw[i++] = (byte) argb;
			}
		}
		Deflater def = new Deflater();
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished()) {
			z.write(buf, 0, def.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		byte[] ihdr = { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		int n = data.length;
		out.writeBytes(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.writeBytes(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ---------------------------------------------------------------- Twitter

	/** oauth_* parameters from the Authorization header, then the query and body. */
	static Map<String, String> oauthParams(String auth, Map<String, String> p) {
		Map<String, String> o = new HashMap<>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (e.getKey().startsWith("oauth_")) {
				o.put(e.getKey(), e.getValue());
			}
		}
		if (auth != null && auth.trim().regionMatches(true, 0, "OAuth ", 0, 6)) {
			Matcher m = Pattern.compile("([\\w.-]+)=\"([^\"]*)\"").matcher(auth);
			while (m.find()) {
				o.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
			}
		}
		return o;
	}

	static String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	static Reply twitterError(int status, int code, String message) {
		return json(status, obj("errors", List.of(obj("code", code, "message", message))));
	}

	static Reply requestToken(Map<String, String> o) {
		// Only the presence of a consumer key is checked. Twitter also checks that the key is
		// registered and verifies the request's OAuth signature, answering 401 when either fails.
		if (o.get("oauth_consumer_key") == null) {
			return twitterError(401, 32, "Could not authenticate you.");
		}
		String t = "rt" + token(), secret = token();
		requestTokens.put(t, new String[] { secret, o.getOrDefault("oauth_callback", "oob"), null });
		return text(200, "text/html; charset=utf-8",
				"oauth_token=" + t + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	static Reply authorize(Map<String, String> p, String base) {
		String t = s(p, "oauth_token");
		String[] rt = requestTokens.get(t);
		if (rt == null) {
			return text(401, "text/html; charset=utf-8", "<html><body><p>Invalid request token.</p></body></html>");
		}
		// Any request carrying allow grants the token without a sign-in. Twitter has the user log
		// in and approve on its own page before it issues a verifier.
		if (p.containsKey("allow")) {
			rt[2] = token().substring(0, 12);
			String cb = rt[1];
			if (cb.isEmpty() || cb.equals("oob")) {
				return text(200, "text/html; charset=utf-8",
						"<html><body><p>PIN: <code id=\"oauth_pin\">" + rt[2] + "</code></p></body></html>");
			}
			Reply r = text(302, "text/html; charset=utf-8", "");
			r.location = cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + t + "&oauth_verifier=" + rt[2];
			return r;
		}
		String allow = base + "/oauth/authorize?oauth_token=" + URLEncoder.encode(t, StandardCharsets.UTF_8) + "&allow=1";
		return text(200, "text/html; charset=utf-8", "<html><body><h3>Authorize the app to use your account?</h3>"
				+ "<p><a id=\"allow\" href=\"" + allow + "\">Authorize app</a></p></body></html>");
	}

	static Reply accessToken(Map<String, String> o) {
		String t = o.getOrDefault("oauth_token", "");
		String[] rt = requestTokens.get(t);
		if (rt == null) {
			return text(401, "text/plain; charset=utf-8", "Invalid request token.");
		}
		if (rt[2] == null || !rt[2].equals(o.get("oauth_verifier"))) {
			return text(401, "text/plain; charset=utf-8", "Invalid oauth_verifier parameter");
		}
		requestTokens.remove(t);
		// Every access token belongs to one fixed account. Twitter returns the id and screen name
		// of the user who approved.
		String at = "1001-" + token(), secret = token();
		accessTokens.put(at, secret);
		return text(200, "text/html; charset=utf-8",
				"oauth_token=" + at + "&oauth_token_secret=" + secret + "&user_id=1001&screen_name=dealfan");
	}

	static Reply tweet(Map<String, String> o, Map<String, String> p, Map<String, byte[]> files) {
		// The access token must be known, but the signature is never checked. Twitter verifies the
		// OAuth signature on every request.
		if (o.get("oauth_consumer_key") == null || !accessTokens.containsKey(o.getOrDefault("oauth_token", ""))) {
			return twitterError(401, 89, "Invalid or expired token.");
		}
		String status = p.getOrDefault("status", "");
		if (status.isEmpty()) {
			return twitterError(403, 170, "Missing required parameter: status.");
		}
		long id = nextTweetId++;
		List<Object> media = new ArrayList<>();
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			if (f.getKey().startsWith("media")) {
				String name = "tweet_" + id + "_" + media.size() + ".jpg";
				uploads.put(name, f.getValue());
				media.add(obj("id", id * 10 + media.size(), "media_url_https",
						"https://api.twitter.com/media/" + name, "type", "photo"));
			}
		}
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		Map<String, Object> t = obj("id", id, "id_str", "" + id, "text", status, "created_at", f.format(new Date()),
				"user", obj("id", 1001, "id_str", "1001", "screen_name", "dealfan"),
				"entities", obj("media", media));
		tweets.add(t);
		return json(t);
	}

	// ---------------------------------------------------------------- minimal JSON

	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				while (true) {
					ws();
					String k = string();
					ws();
					expect(':');
					m.put(k, value());
					ws();
					if (s.charAt(i) == ',') {
						i++;
					} else {
						expect('}');
						return m;
					}
				}
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				while (true) {
					l.add(value());
					ws();
					if (s.charAt(i) == ',') {
						i++;
					} else {
						expect(']');
						return l;
					}
				}
			}
			if (c == '"') {
				return string();
			}
			if (s.startsWith("true", i)) {
				i += 4;
				return Boolean.TRUE;
			}
			if (s.startsWith("false", i)) {
				i += 5;
				return Boolean.FALSE;
			}
			if (s.startsWith("null", i)) {
				i += 4;
				return null;
			}
			int st = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String n = s.substring(st, i);
			if (n.isEmpty()) {
				throw new IllegalArgumentException("bad JSON at " + st);
			}
			return n.matches("-?\\d+") ? (Number) Long.valueOf(n) : (Number) Double.valueOf(n);
		}

		String string() {
			expect('"');
			StringBuilder sb = new StringBuilder();
			while (true) {
				char c = s.charAt(i++);
				if (c == '"') {
					return sb.toString();
				}
				if (c == '\\') {
					char e = s.charAt(i++);
					switch (e) {
					case 'n': sb.append('\n'); break;
					case 't': sb.append('\t'); break;
					case 'r': sb.append('\r'); break;
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: sb.append(e);
					}
				} else {
					sb.append(c);
				}
			}
		}

		void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		void expect(char c) {
			if (s.charAt(i) != c) {
				throw new IllegalArgumentException("expected " + c + " at " + i);
			}
			i++;
		}

		static String write(Object v) {
			StringBuilder sb = new StringBuilder();
			write(v, sb);
			return sb.toString();
		}

		@SuppressWarnings("unchecked")
		static void write(Object v, StringBuilder sb) {
			if (v == null) {
				sb.append("null");
			} else if (v instanceof Map) {
				sb.append('{');
				boolean first = true;
				for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
					if (!first) {
						sb.append(',');
					}
					first = false;
					write(e.getKey(), sb);
					sb.append(':');
					write(e.getValue(), sb);
				}
				sb.append('}');
			} else if (v instanceof List) {
				sb.append('[');
				boolean first = true;
				for (Object o : (List<Object>) v) {
					if (!first) {
						sb.append(',');
					}
					first = false;
					write(o, sb);
				}
				sb.append(']');
			} else if (v instanceof Number || v instanceof Boolean) {
				sb.append(v);
			} else {
				sb.append('"');
				for (char c : v.toString().toCharArray()) {
					if (c == '"' || c == '\\') {
						sb.append('\\').append(c);
					} else if (c < 0x20 || c > 0x7E) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
				sb.append('"');
			}
		}
	}
}
