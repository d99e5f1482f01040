/*
 * Stand-in for the app's streaming service, written for this project: the in-memory state of the
 * stub server (accounts, sessions, devices, QR keys, channels and their schedules), seeded from
 * data.json. Every answer is computed from this state.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {

    /** An answer: HTTP status and a body that Gson writes (or a String sent as plain text). */
    static final class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    // The seed, as data.json holds it.
    static final class Seed {
        String homeZone;
        long qrExpirySeconds;
        String qrPasscode;
        Map<String, String> support;
        String supportMessage;
        String privacy;
        List<Slide> slides;
        Map<String, Object> ip;
        List<Account> accounts;
        List<SeedSession> sessions;
        List<Channel> channels;
    }

    static final class Account {
        long id;
        String name;
        String email;
        String password;
        String passcode;
        String role;
        boolean plan;
        int deviceLimit;
        /** "list": a sign-in over the limit answers 479 with the devices; "signout": 429. */
        String onLimit;
        boolean askDeviceName;
        List<Room> rooms;
        List<Long> recent;
    }

    static final class Room {
        long id;
        String hotel_room;
    }

    static final class SeedSession {
        String passcode;
        String deviceId;
        String userAgent;
        String personalName;
    }

    static final class Channel {
        long id;
        String callSign;
        String genre;
        String color;
        List<Program> programs;
    }

    static final class Program {
        String title;
        String description;
        String start;
        String end;
    }

    static final class Slide {
        String title;
        String description;
        String color;
    }

    /** A device of an account: its personal device id stays the same over sign-ins. */
    static final class Device {
        String personalDeviceId;
        String name;
    }

    static final class Session {
        String token;
        String sessionId;
        String deviceId;
        String deviceName;
        String deviceType;
        Account account;
        Device device;
    }

    static final class QrKey {
        Instant expires;
        Account account;
    }

    private static final Pattern MODEL = Pattern.compile(";\\s*([^;()]+?)\\s+Build/");
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");

    private final Seed seed;
    private final ZoneId homeZone;
    private final List<Account> accounts;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, QrKey> keys = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextDevice = 1;

    State(Reader data) {
        seed = new Gson().fromJson(data, Seed.class);
        homeZone = ZoneId.of(seed.homeZone);
        accounts = new ArrayList<>(seed.accounts);
        for (SeedSession s : seed.sessions) {
            Session session = addSession(byPasscode(s.passcode), s.deviceId, s.userAgent);
            session.device.name = s.personalName;
        }
    }

    static State fromResource() {
        try (Reader in = new InputStreamReader(
                State.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            return new State(in);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/data.json", e);
        }
    }

    // ---- sign-in -------------------------------------------------------------------------------

    synchronized Reply passcodeLogin(String passcode, String deviceId, String userAgent, String base) {
        Account account = byPasscode(passcode);
        if (account == null) {
            return error(404, "Invalid passcode");
        }
        return signIn(account, deviceId, userAgent, base);
    }

    synchronized Reply emailLogin(String email, String password, String deviceId, String userAgent,
                                  String base) {
        for (Account a : accounts) {
            if (a.email.equalsIgnoreCase(blank(email)) && a.password.equals(password)) {
                return signIn(a, deviceId, userAgent, base);
            }
        }
        return error(404, "Invalid email or password");
    }

    synchronized Reply keyLogin(String key, String deviceId, String userAgent, String base) {
        QrKey qr = key == null ? null : keys.get(key);
        if (qr == null || Instant.now().isAfter(qr.expires)) {
            return error(404, "Invalid or expired key");
        }
        if (qr.account == null) {
            return error(403, "The code has not been scanned yet");
        }
        if (!accounts.contains(qr.account)) {
            return error(404, "Account not found");
        }
        return signIn(qr.account, deviceId, userAgent, base);
    }

    private Reply signIn(Account account, String deviceId, String userAgent, String base) {
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = "device-" + Integer.toHexString(blank(userAgent).hashCode());
        }
        Session sameDevice = null;
        List<Session> others = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.account == account) {
                if (s.deviceId.equals(deviceId)) {
                    sameDevice = s;
                } else {
                    others.add(s);
                }
            }
        }
        if (account.deviceLimit > 0 && others.size() >= account.deviceLimit) {
            Map<String, Object> body = body(false, 0, null);
            if ("signout".equals(account.onLimit)) {
                body.put("response_code", 429);
                body.put("message", "Your account is in use on " + others.size()
                        + " devices. please stop playing on other devices to continue");
                body.put("data", others.get(0).sessionId);
                return new Reply(429, body);
            }
            body.put("response_code", 479);
            body.put("message", "Your account is signed in on " + others.size()
                    + " devices, its limit. Log out a device to sign in here.");
            body.put("loggedindeviceinfolist", deviceList(account, base));
            return new Reply(479, body);
        }
        // Signing in again on the same device replaces its session.
        if (sameDevice != null) {
            sessions.remove(sameDevice.token);
        }
        Session s = addSession(account, deviceId, userAgent);
        Map<String, Object> body = body(true, 200, "Login successful");
        body.put("access_token", s.token);
        body.put("sessionid", s.sessionId);
        body.put("personaldeviceid", s.device.personalDeviceId);
        body.put("device_type", s.deviceType);
        body.put("passcode", account.passcode);
        body.put("personaldevicename_popup", account.askDeviceName && s.device.name == null);
        body.put("user_role", account.role);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.id);
        user.put("name", account.name);
        user.put("email", account.email);
        body.put("user", user);
        if ("tieruser".equals(account.role)) {
            body.put("rooms", account.rooms);
        }
        body.put("timezone", offsetText(ZonedDateTime.now(homeZone).getOffset(), true));
        return new Reply(200, body);
    }

    private Session addSession(Account account, String deviceId, String userAgent) {
        Device device = devices.get(account.id + "|" + deviceId);
        if (device == null) {
            device = new Device();
            device.personalDeviceId = "pd" + (nextDevice++);
            devices.put(account.id + "|" + deviceId, device);
        }
        Session s = new Session();
        s.token = randomHex(20);
        s.sessionId = "sess-" + randomHex(6);
        s.deviceId = deviceId;
        s.deviceType = deviceType(userAgent);
        Matcher m = MODEL.matcher(blank(userAgent));
        s.deviceName = m.find() ? m.group(1) : s.deviceType;
        s.account = account;
        s.device = device;
        sessions.put(s.token, s);
        return s;
    }

    // ---- sessions and devices ------------------------------------------------------------------

    /** The session of an "Authorization: Bearer TOKEN" value, or null. */
    synchronized Session session(String authorization) {
        String token = blank(authorization).replaceFirst("(?i)^Bearer", "").trim();
        return sessions.get(token);
    }

    synchronized Reply logout(Session s) {
        sessions.remove(s.token);
        return new Reply(200, body(true, 200, "Logged out successfully"));
    }

    /**
     * Ends the session named by sessionId. A token that is known must belong to the same account;
     * an unknown or bare one is not checked (the sign-in flows send "Bearer ").
     */
    synchronized Reply deviceLogout(Session caller, String sessionId) {
        for (Session s : sessions.values()) {
            if (s.sessionId.equals(sessionId) && (caller == null || caller.account == s.account)) {
                sessions.remove(s.token);
                return new Reply(200, body(true, 200, "Device logged out successfully"));
            }
        }
        return error(404, "Device not found");
    }

    synchronized Reply devices(Session s, String base) {
        return new Reply(200, deviceList(s.account, base));
    }

    private Map<String, Object> deviceList(Account account, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.account == account) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("session_id", s.sessionId);
                d.put("device_id", s.deviceId);
                d.put("device_name", s.deviceName);
                d.put("device_type", s.deviceType);
                d.put("device_img", base + "/stub/img/device/" + slug(s.deviceType) + ".png");
                d.put("personaldeviceid", s.device.personalDeviceId);
                d.put("personaldevicename", s.device.name);
                d.put("hotel_room", roomNames(account));
                list.add(d);
            }
        }
        for (Map<String, Object> d : list) {
            d.put("connected_devices", list.size());
        }
        Map<String, Object> body = body(true, 200, list.size() + " devices connected");
        body.put("numofdevice", list.size());
        body.put("data", list);
        return body;
    }

    synchronized Reply renameDevice(Session s, String personalDeviceId, String name) {
        for (Map.Entry<String, Device> e : devices.entrySet()) {
            if (e.getKey().startsWith(s.account.id + "|")
                    && e.getValue().personalDeviceId.equals(personalDeviceId)) {
                if (name == null || name.isEmpty()) {
                    return error(422, "The devicename field is required.");
                }
                e.getValue().name = name;
                Map<String, Object> body = body(true, 200, "Device name saved");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("personaldeviceid", personalDeviceId);
                data.put("personaldevicename", name);
                body.put("data", data);
                return new Reply(200, body);
            }
        }
        return error(404, "Device not found");
    }

    // ---- account -------------------------------------------------------------------------------

    synchronized Reply profile(Session s) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", s.account.id);
        data.put("name", s.account.name);
        data.put("email", s.account.email);
        Map<String, Object> body = body(true, 200, "Profile");
        body.put("data", data);
        return new Reply(200, body);
    }

    /** Forgets the account: its passcode, sessions, devices and scanned keys. */
    synchronized Reply deleteAccount(Session s, String id) {
        Account account = s.account;
        if (id != null && !id.isEmpty() && !id.equals(String.valueOf(account.id))) {
            return error(403, "You can only delete your own account");
        }
        accounts.remove(account);
        sessions.values().removeIf(x -> x.account == account);
        devices.keySet().removeIf(k -> k.startsWith(account.id + "|"));
        keys.values().removeIf(k -> k.account == account);
        return new Reply(200, body(true, 200, "Your account has been deleted"));
    }

    Reply support() {
        Map<String, Object> body = body(true, 200, seed.supportMessage);
        body.put("data", seed.support);
        return new Reply(200, body);
    }

    String privacy() {
        return seed.privacy;
    }

    Reply slides(String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < seed.slides.size(); i++) {
            Map<String, Object> slide = new LinkedHashMap<>();
            slide.put("id", i + 1);
            slide.put("image", base + "/stub/img/slide/" + (i + 1) + ".png");
            slide.put("title", seed.slides.get(i).title);
            slide.put("description", seed.slides.get(i).description);
            list.add(slide);
        }
        Map<String, Object> body = body(true, 200, "Login guide");
        body.put("data", list);
        return new Reply(200, body);
    }

    // ---- channels and schedules ----------------------------------------------------------------

    Reply genres() {
        Set<String> genres = new LinkedHashSet<>();
        for (Channel c : seed.channels) {
            genres.add(c.genre);
        }
        Map<String, Object> body = body(true, 200, "Genres");
        body.put("allGenre", new ArrayList<>(genres));
        return new Reply(200, body);
    }

    /** 402 for an account without a plan, else null. */
    Reply planCheck(Session s) {
        return s.account.plan ? null : error(402, "You have no active plan. Please subscribe to watch channels.");
    }

    Reply channelList(String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Channel c : seed.channels) {
            list.add(datum(c, base));
        }
        Map<String, Object> body = body(true, 200, "Channel list");
        body.put("data", list);
        return new Reply(200, body);
    }

    Reply recentList(Session s, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : s.account.recent) {
            Channel c = channel(id);
            if (c != null) {
                list.add(datum(c, base));
            }
        }
        Map<String, Object> body = body(true, 200, "Recent channels");
        body.put("data", list);
        return new Reply(200, body);
    }

    /**
     * Schedules from the server's day at the given offset (the home zone's offset when it is
     * missing or unreadable) for the given number of days. Programs repeat daily at their seeded
     * times in the home zone; start_tz and end_tz are epoch seconds.
     */
    Reply schedule(String offsetText, String daysText, String genre, String base) {
        ZoneOffset offset = parseOffset(offsetText);
        int days = 1;
        try {
            days = Math.max(1, Math.min(14, Integer.parseInt(blank(daysText).trim())));
        } catch (NumberFormatException ignored) {
            // one day
        }
        LocalDate date = LocalDate.now(offset);
        ZonedDateTime from = date.atStartOfDay(offset);
        ZonedDateTime to = from.plusDays(days);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Channel c : seed.channels) {
            if (genre != null && !genre.isEmpty() && !c.genre.equalsIgnoreCase(genre)) {
                continue;
            }
            List<Map<String, Object>> programs = new ArrayList<>();
            LocalDate last = to.withZoneSameInstant(homeZone).toLocalDate();
            for (LocalDate d = from.withZoneSameInstant(homeZone).toLocalDate().minusDays(1);
                 !d.isAfter(last); d = d.plusDays(1)) {
                for (Program p : c.programs) {
                    ZonedDateTime start = ZonedDateTime.of(d, LocalTime.parse(p.start), homeZone);
                    ZonedDateTime end = ZonedDateTime.of(d, LocalTime.parse(p.end), homeZone);
                    if (!end.isAfter(start)) {
                        end = end.plusDays(1);
                    }
                    if (end.isAfter(from) && start.isBefore(to)) {
                        Map<String, Object> program = new LinkedHashMap<>();
                        program.put("title", p.title);
                        program.put("description", p.description);
                        program.put("start_tz", start.toEpochSecond());
                        program.put("end_tz", end.toEpochSecond());
                        programs.add(program);
                    }
                }
            }
            programs.sort(Comparator.comparingLong(p -> (Long) p.get("start_tz")));
            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("id", c.id);
            channel.put("call_sign", c.callSign);
            channel.put("logo", base + "/stub/img/logo/" + c.id + ".png");
            channel.put("channel_url", base + "/stub/stream/" + c.id + ".m3u8");
            channel.put("programs", programs);
            data.add(channel);
        }
        if (data.isEmpty() && genre != null) {
            return error(404, "No channels found for genre " + genre);
        }
        Map<String, Object> body = body(true, 200, "Channel schedules for " + days + " days");
        body.put("date", date.toString());
        body.put("data", data);
        return new Reply(200, body);
    }

    Channel channel(long id) {
        for (Channel c : seed.channels) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> datum(Channel c, String base) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", c.id);
        d.put("call_sign", c.callSign);
        d.put("logo", base + "/stub/img/logo/" + c.id + ".png");
        d.put("url", base + "/stub/stream/" + c.id + ".m3u8");
        d.put("genre", c.genre);
        return d;
    }

    private ZoneOffset parseOffset(String text) {
        String t = blank(text).trim();
        if (blank(text).startsWith(" ")) {
            t = "+" + t; // a "+" sent unencoded in the query arrives as a space
        }
        try {
            return ZoneOffset.of(t);
        } catch (RuntimeException e) {
            return ZonedDateTime.now(homeZone).getOffset();
        }
    }

    // ---- hotel QR keys -------------------------------------------------------------------------

    synchronized String newKey() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            key.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        QrKey qr = new QrKey();
        qr.expires = Instant.now().plusSeconds(seed.qrExpirySeconds);
        keys.put(key.toString(), qr);
        return key.toString();
    }

    synchronized boolean hasKey(String key) {
        return keys.containsKey(key);
    }

    /** 0 waiting, 1 scanned, 2 expired (or unknown). */
    synchronized Reply keyStatus(String key) {
        QrKey qr = key == null ? null : keys.get(key);
        Map<String, Object> body = new LinkedHashMap<>();
        if (qr == null || Instant.now().isAfter(qr.expires)) {
            body.put("status", 2);
            body.put("msg", qr == null ? "Unknown key" : "The code has expired");
        } else if (qr.account != null) {
            body.put("status", 1);
            body.put("msg", "Scanned");
        } else {
            body.put("status", 0);
            body.put("msg", "Waiting for scan");
        }
        return new Reply(200, body);
    }

    /**
     * The guest's phone: marks the key scanned for the account of passcode (the seed's hotel
     * account when null) and gives it a fresh expiry for the sign-in.
     */
    synchronized Reply scan(String key, String passcode) {
        QrKey qr = key == null ? null : keys.get(key);
        if (qr == null) {
            return error(404, "Unknown key");
        }
        if (Instant.now().isAfter(qr.expires)) {
            return error(410, "The code has expired");
        }
        Account account = byPasscode(passcode == null || passcode.isEmpty() ? seed.qrPasscode : passcode);
        if (account == null) {
            return error(404, "Invalid passcode");
        }
        qr.account = account;
        qr.expires = Instant.now().plusSeconds(seed.qrExpirySeconds);
        return new Reply(200, body(true, 200, "Scanned"));
    }

    // ---- IP service ----------------------------------------------------------------------------

    /** The seeded location for any valid address, as the IP service answers. */
    Reply ipLookup(String ip) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ip", ip);
        Matcher m = IPV4.matcher(blank(ip));
        boolean valid = m.matches() ? Integer.parseInt(m.group(1)) < 256 && Integer.parseInt(m.group(2)) < 256
                && Integer.parseInt(m.group(3)) < 256 && Integer.parseInt(m.group(4)) < 256
                : blank(ip).matches("[0-9a-fA-F:]+") && blank(ip).contains(":");
        if (!valid) {
            body.put("error", true);
            body.put("reason", "Invalid IP Address");
            return new Reply(200, body);
        }
        body.putAll(seed.ip);
        // Every valid address gets the same seeded fields here, with utc_offset taken from the
        // home zone's current offset in the compact form (for example +0530). A real IP
        // geolocation service answers each address with that address's own location and offset.
        body.put("utc_offset", offsetText(ZonedDateTime.now(homeZone).getOffset(), false));
        body.put("error", false);
        return new Reply(200, body);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Account byPasscode(String passcode) {
        for (Account a : accounts) {
            if (a.passcode.equals(passcode)) {
                return a;
            }
        }
        return null;
    }

    private static String roomNames(Account account) {
        if (account.rooms == null) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (Room room : account.rooms) {
            names.add(room.hotel_room);
        }
        return String.join(", ", names);
    }

    static String deviceType(String userAgent) {
        String ua = blank(userAgent).toLowerCase(Locale.ROOT);
        if (ua.contains("iphone") || ua.contains("ipad")) {
            return "iOS";
        }
        if (ua.contains("android") || ua.contains("dalvik") || ua.contains("okhttp")) {
            return "Android TV";
        }
        return "Browser";
    }

    static String slug(String text) {
        return blank(text).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** "+05:30" (colon) or "+0530" (no colon); "+00:00" for UTC. */
    static String offsetText(ZoneOffset offset, boolean colon) {
        int seconds = offset.getTotalSeconds();
        int abs = Math.abs(seconds);
        return String.format(Locale.ROOT, colon ? "%s%02d:%02d" : "%s%02d%02d",
                seconds < 0 ? "-" : "+", abs / 3600, abs / 60 % 60);
    }

    static Map<String, Object> body(boolean success, int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", success);
        body.put("response_code", code);
        body.put("message", message);
        return body;
    }

    static Reply error(int code, String message) {
        return new Reply(code, body(false, code, message));
    }

    private static String blank(String s) {
        return s == null ? "" : s;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String color(String kind, String name) {
        if (kind.equals("logo")) {
            try {
                Channel c = channel(Long.parseLong(name));
                return c == null ? null : c.color;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (kind.equals("slide")) {
            try {
                return seed.slides.get(Integer.parseInt(name) - 1).color;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return kind.equals("device") ? "#3A6EA5" : null;
    }
}
