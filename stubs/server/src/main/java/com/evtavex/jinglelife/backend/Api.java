/*
 * Keeps every record as a Gson object in named tables, and numbers all rows, devices, their
 * settings objects, upload paths and order numbers from one shared counter, nextId, so an id is
 * never reused across tables and a larger id means a later insert. Access follows a chain of
 * links: the request's token gives a user, a member's _user names that user, a device's _member
 * names the member, and a list row's DeviceId names the device, so member(), device() and owned()
 * turn down anything outside the caller's own chain with a not-found Fail. Body keys are matched
 * without regard to case through field(). An SMS code is stored under phone and type, and
 * checkCode removes it once it matches, so each code passes one check. Readings added by the
 * fixture methods carry a _device link and an _id, and heartRateResult compares that _id with the
 * nextId value that startMeasure saved.
 */
package com.evtavex.jinglelife.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the backend stand-in (see {@link BackendServer}): the backend's state (in memory) and its endpoints. Each public method taking a {@link Request} is
 * the endpoint /api/METHOD and returns the reply's Data; a {@link Fail} is the refusal. Rows are kept
 * with the keys of the app's beans; keys starting with "_" are the stand-in's own links and are left
 * out of replies. The other public methods are for a test's own calls (the test fixture).
 */
public class Api {
    /** GetMessageBean.type of the code that each check takes */
    static final int SMS_LOGIN = 1, SMS_BIND = 2, SMS_DEVICE = 3, SMS_NEW_PHONE = 6, SMS_PASSWORD = 7,
            SMS_DEVICE_PHONE = 10;
    static final int MAX_URGENT_CONTACTS = 3;
    static final int MAX_SEARCHES = 10;

    private final JsonObject content;
    private final Random random = new Random();
    private int nextId = 1;
    /** the success Message of the reply being made, when it says more than "OK" */
    String message;

    private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> phones = new HashMap<>();
    private final Map<String, Integer> bindings = new HashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, LinkedList<String>> searches = new HashMap<>();
    private final Map<String, Request.Upload> uploads = new HashMap<>();
    private final Map<Integer, Integer> measureStarts = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonObject> certifications = new HashMap<>();

    Api(JsonObject content) {
        this.content = content;
    }

    // ---------------------------------------------------------------- account

    public JsonElement loginByPassword(Request r) {
        Integer userId = phones.get(r.str("username"));
        if (userId == null || !r.str("password").equals(passwords.get(userId))) {
            throw Fail.bad("手机号或密码错误");
        }
        return loginData(row("users", userId), newToken(userId));
    }

    /** Log-in with an SMS code (type 1); the first one of a phone number creates its account. */
    public JsonElement loginBySms(Request r) {
        String mobile = r.str("mobile");
        checkCode(mobile, SMS_LOGIN, r.str("code"));
        JsonObject user = phones.containsKey(mobile) ? row("users", phones.get(mobile)) : newUser(mobile);
        return loginData(user, newToken(user.get("UserId").getAsInt()));
    }

    public JsonElement thirdPartyLogin(Request r) {
        Integer userId = bindings.get(r.str("tptype") + ":" + r.str("openid"));
        if (userId == null) {
            throw new Fail(Fail.NOT_BOUND, "该账号未绑定手机号");
        }
        return loginData(row("users", userId), newToken(userId));
    }

    /** Binds a QQ/WeChat account to a phone number (SMS code type 2), creating its account if new. */
    public JsonElement thirdPartyBind(Request r) {
        String mobile = r.str("mobile");
        Integer owner = bindings.get(r.str("tptype") + ":" + r.str("openid"));
        if (owner != null && !owner.equals(phones.get(mobile))) {
            throw Fail.bad("该账号已绑定其他手机号");
        }
        checkCode(mobile, SMS_BIND, r.str("code"));
        boolean isNew = !phones.containsKey(mobile);
        JsonObject user = isNew ? newUser(mobile) : row("users", phones.get(mobile));
        if (isNew) {
            putIfGiven(user, "NickName", r.opt("nickname"));
            putIfGiven(user, "Avatar", r.opt("avatar"));
            putIfGiven(user, "Sex", r.opt("sex") == null ? null : r.num("sex"));
        }
        bind(user, r.str("tptype"), r.str("openid"));
        return loginData(user, newToken(user.get("UserId").getAsInt()));
    }

    /** Binds a QQ/WeChat account to the logged-in user. */
    public JsonElement login(Request r) {
        JsonObject user = user(r);
        bind(user, r.str("tptype"), r.str("openid"));
        return loginData(user, r.token);
    }

    public JsonElement refreshLogin(Request r) {
        return loginData(user(r), r.token);
    }

    public JsonElement changePassword(Request r) {
        JsonObject user = user(r);
        int userId = user.get("UserId").getAsInt();
        if (passwords.containsKey(userId) && !passwords.get(userId).equals(r.opt("oldPassword"))) {
            throw Fail.bad("原密码错误");
        }
        checkPassword(r.str("newPassword"));
        setPassword(user, r.str("newPassword"));
        return JsonNull.INSTANCE;
    }

    /** A forgotten password set anew with an SMS code (type 7). */
    public JsonElement resetPassword(Request r) {
        String mobile = r.str("mobile");
        if (!phones.containsKey(mobile)) {
            throw Fail.notFound("账号");
        }
        checkPassword(r.str("newPassword"));
        checkCode(mobile, SMS_PASSWORD, r.str("code"));
        setPassword(row("users", phones.get(mobile)), r.str("newPassword"));
        return JsonNull.INSTANCE;
    }

    public JsonElement sendMessage(Request r) {
        String mobile = text(r.body, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw Fail.bad("手机号格式不正确");
        }
        int length = num(r.body, "length", 6);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        int type = num(r.body, "type", 0);
        smsCodes.put(mobile + "#" + type, code.toString());
        lastCodes.put(mobile, code.toString());
        System.out.println("SMS to " + mobile + ": code " + code + " (type " + type + ")");
        message = "验证码已发送";
        return JsonNull.INSTANCE;
    }

    public JsonElement getMessage(Request r) {
        return sendMessage(r);
    }

