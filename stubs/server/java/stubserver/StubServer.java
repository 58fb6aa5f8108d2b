// Stand-in for the service's backend: every ApiService endpoint the app calls, with state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.State.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The REST API under /api/app/v1/ (code "1000" and msg "成功" on success, "1001" with what is wrong,
 * "1003" for a member call without a valid token header, "1004" for what is not there) and the pages
 * and files its links point at: images, video, uploads, contract pages and PDF, the real-name page.
 */
public class StubServer {
    public final State state;
    private final HttpServer http;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SmsGateway sms = new SmsGateway();
    /** Codes that are still valid, by phone and type; a use removes one. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new SecureRandom();
    private final Map<String, Api> open = new HashMap<>(), member = new HashMap<>();

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.baseUrl());
    }

    public String baseUrl() {
        return base;
    }

    /** The last code the SMS gateway's stand-in sent to this phone for this smsType, or null. */
    public String lastSmsCode(String phone, int smsType) {
        return sms.last.get(phone + "/" + smsType);
    }

    public void stop() {
        http.stop(0);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        String seed = new String(resource("seed.json").readAllBytes(), StandardCharsets.UTF_8);
        state = gson.fromJson(seed.replace("{base}", base), State.class);
        for (JsonObject p : state.plans) {
            JsonArray oss = new JsonArray();
            for (JsonElement pic : p.remove("pics").getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("url", base + "img/" + pic.getAsString());
                oss.add(o);
            }
            p.add("ossVOS", oss);
            if (oss.size() > 0) p.add("firstPictureVOS", oss.get(0));
        }
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Stand-in of the SMS gateway: keeps the last code sent per phone and type, and prints it. */
    static class SmsGateway {
        final Map<String, String> last = new HashMap<>();

        void send(String phone, int type, String code) {
            // No text message is sent: the code is only kept for lastSmsCode and printed, where a
            // real SMS gateway would deliver it to the phone.
            last.put(phone + "/" + type, code);
            System.out.println("[SMS] " + phone + " (type " + type + "): 验证码 " + code);
        }
    }

    interface Api {
        Object call(Req q) throws IOException;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request: its JSON body, query, headers and, for a member call, the member. */
    static class Req {
        JsonElement json;
        byte[] raw;
        String contentType;
        Map<String, String> query = new HashMap<>();
        Member m;

        JsonObject o() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        boolean has(String k) {
            JsonElement e = o().get(k);
            return e != null && !e.isJsonNull() || query.containsKey(k);
        }

        String s(String k) {
            JsonElement e = o().get(k);
            return e != null && !e.isJsonNull() ? e.getAsString() : query.getOrDefault(k, "");
        }

        int i(String k) {
            String v = s(k).trim();
            try {
                return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail("1001", "参数格式错误: " + k);
            }
        }

        List<Integer> ints(String k) {
            List<Integer> list = new ArrayList<>();
            JsonElement e = k == null ? json : o().get(k);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsInt());
            return list;
        }
    }

    private void routes() {
        // members
        open.put("POST member/sendLoginSmsCode", q -> {
            String phone = q.s("phoneNo");
            int type = q.i("smsType");
            Member m = find(phone);
            if (type == 1 || type == 5) {
                need(m != null, "该账号未注册");
                phone = m.phoneNo;
            } else if (type == 2 || type == 7) {
                need(phone.matches("1\\d{10}"), "请输入11位手机号");
                need(m == null, "该手机号已注册");
            } else throw new Fail("1001", "短信类型错误");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            codes.put(phone + "/" + type, code);
            sms.send(phone, type, code);
            return ok(null);
        });
        open.put("POST member/register", q -> {
            String phone = q.s("phoneNo");
            need(phone.matches("1\\d{10}"), "请输入11位手机号");
            need(find(phone) == null, "该手机号已注册");
            password(q.s("password"));
            useCode(phone, 2, q.s("smsCode"));
            Member m = new Member();
            m.id = state.nextId++;
            m.phoneNo = phone;
            m.password = q.s("password");
            state.members.add(m);
            return ok(null);
        });
        open.put("POST member/login", q -> {
            Member m = find(q.s("userIdentity"));
            need(m != null, "账号不存在");
            if (!q.s("password").isEmpty()) need(m.password.equals(q.s("password")), "账号或密码错误");
            else {
                need(!q.s("smsCode").isEmpty(), "请输入密码或验证码");
                useCode(m.phoneNo, 1, q.s("smsCode"));
            }
            m.token = UUID.randomUUID().toString().replace("-", "");
            return ok(map("token", m.token));
        });
        open.put("POST member/checkSmsCode", q -> {
            String code = codes.get(q.s("phoneNo") + "/" + q.i("smsType"));
            need(code != null && code.equals(q.s("verifyCode")), "验证码错误或已失效");
            return ok(null);
        });
        open.put("POST member/resetPassword", q -> {
            Member m = find(q.s("phoneNo"));
            need(m != null, "该账号未注册");
            password(q.s("password"));
            useCode(m.phoneNo, 5, q.s("smsCode"));
            m.password = q.s("password");
            return ok(null);
        });
        member.put("GET memberInfo/getInfo", q -> ok(map("memberId", q.m.id, "name", q.m.name, "phoneNo", q.m.phoneNo,
                "identity", q.m.identity, "isAuthentication", q.m.authenticated, "aliPayAccount", q.m.aliPayAccount,
                "bankCardNo", q.m.bankCardNo, "bankName", q.m.bankName, "weChatAccount", q.m.weChatAccount)));
        member.put("POST memberInfo/updateInfo", q -> {
            need(q.s("bankCardNo").matches("(\\d{12,19})?"), "银行卡号应为12~19位数字");
            q.m.aliPayAccount = q.s("aliPayAccount");
            q.m.bankCardNo = q.s("bankCardNo");
            q.m.bankName = q.s("bankName");
            q.m.weChatAccount = q.s("weChatAccount");
            return ok(null);
        });
        member.put("POST memberInfo/updatePassword", q -> {
            need(q.m.password.equals(q.s("oldPassword")), "原密码错误");
            password(q.s("newPassword"));
            q.m.password = q.s("newPassword");
            return ok(null);
        });
        member.put("POST memberInfo/updatePhoneNo", q -> {
            String phone = q.s("newPhoneNo");
            need(q.m.phoneNo.equals(q.s("phoneNo")), "原手机号错误");
            need(q.m.password.equals(q.s("password")), "密码错误");
            need(phone.matches("1\\d{10}"), "请输入11位新手机号");
            need(find(phone) == null, "该手机号已注册");
            useCode(phone, 7, q.s("smsCode"));
            q.m.phoneNo = phone;
            return ok(null);
        });

        // houses
        open.put("POST housePlan/page", q -> ok(page(houses(state.plans, q), q)));
        open.put("POST housePlan/findAllRegionTree", q -> ok(state.regions));
        member.put("POST favorite/page", q -> ok(page(houses(state.plans.stream()
                .filter(p -> followed(q.m, in(p, "planId"))).collect(Collectors.toList()), q), q)));
        member.put("GET favorite/isFavorite", q -> ok(String.valueOf(followed(q.m, q.i("housePlanId")))));
        member.put("POST favorite/updateFavoriteStatus", q -> {
            int planId = q.i("housePlanId"), status = q.i("status");
            need(plan(planId) != null, "房源不存在");
            need(status == 0 || status == 1, "关注状态错误");
            state.favourites.removeIf(f -> f[0] == q.m.id && f[1] == planId);
            if (status == 1) state.favourites.add(new int[]{q.m.id, planId});
            return ok(null);
        });
        member.put("POST viewHouse/create", q -> {
            need(!q.s("viewTime").isEmpty(), "请选择看房时间");
            need(q.i("viewType") == 1 || q.i("viewType") == 2, "请选择看房方式");
            JsonObject v = q.o().deepCopy();
            v.addProperty("id", state.nextId++);
            v.addProperty("memberId", q.m.id);
            v.addProperty("createTime", now());
            state.viewings.add(v);
            return ok(null);
        });

        // leases and contracts
        member.put("POST contractLease/save", q -> {
            JsonObject p = plan(q.i("planId"));
            need(p != null, "房源不存在");
            need(in(p, "leaseStatus") != 3, "该房源已出租");
            need(q.m.authenticated, "请先完成实名认证");
            LocalDate start = date(q.s("startTime")), end = date(q.s("endTime"));
            need(end.isAfter(start), "结束日期须晚于开始日期");
            need(months(q.s("paymentWay")) != 0, "请选择支付方式");
            Contract c = new Contract();
            c.id = state.nextId++;
            c.applyNo = "HT" + start.format(DateTimeFormatter.BASIC_ISO_DATE) + c.id;
            c.leaseNo = "ZL" + c.id;
            c.memberId = q.m.id;
            c.planId = q.i("planId");
            c.address = st(p, "address");
            c.rent = price(p);
            c.isFree = q.i("isFree");
            c.isShort = q.i("isShort");
            c.paymentWay = q.s("paymentWay");
            c.startTime = start.toString();
            c.endTime = end.toString();
            c.createTime = now();
            state.contracts.add(c);
            return ok(map("applyNo", c.applyNo, "applyViewLink", base + "contract/view/" + c.applyNo));
        });
        member.put("POST contractLease/leaseSignLink", q -> {
            Contract c = contract(q.m, q.s("applyNo"), 0);
            need(c.status == 0, "合同已签署");
            return ok(base + "contract/sign/" + c.applyNo);
        });
        member.put("POST contract/electronicList", q -> {
            List<Object> rows = new ArrayList<>();
            for (Contract c : state.contracts)
                if (c.memberId == q.m.id && c.status == q.i("status"))
                    rows.add(map("id", c.id, "contractType", c.contractType, "applyNo", c.applyNo, "address", c.address));
            return ok(map("rows", rows, "total", rows.size()));
        });
        member.put("POST contract/getElectronicLink", q -> {
            Contract c = contract(q.m, q.s("applyNo"), q.i("id"));
            String[] links = {"contract/view/", "contract/sign/", "contract/pdf/"};
            need(q.i("type") >= 0 && q.i("type") <= 2, "链接类型错误");
            return ok(base + links[q.i("type")] + c.applyNo + (q.i("type") == 2 ? ".pdf" : ""));
        });
        member.put("POST contractLease/page", q -> {
            List<Object> rows = new ArrayList<>();
            for (Contract c : leases(q.m))
                rows.add(map("leaseId", c.id, "leaseNo", c.leaseNo, "leaseSysNo", c.applyNo, "address", c.address,
                        "status", c.status, "planId", c.planId, "memberId", c.memberId, "memberName", q.m.name,
                        "memberPhone", q.m.phoneNo, "rentPric", c.rent, "startTime", c.startTime, "endTime", c.endTime,
                        "paymentWay", c.paymentWay, "signTime", c.signTime, "contractType", c.contractType));
            return ok(rows);
        });

        // money
        member.put("GET deposit/depositList", q -> {
            List<Deposit> rows = state.deposits.stream().filter(d -> d.memberId == q.m.id).collect(Collectors.toList());
            rows.forEach(this::derive);
            return ok(map("rows", rows, "total", rows.size()));
        });
        member.put("GET bill/depositList", q -> {
            need(q.query.containsKey("payStatus"), "缺少参数 payStatus");
            List<Object> groups = new ArrayList<>();
            for (Contract c : leases(q.m)) {
                List<Bill> items = new ArrayList<>();
                for (Bill b : state.bills)
                    if (b.contractId == c.id && b.status == q.i("payStatus")) {
                        b.isOverDue = b.status == 0 && LocalDate.parse(b.prepaidDate).isBefore(LocalDate.now()) ? 1 : 0;
                        items.add(b);
                    }
                Deposit d = state.deposits.stream().filter(x -> x.contractId == c.id).findFirst().orElse(new Deposit());
                derive(d);
                if (!items.isEmpty()) groups.add(map("address", c.address, "leaseNo", c.leaseNo,
                        "leaseSysNo", c.applyNo, "houseDepositVO", d, "costDetailItemList", items));
            }
            return ok(groups);
        });
        member.put("POST deposit/createLeaseCostDetailPay", q -> {
            List<Integer> ids = q.ints("houseDepositIdList");
            need(!ids.isEmpty(), "请选择要支付的定金");
            double total = 0;
            for (int id : ids) {
                Deposit d = state.deposits.stream().filter(x -> x.id == id && x.memberId == q.m.id).findFirst().orElse(null);
                need(d != null, "定金不存在: " + id);
                need(d.payStatus == 0, "定金已支付: " + id);
                total += d.amount;
            }
            PayOrder o = order(q, total);
            o.houseDepositIds.addAll(ids);
            return ok(map("aliPayResponse", map("aliPaySign", o.aliPaySign, "totalAmount", o.totalAmount)));
        });
        member.put("POST bill/createLeaseCostDetailPay", q -> {
            List<Integer> ids = q.ints("leaseCostDetailIdList");
            need(!ids.isEmpty(), "请选择要支付的账单");
            double total = 0;
            for (int id : ids) {
                Bill b = state.bills.stream().filter(x -> x.leaseCostDetailId == id && x.memberId == q.m.id).findFirst().orElse(null);
                need(b != null, "账单不存在: " + id);
                need(b.status == 0, "账单已支付: " + id);
                total += b.prepaidAmount;
            }
            PayOrder o = order(q, total);
            o.leaseCostDetailIds.addAll(ids);
            o.houseDepositId = q.i("houseDepositId");
            return ok(map("aliPayResponse", map("aliPaySign", o.aliPaySign, "totalAmount", o.totalAmount)));
        });

        // repairs, complaints, owner rooms, files
        member.put("POST repair/save", q -> {
            Repair r = new Repair();
            r.id = state.nextId++;
            r.memberId = q.m.id;
            r.createTime = now();
            fill(r, q);
            state.repairs.add(r);
            return ok(null);
        });
        member.put("POST repair/update", q -> {
            fill(repair(q.m, q.i("id")), q);
            return ok(null);
        });
        member.put("POST repair/delete", q -> {
            List<Integer> ids = q.ints(null);
            need(!ids.isEmpty(), "请选择要删除的报修");
            for (int id : ids) state.repairs.remove(repair(q.m, id));
            return ok(null);
        });
        member.put("POST repair/findByPage", q -> {
            List<Repair> rows = state.repairs.stream().filter(r -> r.memberId == q.m.id && r.repairStatus == q.i("repairStatus"))
                    .collect(Collectors.toList());
            rows.forEach(this::derive);
            return ok(map("rows", rows, "total", rows.size()));
        });
        member.put("POST complaintCustomer/createComplaintCustomer", q -> {
            Complaint c = new Complaint();
            c.contractLeaseId = lease(q.m, q.i("contractLeaseId")).id;
            c.complaintContent = q.s("complaintContent").trim();
            need(!c.complaintContent.isEmpty(), "请输入投诉内容");
            c.id = state.nextId++;
            c.memberId = q.m.id;
            c.contractType = q.i("contractType");
            c.createTime = now();
            state.complaints.add(c);
            return ok(null);
        });
        member.put("POST complaintCustomer/findByPage", q -> {
            List<Complaint> all = state.complaints.stream().filter(c -> c.memberId == q.m.id)
                    .sorted(Comparator.comparingInt((Complaint c) -> c.id).reversed()).collect(Collectors.toList());
            all.forEach(this::derive);
            return ok(page(all, q));
        });
        member.put("POST contractAccountMember/createOwnerRadioRoom", q -> {
            need(!q.s("address").trim().isEmpty(), "请输入地址");
            need(!q.s("linkman").trim().isEmpty(), "请输入姓名");
            need(!q.s("contactMethod").trim().isEmpty(), "请输入联系方式");
            need(q.i("expectRentPrice") > 0, "请输入期望租金");
            JsonObject room = q.o().deepCopy();
            room.addProperty("id", state.nextId++);
            room.addProperty("memberId", q.m.id);
            room.addProperty("createTime", now());
            state.ownerRooms.add(room);
            return ok(null);
        });
        member.put("POST file/upload", q -> {
            need(q.contentType != null && q.contentType.contains("boundary="), "请以 multipart/form-data 上传文件");
            String boundary = q.contentType.substring(q.contentType.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(q.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.substring(0, h).contains("name=\"file_key_1\"")) continue;
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                String name = fn.find() ? fn.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "file";
                name = state.nextId++ + "_" + name;
                state.files.put(name, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                return ok(base + "files/" + name);
            }
            throw new Fail("1001", "请选择要上传的文件");
        });

        // identity
        member.put("POST identityAuthenticate/ocrIdentity", q -> {
            need(!q.s("imgHttpUrl").isEmpty(), "请先上传身份证正面照片");
            // The image is never fetched and every field comes back empty, where an OCR service
            // returns the text it reads from the card.
            return ok(map("name", "", "idNo", "", "address", "", "gender", 0, "nation", ""));
        });
        member.put("POST identityAuthenticate/startAuthentication", q -> {
            need(!q.s("identityFrontPhoto").isEmpty() && !q.s("identityBackPhoto").isEmpty(), "请上传身份证正反面照片");
            need(!q.s("name").trim().isEmpty(), "请输入姓名");
            need(q.s("idNo").matches("\\d{17}[\\dXx]"), "身份证号格式错误");
            need(state.members.stream().noneMatch(x -> x != q.m && x.identity.equalsIgnoreCase(q.s("idNo"))), "该身份证号已被认证");
            Identity r = new Identity();
            r.id = UUID.randomUUID().toString().replace("-", "");
            r.memberId = q.m.id;
            r.name = q.s("name").trim();
            r.idNo = q.s("idNo").toUpperCase();
            r.address = q.s("address");
            r.identityFrontPhoto = q.s("identityFrontPhoto");
            r.identityBackPhoto = q.s("identityBackPhoto");
            r.startFrom = q.i("startFrom");
            state.identities.add(r);
            return ok(map("startAuthUrl", base + "identity/verify/" + r.id));
        });
        member.put("GET identityAuthenticate/isIdentityAuthenticated", q -> ok(q.m.authenticated));
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (state) {
                String path = ex.getRequestURI().getPath();
                if (!path.startsWith("/api/app/v1/")) {
                    serve(ex, path.substring(1));
                    return;
                }
                String key = ex.getRequestMethod() + " " + path.substring(12);
                Req q = new Req();
                q.raw = ex.getRequestBody().readAllBytes();
                q.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) for (String kv : query.split("&")) {
                    String[] p = kv.split("=", 2);
                    q.query.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
                Object reply;
                Api api = open.containsKey(key) ? open.get(key) : member.get(key);
                String token = ex.getRequestHeaders().getFirst("token");
                q.m = token == null ? null : state.members.stream().filter(x -> token.equals(x.token)).findFirst().orElse(null);
                if (api == null) reply = map("code", "1004", "msg", "接口不存在: " + key);
                else if (member.containsKey(key) && q.m == null) reply = map("code", "1003", "msg", "登录已失效，请重新登录");
                else try {
                    if (q.contentType == null || !q.contentType.startsWith("multipart/")) {
                        String text = new String(q.raw, StandardCharsets.UTF_8);
                        q.json = text.isBlank() ? null : gson.fromJson(text, JsonElement.class);
                    }
                    reply = api.call(q);
                } catch (Fail f) {
                    reply = map("code", f.code, "msg", f.getMessage());
                } catch (com.google.gson.JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                    reply = map("code", "1001", "msg", "请求格式错误: " + e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(map("code", "1500", "msg", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The pages and files the API's links point at. */
    private void serve(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        String last = p[p.length - 1];
        byte[] data = null;
        String type = URLConnection.guessContentTypeFromName(last);
        if ((p[0].equals("img") || p[0].equals("video")) && p.length == 2) data = read(last);
        else if (path.equals("static/images/icon/success.png")) data = read("success.png");
        else if (p[0].equals("files") && p.length == 2) data = state.files.get(last);
        else if (p[0].equals("identity") && p.length == 3 && p[1].equals("verify")) {
            Identity r = state.identities.stream().filter(x -> x.id.equals(last)).findFirst().orElse(null);
            if (r != null) {
                Member m = state.members.stream().filter(x -> x.id == r.memberId).findFirst().orElseThrow();
                if (!r.done) {
                    r.done = m.authenticated = true;
                    m.name = r.name;
                    m.identity = r.idNo;
                }
                data = html("实名认证", "<h3>认证成功</h3><p>" + esc(m.name) + "，您的实名认证已完成。</p>"
                        + "<p><a href=\"http://localhost/close\">返回</a></p>"
                        + "<script>setTimeout(function(){location.href='http://localhost/close'},500)</script>");
            }
        } else if (p[0].equals("contract") && p.length == 3) {
            Contract c = state.contracts.stream().filter(x -> last.equals(x.applyNo)
                    || p[1].equals("pdf") && last.equals(x.applyNo + ".pdf")).findFirst().orElse(null);
            if (c != null && p[1].equals("view")) data = contractPage(c);
            else if (c != null && p[1].equals("sign")) {
                sign(c);
                data = html("电子签约", "<h3>签署成功</h3><p>合同 " + c.applyNo + " 已签署。</p>"
                        + "<img src=\"http://h5.sandbox.junziqian.com/static/images/icon/success.png\" width=\"48\">");
            } else if (c != null && p[1].equals("pdf")) data = pdf(c);
        }
        if (data == null) send(ex, 404, "text/plain; charset=utf-8", ("没有找到: /" + path).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type != null ? type : p[0].equals("files") ? "application/octet-stream" : "text/html; charset=utf-8", data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    // ---- helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object body) {
        Map<String, Object> m = map("code", "1000", "msg", "成功");
        if (body != null) m.put("body", body);
        return m;
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Fail("1001", msg);
    }

    static void password(String p) {
        need(p.length() >= 8 && p.length() <= 20, "密码为8~20位");
    }

    static int in(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static String st(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim().substring(0, Math.min(10, s.trim().length())));
        } catch (RuntimeException e) {
            throw new Fail("1001", "日期格式错误: " + s);
        }
    }

    /** Months per bill for a payment choice, -1 for the whole term at once, 0 for an unknown one. */
    static int months(String way) {
        switch (way) {
            case "月付": return 1;
            case "季付": case "1": return 3;
            case "半年付": case "2": return 6;
            case "年付": case "3": return 12;
            case "全付": return -1;
            default: return 0;
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private InputStream resource(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) throw new IOException("missing resource stubserver/" + name);
        return in;
    }

    private byte[] read(String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_.-]+") ? StubServer.class.getResourceAsStream("/stubserver/" + name) : null;
        return in == null || name.endsWith(".json") ? null : in.readAllBytes();
    }

    private Member find(String who) {
        return state.members.stream().filter(m -> m.phoneNo.equals(who) || !who.isEmpty() && m.identity.equalsIgnoreCase(who))
                .findFirst().orElse(null);
    }

    private void useCode(String phone, int type, String code) {
        need(code.equals(codes.get(phone + "/" + type)), "验证码错误或已失效");
        codes.remove(phone + "/" + type);
    }

    private JsonObject plan(int id) {
        return state.plans.stream().filter(p -> in(p, "planId") == id).findFirst().orElse(null);
    }

    /** The monthly rent the lists show: the whole flat's for type 1 (整租), the room's for type 2 (合租). */
    static int price(JsonObject p) {
        return in(p, "type") == 1 ? in(p, "selfRentPrice") : in(p, "flatRentPrice");
    }

    private boolean followed(Member m, int planId) {
        return state.favourites.stream().anyMatch(f -> f[0] == m.id && f[1] == planId);
    }

    /** Filters and sorts house plans by the keys the house lists send. */
    private List<JsonObject> houses(List<JsonObject> plans, Req q) {
        Comparator<JsonObject> order;
        switch (q.s("orderByEnum")) {
            case "": order = Comparator.comparingInt(p -> in(p, "planId")); break;
            case "SELFRRENTPRICE_ASC": order = Comparator.comparingInt(StubServer::price); break;
            case "SELFRRENTPRICE_DESC": order = Comparator.comparingInt(StubServer::price).reversed(); break;
            case "AREA_ASC": order = Comparator.comparingDouble(p -> p.get("area").getAsDouble()); break;
            case "AREA_DESC": order = Comparator.comparingDouble((JsonObject p) -> p.get("area").getAsDouble()).reversed(); break;
            default: throw new Fail("1001", "不支持的排序方式: " + q.s("orderByEnum"));
        }
        String qs = q.s("regionQs"), name = q.s("buildingName");
        return plans.stream().filter(p -> Arrays.stream(new String[]{"isShow", "boutique", "type", "isShortRent", "isFree"})
                        .allMatch(k -> !q.has(k) || q.i(k) == in(p, k))
                && (!q.has("minSelfRentPrice") || price(p) >= q.i("minSelfRentPrice"))
                && (!q.has("maxSelfRentPrice") || price(p) <= q.i("maxSelfRentPrice"))
                && (qs.isEmpty() || st(p, "regionQs").equals(qs) || st(p, "regionQs").startsWith(qs + ","))
                && st(p, "appBuildingName").contains(name)).sorted(order).collect(Collectors.toList());
    }

    /** One page (1-based "page", "rows" per page, 10 by default) and the total. */
    private Map<String, Object> page(List<?> all, Req q) {
        int page = Math.max(1, q.i("page")), rows = q.has("rows") ? q.i("rows") : 10;
        need(rows > 0, "每页条数须大于0");
        int from = (int) Math.min(all.size(), (long) (page - 1) * rows);
        return map("rows", all.subList(from, Math.min(all.size(), from + rows)), "total", all.size());
    }

    private Contract contract(Member m, String applyNo, int id) {
        Contract c = state.contracts.stream().filter(x -> applyNo.isEmpty() ? x.id == id : applyNo.equals(x.applyNo))
                .findFirst().orElse(null);
        need(c != null && c.memberId == m.id, "合同不存在");
        return c;
    }

    /** The member's leases: the signed contracts. */
    private List<Contract> leases(Member m) {
        return state.contracts.stream().filter(c -> c.memberId == m.id && c.status == 1).collect(Collectors.toList());
    }

    private Contract lease(Member m, int id) {
        return leases(m).stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail("1001", "请选择合同"));
    }

    private Repair repair(Member m, int id) {
        return state.repairs.stream().filter(r -> r.id == id && r.memberId == m.id).findFirst()
                .orElseThrow(() -> new Fail("1004", "报修记录不存在: " + id));
    }

    private void fill(Repair r, Req q) {
        Contract c = lease(q.m, q.i("contractLeaseId"));
        need(!q.s("repairContent").trim().isEmpty(), "请输入报修内容");
        need(!q.s("easyRepairTime").isEmpty(), "请选择报修时间");
        r.contractLeaseId = c.id;
        r.repairContent = q.s("repairContent").trim();
        r.easyRepairTime = q.s("easyRepairTime");
        r.pictureList = new ArrayList<>();
        JsonElement pics = q.o().get("pictureList");
        if (pics != null && pics.isJsonArray()) for (JsonElement e : pics.getAsJsonArray()) r.pictureList.add(e.getAsString());
    }

    private Member memberOf(int id) {
        return state.members.stream().filter(m -> m.id == id).findFirst().orElse(new Member());
    }

    private Contract contractOf(int id) {
        return state.contracts.stream().filter(c -> c.id == id).findFirst().orElse(new Contract());
    }

    /** Fills a row's names, phone and address from its member and contract, as they are now. */
    private void derive(Object row) {
        if (row instanceof Deposit) {
            Deposit d = (Deposit) row;
            d.memberName = memberOf(d.memberId).name;
            d.memberPhoneNo = memberOf(d.memberId).phoneNo;
            d.houseAddress = contractOf(d.contractId).address;
        } else if (row instanceof Repair) {
            Repair r = (Repair) row;
            r.memberName = memberOf(r.memberId).name;
            r.memberPhoneNo = memberOf(r.memberId).phoneNo;
            r.houseAddress = contractOf(r.contractLeaseId).address;
            r.leaseNo = contractOf(r.contractLeaseId).leaseNo;
        } else if (row instanceof Complaint) {
            Complaint c = (Complaint) row;
            c.memberName = memberOf(c.memberId).name;
            c.memberPhoneNo = memberOf(c.memberId).phoneNo;
            c.houseAddress = contractOf(c.contractLeaseId).address;
            c.leaseNo = contractOf(c.contractLeaseId).leaseNo;
        }
    }

    /** An unpaid Alipay order; only the billing service (not here) could mark it paid. */
    private PayOrder order(Req q, double total) {
        need(q.i("payType") == 1, "暂只支持支付宝支付");
        PayOrder o = new PayOrder();
        o.orderNo = "PAY" + state.nextId++;
        o.memberId = q.m.id;
        o.payType = 1;
        o.totalAmount = Math.round(total * 100) / 100.0;
        // The sign field holds a fixed word instead of an RSA2 signature of the parameters, so the
        // Alipay SDK cannot accept this as a real order.
        o.aliPaySign = "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo
                + "&total_amount=" + String.format(Locale.ROOT, "%.2f", o.totalAmount) + "&sign_type=RSA2&sign=stub";
        state.payOrders.add(o);
        return o;
    }

    /** Signs a contract once: its deposit of one month's rent and its rent bills by the payment choice. */
    private void sign(Contract c) {
        if (c.status == 1) return;
        c.status = 1;
        c.signTime = now();
        JsonObject p = plan(c.planId);
        Deposit d = new Deposit();
        d.id = state.nextId++;
        d.memberId = c.memberId;
        d.contractId = c.id;
        d.housePlanId = c.planId;
        d.roomType = p != null && in(p, "type") == 2 ? 1 : 0;
        d.amount = c.rent;
        d.depositIncomeNo = "DJ" + d.id;
        d.createTime = c.signTime;
        state.deposits.add(d);
        LocalDate s = LocalDate.parse(c.startTime), end = LocalDate.parse(c.endTime);
        int n = months(c.paymentWay), k = 1;
        while (s.isBefore(end)) {
            LocalDate e = n < 0 || s.plusMonths(n).isAfter(end) ? end : s.plusMonths(n);
            int full = 0;
            while (!s.plusMonths(full + 1).isAfter(e)) full++;
            Bill b = new Bill();
            b.leaseCostDetailId = state.nextId++;
            b.leaseCostDetailNo = c.leaseNo + "-" + k++;
            b.contractId = c.id;
            b.memberId = c.memberId;
            b.houseDepositId = d.id;
            b.classification = "租金";
            b.prepaidDate = b.startTime = s.toString();
            b.endTime = e.minusDays(1).toString();
            b.prepaidAmount = Math.round((c.rent * full + c.rent * ChronoUnit.DAYS.between(s.plusMonths(full), e) / 30.0) * 100) / 100.0;
            state.bills.add(b);
            s = e;
        }
    }

    private byte[] contractPage(Contract c) {
        Member m = memberOf(c.memberId);
        return html("租赁合同", "<h3>房屋租赁合同</h3><p>合同编号：" + c.applyNo + "</p><p>承租人：" + esc(m.name) + "（"
                + esc(m.phoneNo) + "）</p><p>房屋地址：" + esc(c.address) + "</p><p>月租金：" + c.rent + " 元</p><p>租期："
                + c.startTime + " 至 " + c.endTime + "</p><p>支付方式：" + esc(c.paymentWay) + "</p><p>状态："
                + (c.status == 1 ? "已签署（" + c.signTime + "）" : "未签署") + "</p>");
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A one-page PDF of the contract (ASCII text in Helvetica). */
    private static byte[] pdf(Contract c) {
        String text = ("Lease contract " + c.applyNo + "  lease " + c.leaseNo + "  rent " + c.rent + " per month  "
                + c.startTime + " to " + c.endTime + "  " + (c.status == 1 ? "signed " + c.signTime : "unsigned"))
                .replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 11 Tf 40 800 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
