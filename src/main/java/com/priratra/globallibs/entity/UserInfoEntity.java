/*
 * Parses a user profile JSON into fields, using opt getters so absent keys become 0 or an empty
 * string, and builds member and sku info only when those objects are present. VIP status comes
 * from an auditor phone check, a Google token passed to setGoogleVIP, or the presence of member
 * info. The tier checks and expiry texts then read skuInfo and vipExpiretime, which is in seconds.
 * storeVIP and getLastVIP keep the token in AppStorage under a fixed key.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseEntity;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.langlibs.R;
import com.priratra.langlibs.StringFunc;

import java.util.Date;

import org.json.JSONObject;

public final class UserInfoEntity extends BaseEntity
{
    /// <summary>UID</summary>
    public int uid;

    /// <summary>昵称</summary>
    public String nickname;

    /// <summary>头像</summary>
    public String headurl;

    /// <summary>手机号</summary>
    public String phone = "";

    /// <summary>微信 unionid 有这个表示已绑定</summary>
    public String wxunionid = "";

    public String editorURL;

    /// <summary>访客 有这个表示临时访客</summary>
    public int visitor = 0;

    public int oldUser = 0;

    public int rateus_pop = 0;

    public int is_rich = 0;

    public int visitorBindTip = 0;

    /// <summary>购买页面挽留关注</summary>
    public Boolean leaveAttention = false;

    /// <summary>Google 订单信息</summary>
    String googleVip;

    /// <summary>会员订阅信息</summary>
    public MemberInfoEntity memberInfo;

    /// <summary>当前会员的sku</summary>
    public SkuInfoEntity skuInfo;

    /// <summary>注册时间</summary>
    public int registerTime;

    public int region;

    /// <summary>会员过期时间</summary>
    public int vipExpiretime;

    public JSONObject jsonobj;

    public UserInfoEntity(JSONObject jsonobj)
    {
        this.jsonobj = jsonobj;

        try
        {
            // optInt and optString return 0 and an empty string for absent keys, so phone and
            // wxunionid stay non-null and hasBindPhone and hasBindWx can call isEmpty without a
            // null check.
            uid = jsonobj.optInt("id");
            nickname = jsonobj.optString("nickname");
            headurl = jsonobj.optString("headurl");
            phone = jsonobj.optString("phone");

            wxunionid = jsonobj.optString("wxunionid");

            visitor = jsonobj.optInt("visitor");
            oldUser = jsonobj.optInt("olduser");
            is_rich = jsonobj.optInt("isrich");
            rateus_pop = jsonobj.optInt("rateus");
            vipExpiretime = jsonobj.optInt("vipexpiretime");
            registerTime = jsonobj.optInt("createtime");
            region = jsonobj.optInt("region");

            JSONObject member = jsonobj.optJSONObject("memberinfo");
            if (member != null)
            {
                memberInfo = new com.priratra.globallibs.entity.MemberInfoEntity(member);

                JSONObject skuinfo = member.optJSONObject("skuinfo");
                if(skuinfo != null){
                    // Reads the same "skuinfo" object that was just checked for null.
                    skuInfo = new com.priratra.globallibs.entity.SkuInfoEntity(member.optJSONObject("skuinfo"));
                }

            }

            // The has checks keep the field defaults when a key is absent; for editorURL this
            // leaves null instead of the empty string optString would return.
            if (jsonobj.has("visitor_bind_tip"))
            {
                visitorBindTip = jsonobj.optInt("visitor_bind_tip");
            }

            if(jsonobj.has("editor")){
                editorURL = jsonobj.optString("editor");
            }

            if (jsonobj.has("payleaveattention"))
            {
                leaveAttention = jsonobj.optBoolean("payleaveattention");
            }
        }
        catch (Exception e)
        {
            // Fields assigned before a failure keep their parsed values and the rest keep their
            // defaults.
            AppUtil.e(e);
        }
    }


    public String getRawStr()
    {
        return jsonobj.toString();
    }

    /**
     * Falls back from nickname to phone to a label plus "-60" plus uid, so uid 42 yields the label
     * followed by "-6042".
     */
    public String getDisplayName()
    {
        if (nickname != null && !nickname.isEmpty())
            return nickname;

        if (phone != null && !phone.isEmpty())
            return phone;

        return UIUtil.getString(R.string.lb_user_u) + "-60" + uid;
    }

    public boolean hasBindWx()
    {
        return !wxunionid.isEmpty();
    }

    public boolean hasBindPhone()
    {
        return !phone.isEmpty();
    }

    public boolean isAuditor(){
        //手机号为空
        if (StringUtil.isEmpty(phone)) {
            return false;
        }

        //判断是否是白名单
        if (phone.contains("15500000000")){
            return true;
        }

        return false;
    }

    public boolean isVIP()
    {
        if (isAuditor()) {
            return true;
        }

        // googleVip is never read from the JSON; only setGoogleVIP sets it.
        if (googleVip != null)
            return true;

        return memberInfo != null;
    }

    public boolean isYearVIP(){
        // Tier checks require VIP status and a sku, then match a substring of the sku title.
        if (!isVIP() || skuInfo == null) return false;

        //判断是否包含年会员
        return skuInfo.title.contains("年会员");
    }

    public boolean isMonthVIP(){
        if (!isVIP() || skuInfo == null) return false;

        //判断是否包含季会员
        return skuInfo.title.contains("季会员");
    }

    public void setGoogleVIP(String token)
    {
        // The token is persisted before the field is set, so getLastVIP sees it from then on.
        storeVIP(token);
        googleVip = token;
    }


    /**
     * 获取会员描述
     */
    public String getExpireDesc()
    {
        // Current time is converted to seconds to match vipExpiretime. The threshold
        // 60*60*24*365*5 is 157,680,000 seconds and fits in an int, so an expiry more than five
        // years away is shown as permanent.
        long now = new Date().getTime() / 1000;
        if (vipExpiretime - now > (60 * 60 * 24 * 365 * 5))
        {
            return StringFunc.getString(R.string.lb_permanent_member);
        }

        // The cast to long comes before multiplying by 1000; a value such as 1,700,000,000 times
        // 1000 would overflow an int.
        return StringFunc.getString(R.string.lb_valid_until) + " : " + HelperFunc.getLocalDateStr((long)vipExpiretime*1000);
    }

    /**
     * 获取会员描述
     */
    public String getExpireDesc2()
    {
        // Uses the same five-year threshold as getExpireDesc but returns fixed text instead of
        // string resources.
        long now = new Date().getTime() / 1000;
        if (vipExpiretime - now > (60 * 60 * 24 * 365 * 5))
        {
            return "长期";
        }

        return HelperFunc.getLocalDateStr((long)vipExpiretime*1000) + "到期";
    }

    public String getExpireDesc3(){

        // Without a sku this gives the same result as getExpireDesc.
        if (skuInfo == null) {
            return getExpireDesc();
        }

        long now = new Date().getTime() / 1000;

        //本地日期
        String localDate = HelperFunc.getLocalDateStr((long)vipExpiretime*1000);
        if (vipExpiretime - now > (60 * 60 * 24 * 365 * 5)) {
            localDate = StringFunc.getString(R.string.lb_long_term);
        }

        //有效期
        localDate = StringFunc.getString(R.string.lb_valid_until) + ": " + localDate;

        return skuInfo.title + " " + localDate;
    }
    /**
     * 获取会员描述
     */
    public String getExpireDesc4()
    {

        if (skuInfo == null) {
            return getExpireDesc();
        }

        long now = new Date().getTime() / 1000;

        //本地日期
        String localDate = HelperFunc.getLocalDateStr((long)vipExpiretime*1000);
        if (vipExpiretime - now > (60 * 60 * 24 * 365 * 5)) {
            localDate = StringFunc.getString(R.string.lb_long_term);
        }

        String title = skuInfo.title;
        // Only these exact titles are shortened; any other title is shown unchanged.
        if (title.equals("购买1月")) {
            title = "月会员";
        } else if (title.equals("购买1年") || title.equals("买1年送1年")) {
            title = "年会员";
        }

        //有效期
        localDate = StringFunc.getString(R.string.lb_valid_until) + ": " + localDate;

        return title + " " + localDate;
    }

    /**
     * 获取会员描述
     */
    public String getExpireDesc5(){
        if (skuInfo == null) {
            return getExpireDesc();
        }

        long now = new Date().getTime() / 1000;

        //本地日期
        String localDate = HelperFunc.getLocalDateStr((long)vipExpiretime*1000);
        if (vipExpiretime - now > (60 * 60 * 24 * 365 * 5)) {
            localDate = StringFunc.getString(R.string.lb_long_term);
        }

        //有效期
        localDate = StringFunc.getString(R.string.lb_valid_until) + ": " + localDate;

        return localDate;
    }



    public boolean isLongVip(){
        // Compares the text from getExpireDesc, so this is true only when the expiry is more than
        // five years away.
        return getExpireDesc().equals(StringFunc.getString(R.string.lb_permanent_member));
    }

    public boolean needHide() {

        if (skuInfo == null) {
            return false;
        }

        //判断是否是买1年送1年或永久会员

        return "买1年送1年".equals(skuInfo.title) || "永久会员".equals(skuInfo.title);

    }



    public boolean isVisitor()
    {
        return visitor != 0;
    }

    public boolean isOldUser()
    {
        return oldUser != 0;
    }

    public boolean isRich()
    {
        // Only the exact value 1 counts, whereas the other flag checks accept any non-zero value.
        return is_rich == 1;
    }

    public boolean popRateus()
    {
        return rateus_pop != 0;
    }


    /**
     * Both static helpers share the "member_info" key; getLastVIP only tests that a value is
     * stored, not what it holds.
     */
    public static void storeVIP(String token)
    {
        String key = "member_info";
        AppStorage.putString(key, token);
    }

    public static boolean getLastVIP()
    {
        String key = "member_info";
        return AppStorage.getString(key) != null;
    }
}