    /** Changes the logged-in user's phone number to one that got an SMS code (type 6). */
    public JsonElement changePhone(Request r) {
        JsonObject user = user(r);
        String mobile = r.str("mobile");
        if (phones.containsKey(mobile)) {
            throw Fail.bad("该手机号已注册");
        }
        checkCode(mobile, SMS_NEW_PHONE, r.str("code"));
        phones.remove(user.get("Account").getAsString());
        phones.put(mobile, user.get("UserId").getAsInt());
        user.addProperty("Account", mobile);
        user.addProperty("Mobile", mobile);
        return JsonNull.INSTANCE;
    }

    public JsonElement updateUser(Request r) {
        JsonObject user = user(r);
        copy(r.body, user, "NickName", "Avatar", "Sex", "Birthday", "ProvinceId", "CityId", "AreaId",
                "Province", "City", "Area", "Address", "Remark");
        return JsonNull.INSTANCE;
    }

    public JsonElement uploadFile(Request r) {
        user(r);
        Request.Upload upload = r.uploads.get("img_file");
        if (upload == null) {
            throw Fail.bad("img_file is required");
        }
        String path = "/files/" + r.str("type") + "/" + nextId++ + "/" + upload.fileName;
        uploads.put(path, upload);
        JsonObject data = new JsonObject();
        data.addProperty("FilePath", content.get("base").getAsString() + path.substring(1));
        data.addProperty("FileName", path.substring(1));
        return data;
    }

    public JsonElement uploadImage(Request r) {
        return uploadFile(r);
    }

    Request.Upload upload(String path) {
        return uploads.get(path);
    }

    /** Starts a real-name check: the answer is the address of the check's page, which names its biz_no. */
    public JsonElement zhimaCertify(Request r) {
        JsonObject user = user(r);
        String name = r.str("name");
        String idNo = r.str("idNo").toUpperCase();
        // 0: the screen picked no type, which stands for the ID card (dic IdType 1)
        if (r.num("idType") <= 1 && !isIdCardNumber(idNo)) {
            throw Fail.bad("身份证号码不正确");
        }
        String bizNo = UUID.randomUUID().toString().replace("-", "");
        JsonObject check = new JsonObject();
        check.add("_user", user.get("UserId"));
        check.addProperty("RealName", name);
        check.addProperty("IdCard", idNo);
        certifications.put(bizNo, check);
        return new JsonPrimitive(content.get("base").getAsString() + "pages/certify?biz_no=" + bizNo);
    }

    public JsonElement checkCertifyResult(Request r) {
        JsonObject user = user(r);
        JsonObject check = certifications.get(r.str("bizNo"));
        if (check == null || !check.get("_user").equals(user.get("UserId"))) {
            throw Fail.notFound("认证记录");
        }
        copy(check, user, "RealName", "IdCard");
        user.addProperty("IsCertify", 1);
        user.addProperty("IsIdentity", 1);
        return JsonNull.INSTANCE;
    }

    /** The Mine tab's entries; a certified user's 实名认证 link names their checked name and number. */
    public JsonElement getMineItems(Request r) throws UnsupportedEncodingException {
        JsonObject user = userOrNull(r);
        JsonArray items = content.getAsJsonArray("mineItems").deepCopy();
        for (JsonElement item : items) {
            if (user != null && num(user, "IsCertify", 0) == 1
                    && item.getAsJsonObject().get("Link").getAsString().equals("jinglelife://realname")) {
                item.getAsJsonObject().addProperty("Link", "jinglelife://realname?realname="
                        + URLEncoder.encode(text(user, "RealName"), "UTF-8") + "&idcard=" + URLEncoder.encode(text(user, "IdCard"), "UTF-8"));
            }
        }
        return items;
    }

    public JsonElement postPhoneInfo(Request r) {
        JsonObject info = r.body.deepCopy();
        JsonObject user = userOrNull(r);
        info.add("_user", user == null ? JsonNull.INSTANCE : user.get("UserId"));
        insert("phoneInfo", "Id", info);
        return JsonNull.INSTANCE;
    }

