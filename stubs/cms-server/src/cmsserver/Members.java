/*
 * Part of the content-server stand-in (see CmsServer): the members. They lie in data/members.json
 * and are kept for real: login checks the stored password, registering adds a member, edits, binds
 * and password changes change it, and a cancelled account is removed. SMS and mail are outside
 * services: a code (or a mailed password) is made per number or address, kept, printed to the
 * server's log and checked; code(address) reads it. A number whose logins failed three times needs
 * a picture code (pictureCode(mobile), drawn on a picture that is served like an upload) before an
 * SMS code is sent to it.
 */
package cmsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Members {
    /** Failed logins after which an SMS code for the number needs a picture code. */
    private static final int FAILURES_BEFORE_PICTURE = 3;

    private final CmsServer server;
    private final Random random = new Random();
    /** The last code sent to each mobile number, or the last password mailed to each address. */
    private final Map<String, String> sent = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, String> pictures = new HashMap<>();

    Members(CmsServer server) {
        this.server = server;
        server.module("member/cloudlogin", this::login);
        server.module("member/loginout", p -> new JSONObject().fluentPut("memberid", member(p).getString("memberid")));
        server.module("member/getmember", p -> new JSONObject().fluentPut("message", "success")
                .fluentPut("bind", member(p).containsKey("password")).fluentPut("info", shown(member(p))));
        server.module("member/needcaptcha", this::needPicture);
        server.module("member/checkcaptcha", p -> checkPicture(p.get("mobile"), p.get("captcha")));
        server.module("member/captcha", p -> sendCode(unused(p.get("mobile"), "该手机号已注册"), p));
        server.module("member/regist", this::register);
        server.module("member/resendsms", p -> sendCode(registered(p.get("mobile")), p));
        server.module("member/verifymobile", p -> sendCode(registered(p.get("mobile")), p));
        server.module("member/validsms", p -> checked(p.get("mobile"), p.get("code")));
        server.module("member/checkphone", p -> checked(p.get("account"), p.get("code")));
        server.module("member/newpw", this::newPassword);
        server.module("member/resetpw", this::resetPassword);
        server.module("member/editpw", this::editPassword);
        server.module("member/editbasic", this::editBasic);
        server.module("member/bindemail", p -> bind(member(p), "email", unused(p.get("account"), "该邮箱已被绑定")));
        server.module("member/bindsms", p -> sendCode(unused(p.get("account"), "该手机号已被绑定"), p));
        server.module("member/bindmobile", p -> bind(member(p), "mobile", checkCode(unused(p.get("account"), "该手机号已被绑定"), p.get("code"))));
        // The avatar comes as the multipart file "thumb", which then holds its URL.
        server.module("member/editthumb", p -> new JSONObject().fluentPut("thumb", bind(member(p), "thumb", p.get("thumb")).getString("thumb")));
        server.module("member/certappend", this::certify);
        // The app asks for a cancellation at member with the module "destroy" and reads the answer
        // under "resetpw" (CmsServer.ANSWER_KEYS).
        server.module("member/destroy", this::cancel);
    }

    /** The last SMS code sent to the number, or the last password mailed to the address (null if none). */
    public synchronized String code(String address) {
        return sent.get(address);
    }

    /** The code on the last picture drawn for the number (null if none). */
    public synchronized String pictureCode(String mobile) {
        return pictures.get(mobile);
    }

    /** The stored member with this mobile number or email, or null. */
    JSONObject byAccount(String account) {
        for (Object each : server.data("members").getJSONArray("members")) {
            JSONObject member = (JSONObject) each;
            if (account != null && !account.isEmpty() && (account.equals(member.getString("mobile")) || account.equals(member.getString("email")))) {
                return member;
            }
        }
        return null;
    }

    /** The member that the request's memberid names; a failure when there is none. */
    JSONObject member(Map<String, String> params) throws CmsServer.Failure {
        for (Object each : server.data("members").getJSONArray("members")) {
            if (((JSONObject) each).getString("memberid").equals(params.get("memberid"))) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("请先登录");
    }

    /** What the app is told of a member: all but the password. */
    static JSONObject shown(JSONObject member) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(member);
        answer.remove("password");
        return answer;
    }

    private synchronized Object login(Map<String, String> params) throws CmsServer.Failure {
        String account = params.get("account");
        JSONObject member = byAccount(account);
        if (member == null || !member.getString("password").equals(params.get("password"))) {
            failures.merge(account, 1, Integer::sum);
            throw new CmsServer.Failure("账号或密码错误");
        }
        return shown(member);
    }

    /** The account (number or email) when no member holds it yet. */
    private String unused(String account, String failure) throws CmsServer.Failure {
        if (account == null || account.isEmpty()) {
            throw new CmsServer.Failure("请输入账号");
        }
        if (byAccount(account) != null) {
            throw new CmsServer.Failure(failure);
        }
        return account;
    }

    /** The number when a member holds it. */
    private String registered(String mobile) throws CmsServer.Failure {
        if (byAccount(mobile) == null) {
            throw new CmsServer.Failure("该手机号未注册");
        }
        return mobile;
    }

    /** Whether the number needs a picture code, and the address of a fresh picture. */
    private synchronized Object needPicture(Map<String, String> params) {
        String mobile = params.get("mobile");
        boolean need = failures.getOrDefault(mobile, 0) >= FAILURES_BEFORE_PICTURE;
        JSONObject answer = new JSONObject(true).fluentPut("need", need);
        if (need) {
            String code = String.format("%04d", random.nextInt(10000));
            pictures.put(mobile, code);
            answer.put("image", server.storeUpload("captcha.png", picture(code)));
        }
        return answer;
    }

    /** Digits 0-9 in 3x5 dots, a row of three bits each, top row first. */
    private static final int[][] DIGITS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A PNG that shows the code's digits, dark on light. */
    private static byte[] picture(String code) {
        int dot = 6;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage((code.length() * 4 + 1) * dot, 7 * dot,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int column = x / dot - 1;
                int row = y / dot - 1;
                boolean on = column >= 0 && column % 4 < 3 && column / 4 < code.length() && row >= 0 && row < 5
                        && (DIGITS[code.charAt(column / 4) - '0'][row] >> (2 - column % 4) & 1) == 1;
                image.setRGB(x, y, on ? 0x333333 : 0xF2F2F2);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private synchronized Object checkPicture(String mobile, String code) throws CmsServer.Failure {
        if (code == null || !code.equalsIgnoreCase(pictures.get(mobile))) {
            throw new CmsServer.Failure("图形验证码错误");
        }
        return new JSONObject();
    }

    /** Sends a new SMS code to the number; one that needs a picture code needs the right one. */
    synchronized Object sendCode(String mobile, Map<String, String> params) throws CmsServer.Failure {
        if (failures.getOrDefault(mobile, 0) >= FAILURES_BEFORE_PICTURE) {
            checkPicture(mobile, params.get("captcha"));
            failures.remove(mobile);
            pictures.remove(mobile);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sent.put(mobile, code);
        System.out.println("cms-server: SMS to " + mobile + ": 验证码 " + code);
        return new JSONObject();
    }

    /** The number when the code is the last one sent to it. */
    synchronized String checkCode(String mobile, String code) throws CmsServer.Failure {
        if (code == null || code.isEmpty() || !code.equals(sent.get(mobile))) {
            throw new CmsServer.Failure("验证码错误");
        }
        return mobile;
    }

    private Object checked(String mobile, String code) throws CmsServer.Failure {
        checkCode(mobile, code);
        return new JSONObject().fluentPut("message", "success");
    }

    private synchronized Object register(Map<String, String> params) throws CmsServer.Failure {
        String mobile = checkCode(unused(params.get("mobile"), "该手机号已注册"), params.get("code"));
        sent.remove(mobile);
        int last = 1000;
        for (Object each : server.data("members").getJSONArray("members")) {
            last = Math.max(last, ((JSONObject) each).getIntValue("memberid"));
        }
        JSONObject member = new JSONObject(true);
        member.put("memberid", String.valueOf(last + 1));
        member.put("mobile", mobile);
        member.put("email", "");
        member.put("password", params.get("password"));
        member.put("nickname", "用户" + mobile.substring(mobile.length() - 4));
        member.put("thumb", "");
        member.put("cert_state", 0);
        server.data("members").getJSONArray("members").add(member);
        return shown(member);
    }

    private synchronized Object newPassword(Map<String, String> params) throws CmsServer.Failure {
        String mobile = checkCode(params.get("mobile"), params.get("code"));
        sent.remove(mobile);
        byAccount(registered(mobile)).put("password", params.get("password"));
        return new JSONObject();
    }

    /** Mails the member with this email a new password. */
    private synchronized Object resetPassword(Map<String, String> params) throws CmsServer.Failure {
        String email = params.get("account");
        JSONObject member = byAccount(email);
        if (member == null || !email.equals(member.getString("email"))) {
            throw new CmsServer.Failure("该账号不存在");
        }
        String password = String.format("%08d", random.nextInt(100000000));
        member.put("password", password);
        sent.put(email, password);
        System.out.println("cms-server: mail to " + email + ": 您的新密码是 " + password);
        return new JSONObject().fluentPut("type", "email");
    }

    private synchronized Object editPassword(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        if (!member.getString("password").equals(params.get("orgpass"))) {
            throw new CmsServer.Failure("原密码错误");
        }
        member.put("password", params.get("newpass"));
        return new JSONObject();
    }

    /** Sets one field of the profile (nickname, address, area, gender, birthday). */
    private synchronized Object editBasic(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        String key = params.get("key");
        if (key == null || key.isEmpty() || key.equals("memberid") || key.equals("password")) {
            throw new CmsServer.Failure("参数错误");
        }
        member.put(key, params.get("value"));
        return new JSONObject().fluentPut("hasSensitive", 0);
    }

    private synchronized JSONObject bind(JSONObject member, String key, String value) {
        member.put(key, value);
        return shown(member);
    }

    /**
     * Real-name verification: first the name and ID number, then the ID photos (front "zm", back
     * "fm", in hand "sc", each the URL of its uploaded file). With all of them the member waits
     * for a review (cert_state 2).
     */
    private synchronized Object certify(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        if (params.containsKey("truename")) {
            if (params.get("truename").isEmpty() || params.get("id_card_number") == null
                    || !params.get("id_card_number").matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new CmsServer.Failure("请输入正确的姓名和身份证号");
            }
            member.put("truename", params.get("truename"));
            member.put("id_card_number", params.get("id_card_number"));
        }
        for (String photo : new String[]{"zm", "fm", "sc"}) {
            if (params.containsKey(photo)) {
                member.put("id_card_" + photo, params.get(photo));
            }
        }
        if (member.containsKey("truename") && member.containsKey("id_card_zm") && member.containsKey("id_card_fm") && member.containsKey("id_card_sc")) {
            member.put("cert_state", 2);
        }
        return new JSONObject();
    }

    private synchronized Object cancel(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(Map.of("memberid", String.valueOf(params.get("member_id"))));
        server.data("members").getJSONArray("members").remove(member);
        return new JSONObject();
    }
}
