// Stand-in for the app's API server (in-memory, seeded from stubs/server/seed.txt). JDK only.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class TravelApiServer {
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }
    static class Node { String id, name; char k; Node up; List<Node> kids = new ArrayList<>(); }
    static class User { String id, login, phone, nick, icon = "", intro = "", address = "", addrIds = "", birthday = "", emo = "", job = ""; int sex; }
    static class Pic { String id, uid, url; int type; }
    record Trip(String uid, String startIds, String startPlace, String endIds, String endPlace, String time, String type) {}
    record Filter(String start, String endIds, String endPlace, String time, int sex, int min, int max, String type) {}
    record Version(String type, int num, String version, String url, int isForce, String remark) {}

    private static final SecureRandom RND = new SecureRandom();
    private final HttpServer http;
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final List<Node> china = new ArrayList<>(), continents = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Pic> pics = new ArrayList<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<Trip> trips = new ArrayList<>();
    private final Map<String, Filter> lastFilter = new HashMap<>();
    private final List<Map<String, Object>> jobs = new ArrayList<>();
    private final List<Version> versions = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String about = "", feedback = "", host, fileName;
    private byte[] fileData;
    private int nextId = 1, nextPic = 1;

    public static void main(String[] args) throws IOException {
        TravelApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("TravelApiServer listening on port " + s.port());
    }

    public static TravelApiServer start(int port) throws IOException { return new TravelApiServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public synchronized String lastCode(String phone) { return codes.get(phone); }

    public synchronized void addVersion(String type, int num, String version, String url, int isForce) {
        versions.add(new Version(type, num, version, url, isForce, "新版本" + version));
    }

    private TravelApiServer(int port) throws IOException {
        seed(Path.of(System.getProperty("travel.seed", "stubs/server/seed.txt")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void seed(Path file) throws IOException {
        Node lastP = null, lastC = null, lastT = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "P", "T", "N", "C", "S" -> {
                    Node n = new Node();
                    n.id = f[1]; n.name = f[2]; n.k = f[0].charAt(0);
                    n.up = switch (n.k) { case 'N' -> lastT; case 'C' -> lastP; case 'S' -> lastC; default -> null; };
                    if (n.up != null) n.up.kids.add(n);
                    else (n.k == 'P' ? china : continents).add(n);
                    if (n.k == 'P' || n.k == 'N') lastP = n;
                    if (n.k == 'T') lastT = n;
                    if (n.k == 'C') lastC = n;
                    nodes.put(n.id, n);
                }
                case "U" -> {
                    User u = new User();
                    u.id = f[1]; u.login = f[2]; u.phone = f[3]; u.nick = f[4]; u.sex = Integer.parseInt(f[5]);
                    u.birthday = f[6]; u.addrIds = f[7]; u.address = pathName(f[7]); u.job = f[8]; u.emo = f[9]; u.intro = f[10];
                    users.put(u.id, u);
                    nextId = Math.max(nextId, Integer.parseInt(u.id) + 1);
                }
                case "G" -> {
                    Pic p = addPic(users.get(f[1]), f[2], Integer.parseInt(f[3]));
                    if (p.url.startsWith("/files/")) files.put(p.url.substring(7), png(p.url));
                }
                case "F" -> follows.computeIfAbsent(f[1], k -> new LinkedHashSet<>()).add(f[2]);
                case "R" -> trips.add(new Trip(f[1], f[2], pathName(f[2]), f[3], pathName(f[3]), f[4], type(f[3])));
                case "J" -> jobs.add(m("id", f[1], "parentId", f[2], "professionName", f[3]));
                case "A" -> about = f[1];
                case "B" -> feedback = f[1];
                case "V" -> versions.add(new Version(f[1], Integer.parseInt(f[2]), f[3], f[4], Integer.parseInt(f[5]), f[6]));
                default -> throw new IOException("bad seed line: " + line);
            }
        }
    }

    private static byte[] png(String seed) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(seed.hashCode() & 0xffffff));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath();
            host = Optional.ofNullable(x.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                String type = URLConnection.guessContentTypeFromName(path);
                send(x, data == null ? 404 : 200, data == null ? new byte[0] : data, type == null ? "application/octet-stream" : type);
                return;
            }
            Map<String, String> p = params(x);
            String auth = x.getRequestHeaders().getFirst("Authorization");
            User me = auth != null && auth.startsWith("Bearer ") ? users.get(tokens.get(auth.substring(7).trim())) : null;
            Map<String, Object> res;
            try {
                res = route(path.replaceFirst("^/", ""), p, me);
            } catch (Fail f) {
                res = m("resultCode", f.code, "resultMessage", f.getMessage());
            }
            byte[] body = json(res == null ? m("resultCode", "404", "resultMessage", "接口不存在") : res).getBytes(StandardCharsets.UTF_8);
            send(x, res == null ? 404 : 200, body, "application/json;charset=UTF-8");
        }
    }

    private static void send(HttpExchange x, int status, byte[] body, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
    }

    private Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        fileData = null;
        form(x.getRequestURI().getRawQuery(), p);
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(x.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (!ct.startsWith("multipart/")) {
            form(new String(body, StandardCharsets.UTF_8), p);
            return p;
        }
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            String head = part.substring(0, h), val = part.substring(h + 4).replaceFirst("\r\n\\z", "");
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fn.find() && name.group(1).equals("file")) {
                fileName = fn.group(1);
                fileData = val.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                p.put(name.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- API ----

    private Map<String, Object> route(String path, Map<String, String> p, User me) throws IOException {
        switch (path) {
            case "phone/code": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1[3-9]\\d{9}")) throw err("请输入正确的手机号");
                String code = String.format("%04d", RND.nextInt(10000));
                codes.put(phone, code);
                // This stub only prints the code to standard output and sends no SMS, so callers
                // read it here or through lastCode.
                System.out.println("[SMS " + phone + "] 【同行】您的验证码是" + code + "，请勿泄露给他人。");
                return ok("验证码已发送");
            }
            case "user/login": {
                String phone = p.getOrDefault("phone", ""), code = codes.get(phone);
                if (code == null || !code.equals(p.get("code"))) throw err("验证码错误");
                codes.remove(phone);
                User u = users.values().stream().filter(v -> v.phone.equals(phone)).findFirst().orElse(null);
                if (u != null) return login(u);
                verified.add(phone);
                return m("resultCode", "000001", "resultMessage", "新用户，请完善资料");
            }
            case "userInfo/saveBasic": {
                String phone = p.getOrDefault("phone", "");
                if (!verified.contains(phone)) throw err("请先验证手机号");
                if (users.values().stream().anyMatch(v -> v.phone.equals(phone))) throw err("该手机号已注册");
                if (p.getOrDefault("icon", "").isBlank()) throw err("请上传头像");
                User u = new User();
                u.phone = phone;
                u.nick = "旅友" + phone.substring(7);
                u.addrIds = p.getOrDefault("addressIdPath", "");
                u.address = pathName(u.addrIds);
                update(u, p, List.of("nickName", "sex", "birthday", "address"), true);
                u.id = String.valueOf(nextId++);
                u.login = "u" + u.id;
                users.put(u.id, u);
                addPic(u, p.get("icon"), 2);
                verified.remove(phone);
                return login(u);
            }
            case "auth/tenCentIMSign": {
                need(me);
                if (!me.login.equals(p.get("identifier"))) throw err("用户标识不符");
                // This stub returns a random hex string that is not derived from the identifier or
                // from any secret key, unlike a Tencent IM user signature.
                return ok(UUID.randomUUID().toString().replace("-", ""));
            }
            case "userInfo/getUserInfoByUserInfoId":
                return ok(person(need(me), me));
            case "userInfo/getUserInfoById": {
                User u = users.get(p.getOrDefault("userId", "").trim());
                if (u == null) throw err("用户不存在");
                return ok(person(u, me));
            }
            case "userInfo/getUserInfosByuserLogins": {
                Set<String> ids = Arrays.stream(p.getOrDefault("userLogins", "").split(",")).map(String::trim).collect(Collectors.toSet());
                return ok(users.values().stream().filter(u -> ids.contains(u.login)).map(u -> person(u, me)).toList());
            }
            case "userInfo/updateUserInfoByUserInfoId": {
                List<String> keys = List.of("nickName", "sex", "birthday", "address", "job", "emotionalStatus", "introduction");
                if (keys.stream().noneMatch(p::containsKey)) throw err("没有要修改的资料");
                update(need(me), p, keys, false);
                return ok("修改成功");
            }
            case "userPictureInfo/uploadPicture": {
                if (fileData == null || fileData.length == 0) throw err("请选择要上传的图片");
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
                String name = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + ext.toLowerCase();
                files.put(name, fileData);
                return ok("http://" + host + "/files/" + name);
            }
            case "userPictureInfo/insertUserPictureInfo": {
                need(me);
                String url = p.getOrDefault("picUrl", ""), type = p.getOrDefault("type", "1");
                if (url.isBlank()) throw err("图片地址不能为空");
                if (!type.matches("[12]")) throw err("图片类型错误");
                if (myPics(me).size() >= 8) throw err("最多上传8张图片");
                Pic pic = addPic(me, url, 1);
                if (type.equals("2")) setHead(me, pic);
                return ok(pic.id);
            }
            case "userPictureInfo/setPictureToHead": {
                setHead(need(me), myPic(me, p.get("userPictureInfoId")));
                return ok("设置成功");
            }
            case "userPictureInfo/delUserPictureInfoById": {
                Pic pic = myPic(need(me), p.get("id"));
                if (pic.type == 2) throw err("头像不能删除");
                pics.remove(pic);
                return ok("删除成功");
            }
            case "userGuestInfo/getUserGuestInfoByUserInfoId":
                return ok(page(people(friends(need(me)), me), p.get("current"), p.get("size"), 20));
            case "userAttentionInfo/getUserAttentionInfoByUserInfoId":
                return ok(page(people(following(need(me)), me), p.get("current"), p.get("size"), 20));
            case "userFansInfo/getUserFansInfoByUserInfoId":
                return ok(page(people(fans(need(me)), me), p.get("current"), p.get("size"), 20));
            case "userAttentionInfo/addUserAttentionInfo": {
                need(me);
                User u = users.get(p.getOrDefault("attentionUserInfoId", ""));
                if (u == null) throw err("用户不存在");
                if (u == me) throw err("不能关注自己");
                if (!follows.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(u.id)) throw err("已关注该用户");
                return ok("关注成功");
            }
            case "trip/indexRecommend":
                return together(filter(p, false), p.get("pageNum"), false, me);
            case "trip/list", "trip/listByConditions": {
                if ("0".equals(p.get("pageNum"))) {
                    Filter last = lastFilter.get(need(me).id);
                    if (last == null) throw err("暂无上次同行记录");
                    return together(last, "1", true, me);
                }
                Filter f = filter(p, true);
                if (path.endsWith("Conditions") && me != null && num(p.get("pageNum"), 1) <= 1 && !f.equals(lastFilter.put(me.id, f)) && !f.endIds.isEmpty()) {
                    String start = pathName(f.start);
                    trips.add(new Trip(me.id, f.start, start.isEmpty() ? me.address : start, f.endIds,
                            nodes.containsKey(last(f.endIds)) ? pathName(f.endIds) : f.endPlace,
                            (f.time.isEmpty() ? LocalDate.now().toString() : f.time) + " 00:00:00", type(f.endIds)));
                }
                return together(f, p.get("pageNum"), true, me);
            }
            case "locality/getCityOfProvinceOfCountry": {
                List<Object> list = new ArrayList<>(List.of(m("id", "86", "name", "中国", "provinceList", tree(china))));
                continents.forEach(t -> t.kids.forEach(n -> list.add(m("id", n.id, "name", n.name, "provinceList", List.of()))));
                return ok(m("data", list));
            }
            case "locality/getAllSpotOfLocation":
                return ok(m("data", m("china", m("provinceList", tree(china)), "continentList", tree(continents))));
            case "scenicSpot/selectByLikeName": {
                String key = p.getOrDefault("name", "").trim();
                if (key.isEmpty()) throw err("请输入搜索内容");
                return ok(nodes.values().stream().filter(n -> (n.k == 'C' || n.k == 'S') && n.name.contains(key)).map(n -> {
                    Node c = n.k == 'S' ? n.up : n;
                    return m("cityId", path(n), "city", c.name, "province", c.up.name, "name", n.k == 'S' ? n.name : "", "type", type(path(n)));
                }).toList());
            }
            case "professionInfoController/getAllProfessionInfo":
                return ok(jobs);
            case "IntroController/getAboutUs":
                return ok(m("aboutUs", about));
            case "IntroController/getFeedback":
                return ok(m("aboutUs", feedback));
            case "versionRecordController/getVersionRecordByParam": {
                int num = num(p.get("num"), -1);
                if (num < 0) throw err("版本号错误");
                Version v = versions.stream().filter(r -> r.type.equals(p.get("type"))).max(Comparator.comparingInt(Version::num)).orElse(null);
                if (v == null || v.num <= num) return m("resultCode", "000002", "resultMessage", "已经是最新版本啦");
                return ok(m("version", v.version, "remark", v.remark, "url", abs(v.url), "isForce", v.isForce));
            }
            default:
                return null;
        }
    }

    private static Fail err(String msg) { return new Fail("999999", msg); }

    private static User need(User me) {
        if (me == null) throw new Fail("100001", "请先登录");
        return me;
    }

    private static Map<String, Object> ok(Object data) { return m("resultCode", "000000", "resultMessage", "成功", "data", data); }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", ""), chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder key = new StringBuilder();
        while (key.length() < 16) key.append(chars.charAt(RND.nextInt(chars.length())));
        tokens.put(token, u.id);
        return ok(m("tokenId", token, "userLoginId", u.login, "signKey", key.toString()));
    }

    private void update(User u, Map<String, String> p, List<String> keys, boolean all) {
        for (int pass = 0; pass < 2; pass++) {
            for (String k : keys) {
                String v = p.get(k);
                if (v == null) continue;
                boolean set = pass == 1;
                switch (k) {
                    case "nickName" -> { if (v.isBlank() && !all) throw err("昵称不能为空"); if (set && !v.isBlank()) u.nick = v.trim(); }
                    case "sex" -> { if (!v.matches("[12]")) throw err("请选择性别"); if (set) u.sex = Integer.parseInt(v); }
                    case "birthday" -> { if (!validDay(v)) throw err("请选择正确的生日"); if (set) u.birthday = v; }
                    case "address" -> { if (set && (!v.isBlank() || !all)) u.address = v.trim(); }
                    case "job" -> { if (set) u.job = v; }
                    case "emotionalStatus" -> { if (!v.matches("[1-4]")) throw err("情感状态错误"); if (set) u.emo = v; }
                    case "introduction" -> { if (v.length() > 50) throw err("简介不能超过50字"); if (set) u.intro = v; }
                }
            }
        }
        if (u.sex == 0) throw err("请选择性别");
        if (u.birthday.isEmpty()) throw err("请选择正确的生日");
    }

    private static boolean validDay(String v) {
        try { return !LocalDate.parse(v).isAfter(LocalDate.now()); } catch (RuntimeException e) { return false; }
    }

    private Pic addPic(User u, String url, int type) {
        Pic p = new Pic();
        p.id = String.valueOf(nextPic++); p.uid = u.id; p.url = url; p.type = type;
        pics.add(p);
        if (type == 2) u.icon = url;
        return p;
    }

    private List<Pic> myPics(User u) { return pics.stream().filter(p -> p.uid.equals(u.id)).toList(); }

    private Pic myPic(User u, String id) { return myPics(u).stream().filter(p -> p.id.equals(id)).findFirst().orElseThrow(() -> err("图片不存在")); }

    private void setHead(User u, Pic pic) {
        myPics(u).forEach(p -> p.type = 1);
        pic.type = 2;
        u.icon = pic.url;
    }

    private String abs(String url) { return url.startsWith("/") ? "http://" + host + url : url; }

    // ---- relations ----

    private boolean follows(User a, User b) { return follows.getOrDefault(a.id, Set.of()).contains(b.id); }

    private List<User> following(User u) { return users.values().stream().filter(v -> follows(u, v)).toList(); }

    private List<User> fans(User u) { return users.values().stream().filter(v -> follows(v, u)).toList(); }

    private List<User> friends(User u) { return users.values().stream().filter(v -> follows(u, v) && follows(v, u)).toList(); }

    private String relation(User me, User u) {
        if (me == null) return "9";
        if (me == u) return "4";
        boolean a = follows(me, u), b = follows(u, me);
        return a && b ? "2" : a ? "1" : b ? "3" : "9";
    }

    private List<Object> people(List<User> list, User me) { return list.stream().map(u -> (Object) person(u, me)).toList(); }

    private Map<String, Object> person(User u, User me) {
        String today = LocalDate.now().toString();
        List<Trip> mine = trips.stream().filter(t -> t.uid.equals(u.id)).sorted(Comparator.comparing(Trip::time)).toList();
        return m("id", u.id, "userLoginId", u.login, "nickName", u.nick, "icon", abs(u.icon), "introduction", u.intro,
                "horoscope", horoscope(u.birthday), "address", u.address, "birthday", u.birthday, "emotionalStatus", u.emo,
                "job", u.job, "age", age(u), "sex", u.sex, "relationship", relation(me, u),
                "guestNum", friends(u).size(), "attentionNum", following(u).size(), "fansNum", fans(u).size(),
                "userPictureList", myPics(u).stream().map(p -> m("id", p.id, "picUrl", abs(p.url), "type", p.type)).toList(),
                "tripRecordList", tripRows(mine, t -> t.time.compareTo(today) >= 0),
                "historyTripRecordList", tripRows(mine, t -> t.time.compareTo(today) < 0));
    }

    private static List<Object> tripRows(List<Trip> list, java.util.function.Predicate<Trip> which) {
        return list.stream().filter(which).map(t -> (Object) m("startPlace", t.startPlace, "endPlace", t.endPlace, "startTime", t.time)).toList();
    }

    private static int age(User u) { return u.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears(); }

    private static String horoscope(String birthday) {
        if (birthday.isEmpty()) return "";
        LocalDate d = LocalDate.parse(birthday);
        int[] start = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int i = d.getDayOfMonth() < start[d.getMonthValue() - 1] ? d.getMonthValue() - 1 : d.getMonthValue();
        return "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯".substring(i * 2, i * 2 + 2) + "座";
    }

    // ---- trips ----

    private static Filter filter(Map<String, String> p, boolean withStart) {
        String time = p.getOrDefault("startTime", "").trim();
        if (!time.isEmpty() && !time.matches("\\d{4}-\\d{2}-\\d{2}")) throw err("出发日期格式错误");
        return new Filter(withStart ? p.getOrDefault("startPlaceIdPath", "") : "", p.getOrDefault("endPlaceIdPath", ""),
                p.getOrDefault("endPlace", "").trim(), time, num(p.get("sex"), 0), num(p.get("minAge"), 0), num(p.get("maxAge"), 0),
                p.getOrDefault("type", ""));
    }

    private Map<String, Object> together(Filter f, String pageNum, boolean useStart, User me) {
        String today = LocalDate.now().toString();
        List<Object> rows = trips.stream().filter(t -> {
            User u = users.get(t.uid);
            int age = age(u);
            return u != me && t.time.compareTo(today) >= 0 && t.time.compareTo(f.time) >= 0
                    && under(t.endIds, f.endIds) && (!useStart || under(t.startIds, f.start))
                    && (f.endIds.isEmpty() || f.type.isEmpty() || f.type.equals("0") || f.type.equals(t.type))
                    && (f.sex == 0 || f.sex == u.sex) && (f.min == 0 || age >= f.min) && (f.max == 0 || age <= f.max);
        }).sorted(Comparator.comparing(Trip::time)).map(t -> {
            User u = users.get(t.uid);
            return (Object) m("nickName", u.nick, "icon", abs(u.icon), "endPlace", t.endPlace, "startTime", t.time,
                    "age", age(u), "sex", u.sex, "userInfoId", u.id);
        }).toList();
        return ok(m("tripParamVO", m("startPlaceIdPath", f.start, "endPlace", f.endPlace, "endPlaceIdPath", f.endIds,
                "startTime", f.time, "minAge", f.min, "maxAge", f.max, "sex", f.sex, "type", f.type),
                "tripPersonVOList", page(rows, pageNum, "10", 10)));
    }

    /** A trailing comma (the pickers' 不限 row) stands for the whole of that place. */
    private static boolean under(String ids, String prefix) {
        String p = prefix.endsWith(",") ? prefix.substring(0, prefix.length() - 1) : prefix;
        return p.isEmpty() || ids.equals(p) || ids.startsWith(p + ",");
    }

    private static List<Object> page(List<Object> list, String current, String size, int defSize) {
        int n = Math.max(1, num(current, 1)), s = Math.max(1, num(size, defSize));
        return list.subList(Math.min(list.size(), (n - 1) * s), Math.min(list.size(), n * s));
    }

    private static int num(String s, int def) {
        try { return s == null || s.isBlank() ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw err("参数格式错误"); }
    }

    // ---- places ----

    private static String last(String ids) { return ids.substring(ids.lastIndexOf(',') + 1); }

    private String path(Node n) { return n.up == null ? n.id : path(n.up) + "," + n.id; }

    private String pathName(String ids) {
        Node n = nodes.get(last(ids));
        if (n == null) return "";
        String s = n.name;
        for (n = n.up; n != null; n = n.up) s = n.name + "  " + s;
        return s;
    }

    private String type(String ids) {
        Node n = nodes.get(last(ids));
        while (n != null && n.up != null) n = n.up;
        return n != null && n.k == 'T' ? "2" : "1";
    }

    private static List<Object> tree(List<Node> list) {
        return list.stream().map(n -> {
            Map<String, Object> o = m("id", n.id, "name", n.name);
            if (n.k != 'S') o.put(n.k == 'T' ? "countryList" : n.k == 'C' ? "scenicList" : "cityList", tree(n.kids));
            return (Object) o;
        }).toList();
    }

    // ---- JSON ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Map<?, ?> map) {
            b.append('{');
            map.forEach((k, v) -> { if (b.charAt(b.length() - 1) != '{') b.append(','); write(b, k); b.append(':'); write(b, v); });
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            c.forEach(v -> { if (b.charAt(b.length() - 1) != '[') b.append(','); write(b, v); });
            b.append(']');
        } else {
            b.append('"');
            for (char ch : o.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                else b.append(ch);
            }
            b.append('"');
        }
    }
}