    public JsonElement saveFeedBack(Request r) {
        JsonObject feedback = r.body.deepCopy();
        feedback.add("_user", user(r).get("UserId"));
        feedback.addProperty("AddTime", now());
        insert("feedback", "Id", feedback);
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- content

    public JsonElement welcomeInit(Request r) {
        return content.get("welcomeInit");
    }

    public JsonElement appIndex(Request r) {
        return content.get("appIndex");
    }

    public JsonElement getAbout(Request r) {
        return content.get("about");
    }

    public JsonElement getRegion(Request r) {
        return content.get("regions");
    }

    /** The dictionary rows of every type in "tag". */
    public JsonElement getDicList(Request r) {
        List<String> types = new ArrayList<>();
        JsonElement tags = field(r.body, "tag");
        if (tags != null && tags.isJsonArray()) {
            tags.getAsJsonArray().forEach(tag -> types.add(tag.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("dics", dictionary(types));
        return data;
    }

    public JsonElement getDic(Request r) {
        List<String> types = new ArrayList<>();
        types.add(r.str("codeType"));
        JsonObject data = new JsonObject();
        data.add("dic", dictionary(types));
        return data;
    }

    private JsonArray dictionary(List<String> types) {
        JsonArray rows = new JsonArray();
        content.getAsJsonArray("dics").forEach(dic -> {
            if (types.contains(dic.getAsJsonObject().get("Type").getAsString())) {
                rows.add(dic);
            }
        });
        return rows;
    }

    // ---------------------------------------------------------------- family members

    public JsonElement getFamilyList(Request r) {
        return guardians(user(r));
    }

    public JsonElement getHomeFamilyList(Request r) {
        return guardians(user(r));
    }

    private JsonObject guardians(JsonObject user) {
        List<JsonObject> members = where("members", "_user", user.get("UserId"));
        members.sort((a, b) -> a.get("_sort").getAsInt() - b.get("_sort").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject member : members) {
            JsonObject out = out(member);
            List<JsonObject> devices = where("devices", "_member", member.get("Id"));
            out.add("Device", devices.isEmpty() ? JsonNull.INSTANCE : out(devices.get(0)));
            out.addProperty("DeviceCount", devices.size());
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("Guardians", list);
        return data;
    }

    /** Adds (Id 0) or edits a family member of the logged-in user. */
    public JsonElement saveMember(Request r) {
        JsonObject user = user(r);
        int id = num(r.body, "Id", 0);
        if (id == 0 && text(r.body, "Name") == null) {
            throw Fail.bad("请填写姓名");
        }
        JsonObject member;
        if (id == 0) {
            member = newMember(user);
        } else {
            member = member(user, id);
        }
        copy(r.body, member, "Name", "NexusName", "Avatar", "Mobile", "ProvinceId", "CityId", "AreaId");
        for (JsonObject device : where("devices", "_member", member.get("Id"))) {
            device.add("NexusName", member.get("NexusName"));
        }
        return out(member);
    }

    /** Body {"Sort": "[{id, sort}, ...]"}: the members' order. */
    public JsonElement updateSequence(Request r) {
        JsonObject user = user(r);
        for (JsonElement item : sequence(r)) {
            member(user, num(item.getAsJsonObject(), "id", 0))
                    .addProperty("_sort", num(item.getAsJsonObject(), "sort", 0));
        }
        return JsonNull.INSTANCE;
    }

    private static JsonArray sequence(Request r) {
        String sort = text(r.body, "Sort");
        if (sort == null) {
            throw Fail.bad("Sort is required");
        }
        return new JsonParser().parse(sort).getAsJsonArray();
    }

    /** A new member of the user, sorted last. */
    private JsonObject newMember(JsonObject user) {
        JsonObject member = new JsonObject();
        member.add("_user", user.get("UserId"));
        member.addProperty("_sort", nextId);
        return insert("members", "Id", member);
    }

    private JsonObject member(JsonObject user, int id) {
        JsonObject member = row("members", id);
        if (member == null || !member.get("_user").equals(user.get("UserId"))) {
            throw Fail.notFound("成员");
        }
        return member;
    }

    // ---------------------------------------------------------------- devices

    public JsonElement getDevices(Request r) {
        return wrap("Devices", outAll(userDevices(user(r))));
    }

    public JsonElement getMemberDevices(Request r) {
        JsonObject member = member(user(r), r.num("guardianId"));
        return wrap("Devices", outAll(where("devices", "_member", member.get("Id"))));
    }

    /** Binds a watch (SN) to a member, with an SMS code (type 3) sent to the user's own phone. */
    public JsonElement addDevice(Request r) {
        JsonObject user = user(r);
        JsonObject member = member(user, num(r.body, "GuardianId", 0));
        String sn = text(r.body, "SN");
        if (sn == null) {
            throw Fail.bad("请填写设备号");
        }
        if (!where("devices", "SN", new JsonPrimitive(sn)).isEmpty()) {
            throw Fail.bad("该设备已被绑定");
        }
        if (!where("devices", "_member", member.get("Id")).isEmpty()) {
            throw Fail.bad("该成员已绑定设备");
        }
        checkCode(user.get("Account").getAsString(), SMS_DEVICE, text(r.body, "SmsCode"));
        return out(newDevice(member, sn, text(r.body, "Mobile")));
    }

    private JsonObject newDevice(JsonObject member, String sn, String mobile) {
        JsonObject device = new JsonObject();
        device.add("_member", member.get("Id"));
        int id = nextId++;
        device.addProperty("DeviceId", id);
        device.addProperty("SN", sn);
        device.addProperty("Name", text(member, "Name"));
        device.addProperty("Mobile", mobile);
        device.addProperty("DeviceType", 1);
        device.addProperty("Power", 100);
        device.add("NexusName", member.get("NexusName"));
        device.add("DevicesSetting", setting(id, "IsDisableGps", 0, "IsRefuseStrangeTel", 0, "IsDisableClose", 0,
                "TargetStep", 8000, "IsCloseBluetooth", 0, "IsWear", 1, "IsInit", 1));
        device.add("ElectronFence", setting(id, "Radius", 500));
        device.add("Sedentary", setting(id, "Minute", 60));
        device.add("Charging", setting(id, "PowerPercent", 20));
        device.add("HeartRate", setting(id, "ThresholdDown", 50, "ThresholdUp", 120));
        device.addProperty("Motion", 0);
        device.addProperty("Sleep", "");
        device.addProperty("HeartRateRecent", "");
        device.addProperty("Lat", 0);
        device.addProperty("Lng", 0);
        table("devices").put(id, device);
        return device;
    }

    /** A settings object of a device, switched off, with its own Id. */
    private JsonObject setting(int deviceId, Object... keysAndValues) {
        JsonObject setting = new JsonObject();
        setting.addProperty("Id", nextId++);
        setting.addProperty("DeviceId", deviceId);
        setting.addProperty("IsDisable", 0);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            setting.addProperty((String) keysAndValues[i], (Number) keysAndValues[i + 1]);
        }
        return setting;
    }

    /** Unbinds a watch, with an SMS code (type 3) sent to the user's own phone. */
    public JsonElement removeDevice(Request r) {
        JsonObject user = user(r);
        JsonObject device = device(r, r.num("deviceId"));
        checkCode(user.get("Account").getAsString(), SMS_DEVICE, r.opt("code"));
        table("devices").remove(device.get("DeviceId").getAsInt());
        return JsonNull.INSTANCE;
    }

    public JsonElement updateDevice(Request r) {
        copy(r.body, device(r, num(r.body, "DeviceId", 0)), "Name", "Mobile");
        return JsonNull.INSTANCE;
    }

    /** The watch's own SIM number, with an SMS code (type 10) sent to the user's phone. */
    public JsonElement changeDevicePhone(Request r) {
        JsonObject user = user(r);
        JsonObject device = device(r, r.num("deviceId"));
        checkCode(user.get("Account").getAsString(), SMS_DEVICE_PHONE, r.str("code"));
        device.addProperty("Mobile", r.str("mobile"));
        return JsonNull.INSTANCE;
    }

    public JsonElement saveDeviceSetting(Request r) {
        return saveSetting(r, "DevicesSetting", "Id");
    }

    public JsonElement saveChargingRemind(Request r) {
        return saveSetting(r, "Charging", "DeviceId");
    }

    public JsonElement saveSedentaryRemind(Request r) {
        return saveSetting(r, "Sedentary", "DeviceId");
    }

    public JsonElement saveHeartRateSetting(Request r) {
        return saveSetting(r, "HeartRate", "Id");
    }

    public JsonElement setElectronFence(Request r) {
        return saveSetting(r, "ElectronFence", "DeviceId");
    }

    /** Merges the body into the settings object "name" of the device that the body's "by" key names. */
    private JsonElement saveSetting(Request r, String name, String by) {
        int key = num(r.body, by, 0);
        for (JsonObject device : userDevices(user(r))) {
            JsonObject setting = device.getAsJsonObject(name);
            if (setting.get(by).getAsInt() == key) {
                for (Map.Entry<String, JsonElement> entry : r.body.entrySet()) {
                    String field = canonical(setting, entry.getKey());
                    if (!field.equals("Id") && !field.equals("DeviceId")) {
                        setting.add(field, entry.getValue());
                    }
                }
                return JsonNull.INSTANCE;
            }
        }
        throw Fail.notFound("设备");
    }

    private List<JsonObject> userDevices(JsonObject user) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject member : where("members", "_user", user.get("UserId"))) {
            devices.addAll(where("devices", "_member", member.get("Id")));
        }
        return devices;
    }

    /** A device of one of the logged-in user's members. */
    private JsonObject device(Request r, int deviceId) {
        JsonObject user = user(r);
        JsonObject device = row("devices", deviceId);
        JsonObject member = device == null ? null : row("members", device.get("_member").getAsInt());
        if (member == null || !member.get("_user").equals(user.get("UserId"))) {
            throw Fail.notFound("设备");
        }
        return device;
    }

    // ------------------------------------------------- device lists: do-not-disturb, clocks, contacts

    public JsonElement getAntiDisturbList(Request r) {
        JsonObject device = device(r, r.num("deviceId"));
        return wrap("AvoidDisturb", outAll(where("antiDisturb", "DeviceId", device.get("DeviceId"))));
    }

    public JsonElement saveAntiDisturb(Request r) {
        save(r, "antiDisturb", "IsDisable", "StartTime", "EndTime", "Week");
        return JsonNull.INSTANCE;
    }

    public JsonElement deleteAntiDisturb(Request r) {
        delete(r, "antiDisturb");
        return JsonNull.INSTANCE;
    }

    public JsonElement getFirstTypeClockList(Request r) {
        return clocks(r, 0);
    }

    public JsonElement getSecondTypeClockList(Request r) {
        return clocks(r, 1);
    }

    public JsonElement getThirdTypeClockList(Request r) {
        return clocks(r, 2);
    }

    private JsonElement clocks(Request r, int type) {
        JsonObject device = device(r, r.num("deviceId"));
        JsonArray list = new JsonArray();
        for (JsonObject clock : where("clocks", "DeviceId", device.get("DeviceId"))) {
            if (clock.get("ClockType").getAsInt() == type) {
                list.add(out(clock));
            }
        }
        return wrap("AlarmClock", list);
    }

    public JsonElement updateFirstTypeClock(Request r) {
        return saveClock(r, 0);
    }

    public JsonElement updateSecondTypeClock(Request r) {
        return saveClock(r, 1);
    }

    public JsonElement updateThirdTypeClock(Request r) {
        return saveClock(r, 2);
    }

    private JsonElement saveClock(Request r, int type) {
        JsonObject clock = save(r, "clocks", "IsDisable", "Time", "Week", "Content");
        clock.addProperty("ClockType", type);
        String week = text(clock, "Week");
        for (JsonElement dic : content.getAsJsonArray("dics")) {
            JsonObject row = dic.getAsJsonObject();
            if (row.get("Type").getAsString().equals("RemindRepeatType") && row.get("DicValue").getAsString().equals(week)) {
                clock.add("WeekName", row.get("DisplayName"));
            }
        }
        return JsonNull.INSTANCE;
    }

    public JsonElement deleteClock(Request r) {
        delete(r, "clocks");
        return JsonNull.INSTANCE;
    }

    public JsonElement getContactList(Request r) {
        JsonObject device = device(r, r.num("deviceId"));
        List<JsonObject> contacts = where("contacts", "DeviceId", device.get("DeviceId"));
        contacts.sort((a, b) -> a.get("_sort").getAsInt() - b.get("_sort").getAsInt());
        JsonObject lists = new JsonObject();
        lists.add("Urgent", new JsonArray());
        lists.add("Ordinary", new JsonArray());
        for (JsonObject contact : contacts) {
            lists.getAsJsonArray(contact.get("IsSos").getAsInt() == 1 ? "Urgent" : "Ordinary").add(out(contact));
        }
        return wrap("alarmClock", lists);
    }

    public JsonElement addContact(Request r) {
        int id = num(r.body, "Id", 0);
        JsonElement deviceId = id == 0 ? device(r, num(r.body, "DeviceId", 0)).get("DeviceId")
                : owned(r, "contacts", id).get("DeviceId");
        int urgent = 0;
        for (JsonObject other : where("contacts", "DeviceId", deviceId)) {
            urgent += other.get("IsSos").getAsInt() == 1 && other.get("Id").getAsInt() != id ? 1 : 0;
        }
        if (num(r.body, "IsSos", 0) == 1 && urgent >= MAX_URGENT_CONTACTS) {
            throw Fail.bad("紧急联系人最多" + MAX_URGENT_CONTACTS + "个");
        }
        JsonObject contact = save(r, "contacts", "Avatar", "LinkerName", "Mobile", "Relation", "IsSos");
        if (!contact.has("_sort")) {
            contact.addProperty("_sort", contact.get("Id").getAsInt());
        }
        return JsonNull.INSTANCE;
    }

    public JsonElement deleteContact(Request r) {
        delete(r, "contacts");
        return JsonNull.INSTANCE;
    }

    /** Body {"Sort": "[{id, sort}, ...]"}: the contacts' order. */
    public JsonElement changeSequence(Request r) {
        for (JsonElement item : sequence(r)) {
            JsonObject contact = owned(r, "contacts", num(item.getAsJsonObject(), "id", 0));
            contact.addProperty("_sort", num(item.getAsJsonObject(), "sort", 0));
        }
        return JsonNull.INSTANCE;
    }

    /** Adds (Id 0) or edits a row of a device's list with the given keys of the body. */
    private JsonObject save(Request r, String table, String... keys) {
        int id = num(r.body, "Id", 0);
        JsonObject row;
        if (id == 0) {
            row = new JsonObject();
            row.add("DeviceId", device(r, num(r.body, "DeviceId", 0)).get("DeviceId"));
            copy(r.body, row, keys);
            insert(table, "Id", row);
        } else {
            row = owned(r, table, id);
            copy(r.body, row, keys);
        }
        return row;
    }

    private JsonObject owned(Request r, String table, int id) {
        JsonObject row = row(table, id);
        if (row == null) {
            throw Fail.notFound("记录");
        }
        device(r, row.get("DeviceId").getAsInt());
        return row;
    }

    private void delete(Request r, String table) {
        owned(r, table, r.num("id"));
        table(table).remove(r.num("id"));
    }

    // ---------------------------------------------------------------- addresses

    public JsonElement getAddressList(Request r) {
        return wrap("Consignee", outAll(where("addresses", "_user", user(r).get("UserId"))));
    }

    public JsonElement saveAddress(Request r) {
        JsonObject user = user(r);
        int id = num(r.body, "Id", 0);
        JsonObject address;
        if (id == 0) {
            address = new JsonObject();
            address.add("_user", user.get("UserId"));
            insert("addresses", "Id", address);
        } else {
            address = address(user, id);
        }
        copy(r.body, address, "Linker", "Mobile", "Prov", "City", "Area", "Address", "PostCode", "Email",
                "IsDefault", "Remark");
        address.addProperty("ProvName", regionName(num(address, "Prov", 0)));
        address.addProperty("CityName", regionName(num(address, "City", 0)));
        address.addProperty("AreaName", regionName(num(address, "Area", 0)));
        String mobile = text(address, "Mobile");
        address.addProperty("MobileFormat", mobile != null && mobile.length() == 11
                ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        if (num(address, "IsDefault", 0) == 1) {
            makeDefault(user, address);
        }
        return JsonNull.INSTANCE;
    }

    /** Body {"id": id, "state": 1}. */
    public JsonElement setDefaultAddress(Request r) {
        JsonObject user = user(r);
        makeDefault(user, address(user, num(r.body, "id", 0)));
        return JsonNull.INSTANCE;
    }

    public JsonElement deleteAddress(Request r) {
        JsonObject user = user(r);
        table("addresses").remove(address(user, r.num("id")).get("Id").getAsInt());
        return JsonNull.INSTANCE;
    }

    private void makeDefault(JsonObject user, JsonObject address) {
        for (JsonObject other : where("addresses", "_user", user.get("UserId"))) {
            other.addProperty("IsDefault", other == address ? 1 : 0);
        }
    }

    private JsonObject address(JsonObject user, int id) {
        JsonObject address = row("addresses", id);
        if (address == null || !address.get("_user").equals(user.get("UserId"))) {
            throw Fail.notFound("地址");
        }
        return address;
    }

    private String regionName(int code) {
        for (JsonElement area : content.getAsJsonArray("regions")) {
            if (area.getAsJsonObject().get("Code").getAsInt() == code) {
                return area.getAsJsonObject().get("Name").getAsString();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- articles, search, shop

    /** Body GetArticleListBean: pageindex (from 1), pagesize, tagsid (0: all), keywords, isrecommend. */
    public JsonElement getArticleList(Request r) {
        int tag = num(r.body, "tagsid", 0);
        String keywords = text(r.body, "keywords");
        boolean recommended = num(r.body, "isrecommend", 0) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonElement> group : content.getAsJsonObject("articles").entrySet()) {
            if (tag != 0 && !group.getKey().equals(String.valueOf(tag))) {
                continue;
            }
            for (JsonElement article : group.getValue().getAsJsonArray()) {
                JsonObject row = article.getAsJsonObject();
                if ((keywords == null || text(row, "Title").contains(keywords))
                        && (!recommended || row.get("IsRecommend").getAsInt() == 1)) {
                    found.add(row);
                }
            }
        }
        return wrap("Articles", page(found, num(r.body, "pageindex", 1), num(r.body, "pagesize", 10)));
    }

    public JsonElement getArticles(Request r) {
        return getArticleList(r);
    }

    /** The hot words, and the logged-in user's latest searches. */
    public JsonElement index(Request r) {
        JsonObject user = userOrNull(r);
        JsonArray latelys = new JsonArray();
        if (user != null) {
            searches.getOrDefault(user.get("UserId").getAsInt(), new LinkedList<>()).forEach(latelys::add);
        }
        JsonObject data = new JsonObject();
        data.add("Hots", content.get("hotWords"));
        data.add("Latelys", latelys);
        return data;
    }

    public JsonElement deleteHistory(Request r) {
        JsonObject user = userOrNull(r);
        if (user != null) {
            searches.remove(user.get("UserId").getAsInt());
        }
        return JsonNull.INSTANCE;
    }

    /** Body SearchBean: keyword, type (1 articles, 2 goods), pageindex (from 1), pagesize. */
    public JsonElement search(Request r) {
        String keyword = text(r.body, "keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw Fail.bad("请输入关键词");
        }
        JsonObject user = userOrNull(r);
        if (user != null) {
            LinkedList<String> recent = searches.computeIfAbsent(user.get("UserId").getAsInt(), k -> new LinkedList<>());
            recent.remove(keyword);
            recent.addFirst(keyword);
            while (recent.size() > MAX_SEARCHES) {
                recent.removeLast();
            }
        }
        boolean goods = num(r.body, "type", 1) == 2;
        List<JsonObject> found = new ArrayList<>();
        if (goods) {
            content.getAsJsonArray("goods").forEach(g -> found.add(g.getAsJsonObject()));
        } else {
            content.getAsJsonObject("articles").entrySet().forEach(group ->
                    group.getValue().getAsJsonArray().forEach(a -> {
                        if (!found.contains(a.getAsJsonObject())) {
                            found.add(a.getAsJsonObject());
                        }
                    }));
        }
        found.removeIf(row -> !text(row, goods ? "Name" : "Title").contains(keyword.trim()));
        return wrap(goods ? "GoodsList" : "Articles",
                page(found, num(r.body, "pageindex", 1), num(r.body, "pagesize", 10)));
    }

    public JsonElement getGoods(Request r) {
        List<JsonObject> goods = new ArrayList<>();
        content.getAsJsonArray("goods").forEach(g -> goods.add(g.getAsJsonObject()));
        JsonObject data = content.getAsJsonObject("goodsList").deepCopy();
        data.add("GoodsList", page(goods, r.num("page"), r.num("pageSize")));
        return data;
    }

    /** The shop's index; its cart holds the logged-in user's count of goods in the cart. */
    public JsonElement getShopIndex(Request r) {
        JsonObject index = content.getAsJsonObject("shopIndex").deepCopy();
        JsonObject user = userOrNull(r);
        index.getAsJsonObject("Cart").addProperty("Value", user == null ? 0 : num(user, "CartGoods", 0));
        return index;
    }

    public JsonElement getCartsCount(Request r) {
        return wrap("CartsCount", new JsonPrimitive(num(user(r), "CartGoods", 0)));
    }

    private static JsonArray page(List<JsonObject> rows, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(pageIndex - 1, 0) * pageSize; i < rows.size() && page.size() < pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    // ---------------------------------------------------------------- payment

    /** Code 200 only for a paid order; an unpaid one is refused with its Data all the same. */
    public JsonElement queryWxPayResult(Request r) {
        JsonObject order = orders.get(r.str("sn"));
        if (order == null) {
            throw Fail.notFound("订单");
        }
        JsonObject data = new JsonObject();
        data.addProperty("Url", content.get("base").getAsString() + "pages/order?sn=" + r.str("sn"));
        data.add("Amount", order.get("amount"));
        if (!order.get("paid").getAsBoolean()) {
            throw new Fail(402, "订单未支付", data);
        }
        return data;
    }

    // ---------------------------------------------------------------- watch readings

    public JsonElement heartRate(Request r) {
        JsonObject device = device(r, r.num("deviceId"));
        JsonObject setting = device.getAsJsonObject("HeartRate");
        JsonObject heartRate = new JsonObject();
        heartRate.add("ThresholdDown", setting.get("ThresholdDown"));
        heartRate.add("ThresholdUp", setting.get("ThresholdUp"));
        heartRate.addProperty("HelpUrl", content.get("base").getAsString() + "pages/heartrate");
        heartRate.add("Data", outAll(where("heartRates", "_device", device.get("DeviceId"))));
        return wrap("HeartRate", heartRate);
    }

    /** Asks the watch to measure; its next reading is the result. */
    public JsonElement startMeasure(Request r) {
        measureStarts.put(device(r, r.num("deviceId")).get("DeviceId").getAsInt(), nextId);
        return JsonNull.INSTANCE;
    }

    /** The first reading since startMeasure, value 0 while there is none. */
    public JsonElement heartRateResult(Request r) {
        JsonObject device = device(r, r.num("deviceId"));
        int since = measureStarts.getOrDefault(device.get("DeviceId").getAsInt(), Integer.MAX_VALUE);
        int value = 0;
        for (JsonObject reading : where("heartRates", "_device", device.get("DeviceId"))) {
            if (reading.get("_id").getAsInt() >= since) {
                value = reading.get("Value").getAsInt();
                break;
            }
        }
        return wrap("Value", new JsonPrimitive(value));
    }

    /** The last night's sleep of a member's watch: its span and the minutes of each kind. */
    public JsonElement getSleep(Request r) {
        JsonObject device = memberDevice(r);
        List<JsonObject> segments = where("sleep", "_device", device.get("DeviceId"));
        if (segments.isEmpty()) {
            throw new Fail(Fail.NOT_FOUND, "暂无睡眠数据");
        }
        String night = "";
        for (JsonObject segment : segments) {
            night = segment.get("_night").getAsString().compareTo(night) > 0 ? segment.get("_night").getAsString() : night;
        }
        int[] minutes = new int[3];
        String start = "9";
        String end = "";
        for (JsonObject segment : segments) {
            if (segment.get("_night").getAsString().equals(night)) {
                minutes[segment.get("_kind").getAsInt()] += segment.get("_minutes").getAsInt();
                start = segment.get("_start").getAsString().compareTo(start) < 0 ? segment.get("_start").getAsString() : start;
                end = segment.get("_end").getAsString().compareTo(end) > 0 ? segment.get("_end").getAsString() : end;
            }
        }
        JsonObject sleep = new JsonObject();
        sleep.addProperty("Date", night);
        sleep.addProperty("StartTime", start);
        sleep.addProperty("EndTime", end);
        sleep.addProperty("DeepTime", minutes[0]);
        sleep.addProperty("ShallowTime", minutes[1]);
        sleep.addProperty("SoberTime", minutes[2]);
        sleep.addProperty("TotalTime", minutes[0] + minutes[1]);
        return wrap("Sleep", sleep);
    }

    /** A member's steps per day, with today's distance (km) and energy (kcal) worked out from them. */
    public JsonElement getSportsList(Request r) {
        JsonObject device = memberDevice(r);
        TreeMap<String, Integer> days = new TreeMap<>();
        for (JsonObject reading : where("steps", "_device", device.get("DeviceId"))) {
            days.merge(reading.get("_date").getAsString(), reading.get("_steps").getAsInt(), Integer::sum);
        }
        JsonArray motions = new JsonArray();
        days.forEach((date, steps) -> {
            JsonObject day = new JsonObject();
            day.addProperty("Date", date);
            day.addProperty("StepsCount", steps);
            motions.add(day);
        });
        int steps = days.isEmpty() ? 0 : days.lastEntry().getValue();
        JsonObject motionList = new JsonObject();
        motionList.add("TagsId", content.get("sportsArticleTag"));
        motionList.addProperty("StepsCount", steps);
        motionList.addProperty("Distance", Math.round(steps * 0.7 / 10) / 100.0);
        motionList.addProperty("Energy", Math.round(steps * 0.4) / 10.0);
        motionList.add("Motions", motions);
        return wrap("MotionList", motionList);
    }

    /** The watch's last reported place. */
    public JsonElement locationNow(Request r) {
        List<JsonObject> places = where("locations", "_device", device(r, r.num("deviceId")).get("DeviceId"));
        if (places.isEmpty()) {
            throw new Fail(Fail.NOT_FOUND, "暂无定位信息");
        }
        return out(places.get(places.size() - 1));
    }

    public JsonElement locationInfo(Request r) {
        return locationNow(r);
    }

    private JsonObject memberDevice(Request r) {
        JsonObject member = member(user(r), r.num("guardianId"));
        List<JsonObject> devices = where("devices", "_member", member.get("Id"));
        if (devices.isEmpty()) {
            throw Fail.notFound("设备");
        }
        return devices.get(0);
    }

    // ---------------------------------------------------------------- measuring instrument readings

    public JsonElement saveBloodPressure(Request r) {
        return saveMeasure(r, "BloodPressure");
    }

    public JsonElement saveBloodOxygen(Request r) {
        return saveMeasure(r, "BloodOxygen");
    }

    public JsonElement saveBloodSugar(Request r) {
        return saveMeasure(r, "BloodSugar");
    }

    public JsonElement saveTemperature(Request r) {
        return saveMeasure(r, "Temperature");
    }

    public JsonElement saveEcg(Request r) {
        return saveMeasure(r, "ECG");
    }

    public JsonElement getBloodPressureList(Request r) {
        return measures(r, "BloodPressure");
    }

    public JsonElement getBloodOxygenList(Request r) {
        return measures(r, "BloodOxygen");
    }

    public JsonElement getBloodSugarList(Request r) {
        return measures(r, "BloodSugar");
    }

    public JsonElement getTemperatureList(Request r) {
        return measures(r, "Temperature");
    }

    public JsonElement getEcgList(Request r) {
        return measures(r, "ECG");
    }

    /** A reading saved for the member named by its guardianId. */
    private JsonElement saveMeasure(Request r, String kind) {
        JsonObject reading = r.body.deepCopy();
        reading.remove(canonical(reading, "Id"));
        reading.add("_member", member(user(r), num(r.body, "guardianId", 0)).get("Id"));
        insert(kind, "Id", reading);
        return JsonNull.INSTANCE;
    }

    /** A member's readings of one kind, newest first, a page at a time (pageIndex from 1). */
    private JsonElement measures(Request r, String kind) {
        JsonObject member = member(user(r), r.num("guardianId"));
        List<JsonObject> readings = where(kind, "_member", member.get("Id"));
        java.util.Collections.reverse(readings);
        int pageIndex = r.num("pageIndex");
        int pageSize = r.num("pageSize");
        JsonObject pager = new JsonObject();
        pager.addProperty("PageSize", pageSize);
        pager.addProperty("PageIndex", pageIndex);
        pager.addProperty("Skip", (pageIndex - 1) * pageSize);
        pager.addProperty("Total", readings.size());
        pager.addProperty("PageCount", (readings.size() + pageSize - 1) / pageSize);
        JsonObject data = new JsonObject();
        data.add("Pager", pager);
        data.add(kind, outAll(page(readings, pageIndex, pageSize)));
        return data;
    }

    // ---------------------------------------------------------------- for a test's own calls

    /** The last SMS code sent to a phone number, null if none. */
    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Logs a phone number in (its account made if new, with this password unless null); its token. */
    public synchronized String logIn(String phone, String password) {
        JsonObject user = phones.containsKey(phone) ? row("users", phones.get(phone)) : newUser(phone);
        if (password != null) {
            setPassword(user, password);
        }
        return newToken(user.get("UserId").getAsInt());
    }

    /** Adds a family member to the token's user; its Id. */
    public synchronized int addMember(String token, String name, String nexusName) {
        JsonObject member = newMember(row("users", tokens.get(token)));
        member.addProperty("Name", name);
        member.addProperty("NexusName", nexusName);
        return member.get("Id").getAsInt();
    }

    /** Binds a watch to a member; its DeviceId. */
    public synchronized int addDevice(int memberId, String sn, String mobile) {
        return newDevice(row("members", memberId), sn, mobile).get("DeviceId").getAsInt();
    }

    /** A heart-rate reading that the watch sent ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void addHeartRate(int deviceId, String time, int value) {
        JsonObject reading = reading(deviceId, "heartRates");
        reading.addProperty("CollectTime", time);
        reading.addProperty("Value", value);
        row("devices", deviceId).addProperty("HeartRateRecent", String.valueOf(value));
    }

    /** Whether the app has asked this watch to measure (startMeasure): the watch's cue to send a reading. */
    public synchronized boolean measureStarted(int deviceId) {
        return measureStarts.containsKey(deviceId);
    }

    /**
     * A sleep span that the watch sent ("yyyy-MM-dd HH:mm:ss"), kind 0 deep, 1 light, 2 awake; spans
     * ending on one day make that day's night.
     */
    public synchronized void addSleep(int deviceId, String start, String end, int kind) {
        JsonObject reading = reading(deviceId, "sleep");
        reading.addProperty("_start", start);
        reading.addProperty("_end", end);
        reading.addProperty("_kind", kind);
        reading.addProperty("_night", end.substring(0, 10));
        reading.addProperty("_minutes", (parse(end).getTime() - parse(start).getTime()) / 60000);
        long total = 0;
        for (JsonObject span : where("sleep", "_device", new JsonPrimitive(deviceId))) {
            total += span.get("_night").getAsString().equals(end.substring(0, 10)) && span.get("_kind").getAsInt() < 2
                    ? span.get("_minutes").getAsLong() : 0;
        }
        row("devices", deviceId).addProperty("Sleep", total / 60 + ":" + total % 60);
    }

    /** Steps that the watch counted on a day ("yyyy-MM-dd"). */
    public synchronized void addSteps(int deviceId, String date, int steps) {
        JsonObject reading = reading(deviceId, "steps");
        reading.addProperty("_date", date);
        reading.addProperty("_steps", steps);
        int today = 0;
        for (JsonObject day : where("steps", "_device", new JsonPrimitive(deviceId))) {
            today += day.get("_date").getAsString().equals(date) ? day.get("_steps").getAsInt() : 0;
        }
        row("devices", deviceId).addProperty("Motion", today);
    }

    /** A place that the watch reported. */
    public synchronized void addLocation(int deviceId, double lat, double lng, String address, String time) {
        JsonObject reading = reading(deviceId, "locations");
        reading.addProperty("Lat", lat);
        reading.addProperty("Lng", lng);
        reading.addProperty("Address", address);
        reading.addProperty("Time", time);
        row("devices", deviceId).addProperty("Lat", lat);
        row("devices", deviceId).addProperty("Lng", lng);
    }

    private JsonObject reading(int deviceId, String table) {
        JsonObject reading = new JsonObject();
        reading.addProperty("_device", deviceId);
        return insert(table, "_id", reading);
    }

    /** An order awaiting payment; its sn. */
    public synchronized String addOrder(double amount) {
        String sn = String.valueOf(System.currentTimeMillis()) + nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("amount", amount);
        order.addProperty("paid", false);
        orders.put(sn, order);
        return sn;
    }

    /** Goods put into a user's cart (on the shop's web pages). */
    public synchronized void addToCart(String phone, int count) {
        JsonObject user = row("users", phones.get(phone));
        user.addProperty("CartGoods", num(user, "CartGoods", 0) + count);
    }

    /** Messages that reach the user: the count that their account shows (Message). */
    public synchronized void addMessages(String phone, int count) {
        JsonObject user = row("users", phones.get(phone));
        user.addProperty("Message", num(user, "Message", 0) + count);
    }

    /** Messages that reach the user with their texts: counted, and listed on the user's messages page (MessageLink). */
    public synchronized void addMessages(String phone, String... texts) {
        JsonObject user = row("users", phones.get(phone));
        if (!user.has("_messages")) {
            user.add("_messages", new JsonArray());
        }
        for (String text : texts) {
            user.getAsJsonArray("_messages").add(text);
        }
        addMessages(phone, texts.length);
    }

    /** The list items of the messages page of the user that the page's query names (user=UserId). */
    synchronized String messageItems(String userId) {
        JsonObject user = userId == null || !userId.matches("\\d+") ? null : row("users", Integer.parseInt(userId));
        StringBuilder items = new StringBuilder();
        if (user != null && user.has("_messages")) {
            for (JsonElement text : user.getAsJsonArray("_messages")) {
                items.append("<li>").append(text.getAsString().replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
            }
        }
        return items.toString();
    }

    /** The payment service's word that an order was paid. */
    public synchronized void payOrder(String sn) {
        orders.get(sn).addProperty("paid", true);
    }

    /** A user as stored (with the stand-in's own "_" keys left out), null if the phone has no account. */
    public synchronized JsonObject user(String phone) {
        return phones.containsKey(phone) ? out(row("users", phones.get(phone))) : null;
    }

    /**
     * The stored rows of a table: members, devices, clocks, contacts, antiDisturb, addresses, feedback,
     * phoneInfo, heartRates, BloodPressure, BloodOxygen, BloodSugar, Temperature, ECG, …
     */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        table(table).values().forEach(row -> rows.add(row.deepCopy()));
        return rows;
    }

    // ---------------------------------------------------------------- users and codes

    private JsonObject user(Request r) {
        JsonObject user = userOrNull(r);
        if (user == null) {
            throw new Fail(Fail.FORBIDDEN, "请先登录");
        }
        return user;
    }

    private JsonObject userOrNull(Request r) {
        Integer userId = r.token == null ? null : tokens.get(r.token);
        return userId == null ? null : row("users", userId);
    }

    private JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("Account", phone);
        user.addProperty("Mobile", phone);
        user.addProperty("NickName", "用户" + phone.substring(Math.max(phone.length() - 4, 0)));
        user.addProperty("Avatar", "");
        user.addProperty("Sex", 0);
        user.addProperty("IsPassword", 0);
        user.addProperty("IsQQ", 0);
        user.addProperty("IsWx", 0);
        user.addProperty("IsCertify", 0);
        user.addProperty("Message", 0);
        user.addProperty("Timeout", 10000);
        insert("users", "UserId", user);
        user.addProperty("MessageLink", content.get("base").getAsString() + "pages/messages?user=" + user.get("UserId"));
        phones.put(phone, user.get("UserId").getAsInt());
        return user;
    }

    private String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    private static JsonObject loginData(JsonObject user, String token) {
        JsonObject out = out(user);
        out.addProperty("Token", token);
        JsonObject data = new JsonObject();
        data.add("User", out);
        return data;
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) {
            throw Fail.bad("密码至少6位");
        }
    }

    private void setPassword(JsonObject user, String password) {
        passwords.put(user.get("UserId").getAsInt(), password);
        user.addProperty("IsPassword", 1);
    }

    private void bind(JsonObject user, String tptype, String openid) {
        Integer owner = bindings.get(tptype + ":" + openid);
        if (owner != null && owner != user.get("UserId").getAsInt()) {
            throw Fail.bad("该账号已绑定其他手机号");
        }
        bindings.put(tptype + ":" + openid, user.get("UserId").getAsInt());
        user.addProperty(tptype.toLowerCase().contains("qq") ? "IsQQ" : "IsWx", 1);
    }

    /** A code is good once: the last one sent to that phone for that purpose. */
    private void checkCode(String mobile, int type, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile + "#" + type))) {
            throw Fail.bad("验证码错误");
        }
        smsCodes.remove(mobile + "#" + type);
    }

    /** GB 11643: 17 digits and a check character. */
    static boolean isIdCardNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---------------------------------------------------------------- rows

    private Map<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private JsonObject row(String table, int id) {
        return table(table).get(id);
    }

    private JsonObject insert(String table, String idKey, JsonObject row) {
        int id = nextId++;
        row.addProperty(idKey, id);
        table(table).put(id, row);
        return row;
    }

    private List<JsonObject> where(String table, String key, JsonElement value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table).values()) {
            if (value != null && value.equals(row.get(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A row as replies show it: without the "_" keys. */
    static JsonObject out(JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                out.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return out;
    }

    private static JsonArray outAll(Collection<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(row -> out.add(out(row)));
        return out;
    }

    private static JsonArray outAll(JsonArray rows) {
        JsonArray out = new JsonArray();
        rows.forEach(row -> out.add(out(row.getAsJsonObject())));
        return out;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return data;
    }

    /** Copies the keys (found in any case in "from") into "to". */
    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            JsonElement value = field(from, key);
            if (value != null) {
                to.add(key, value.deepCopy());
            }
        }
    }

    private static void putIfGiven(JsonObject row, String key, Object value) {
        if (value instanceof Number) {
            row.addProperty(key, (Number) value);
        } else if (value != null) {
            row.addProperty(key, value.toString());
        }
    }

    /** A key of a request body, in whatever case its bean wrote it. */
    static JsonElement field(JsonObject body, String key) {
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key) && !entry.getValue().isJsonNull()) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The stored spelling of a key, or the key itself when the row lacks it. */
    private static String canonical(JsonObject row, String key) {
        for (String existing : row.keySet()) {
            if (existing.equalsIgnoreCase(key)) {
                return existing;
            }
        }
        return key;
    }

    static String text(JsonObject body, String key) {
        JsonElement value = field(body, key);
        return value == null ? null : value.getAsString();
    }

    static int num(JsonObject body, String key, int fallback) {
        JsonElement value = field(body, key);
        try {
            return value == null ? fallback : value.getAsInt();
        } catch (NumberFormatException e) {
            throw Fail.bad(key + " must be a number");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("not yyyy-MM-dd HH:mm:ss: " + time);
        }
    }
}
