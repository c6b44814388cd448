/*
 * Looks up localized string resources through the context in AppInfo.appContext, which must be set
 * before any method here runs. Both getString overloads turn the escaped bold tags stored in
 * resources back into literal <b> and </b>. The int overload also fills %s-style placeholders,
 * resolving Integer arguments as further string resources. The one-line getters each bind one
 * fixed resource ID to that overload. getSkuTitle and getDurationDesc pick a membership label by
 * searching the SKU text for fixed Chinese keywords.
 */
package com.priratra.langlibs;

import android.content.Context;
import android.content.res.Resources;

import com.priratra.globallibs.AppInfo;

import java.util.Map;

public class StringFunc {
    /**
     * Maps the escaped bold tags to literal tags. The two keys never overlap, so the unspecified
     * iteration order of Map.of does not change the result, and replaceAll can take them as
     * regexes because they hold no regex metacharacters.
     */
    public static final Map<String, String> HTML_SYMBOL_MAP = Map.of("&lt;b&gt;", "<b>", "&lt;/b&gt;", "</b>");

    public static Resources getResource() {
        Context context = AppInfo.appContext;
        return context.getResources();
    }

    /**
     * Resolves the resource by name at run time. If no string resource has that name,
     * getIdentifier returns 0 and getString then throws Resources.NotFoundException. No format
     * arguments are applied here.
     */
    public static String getString(String name) {
        Context context = AppInfo.appContext;
        Resources resources = getResource();
        int rid = resources.getIdentifier(name, "string", context.getPackageName());
        String val = resources.getString(rid);
        for (Map.Entry<String, String> entry : HTML_SYMBOL_MAP.entrySet()) {
            if (val.contains(entry.getKey())) {
                val = val.replaceAll(entry.getKey(), entry.getValue());
            }
        }
        return val;
    }

    /**
     * Tag replacement runs before formatting, and every argument is first turned into a String.
     * With no arguments the text comes back unformatted even if it contains placeholders.
     */
    public static String getString(int id, Object... args) {
        Resources resources = getResource();
        String val = resources.getString(id);
        for (Map.Entry<String, String> entry : HTML_SYMBOL_MAP.entrySet()) {
            if (val.contains(entry.getKey())) {
                val = val.replaceAll(entry.getKey(), entry.getValue());
            }
        }
        if (args.length == 0) {
            return val;
        }
        String[] formatArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Any Integer is read as a string resource ID, never as a number: passing 5 would look
            // up resource 5. Numeric values must therefore be passed as strings, as
            // getFilesizeNeedVIP does with sizeMB + "".
            if (args[i] instanceof Integer) {
                int resId = (Integer) args[i];
                formatArgs[i] = resources.getString(resId);
            } else {
                formatArgs[i] = args[i].toString();
            }
        }
        return String.format(val, (Object[]) formatArgs);
    }

    /**
     * This getter and the ones below only bind a fixed resource ID to getString(int, Object...),
     * so their args follow the same rule: Integers are resource IDs and everything else goes
     * through toString.
     */
    public static String getConfirm(Object... args) {
        return getString(R.string.lb_are_you_sure, args);
    }

    public static String getHourPrice(Object... args) {
        return getString(R.string.lb_s_hours, args);
    }

    public static String getYearPrice(Object... args) {
        return getString(R.string.lb_per_year, args);
    }

    public static String getMonthPrice(Object... args) {
        return getString(R.string.lb_per_month, args);
    }

    public static String getQuarterPrice(Object... args) {
        return getString(R.string.lb_per_quarter, args);
    }

    public static String getMoveTo(Object... args) {
        return getString(R.string.btn_move_to, args);
    }

    public static String getNSelected(Object... args) {
        return getString(R.string.lb_selected, args);
    }

    public static String getNPage(Object... args) {
        return getString(R.string.lb_n_page, args);
    }

    public static String getFolderExists(Object... args) {
        return getString(R.string.lb_folder_already_exists, args);
    }

    public static String getVersion(Object... args) {
        return getString(R.string.lb_ver, args);
    }

    public static String getTransferCardForMinutes(Object... args) {
        return getString(R.string.lb_minutes_transfer, args);
    }

    public static String getDiscount(Object... args) {
        return getString(R.string.lb_s_off, args);
    }

    public static String getUploadLimit(Object... args) {
        return getString(R.string.lb_please_upload_under_N, args);
    }

    public static String getExpireDate(Object... args) {
        return getString(R.string.lb_expiration_date, args);
    }

    public static String getLeftMinutes(Object... args) {
        return getString(R.string.lb_left_s, args);
    }

    public static String getFileCount(Object... args) {
        return getString(R.string.lb_s_files, args);
    }

    public static String getSizeMM(Object... args) {
        return getString(R.string.lb_mm, args);
    }

    public static String getCouponDiscountMsg(Object... args) {
        return getString(R.string.msg_coupon_text, args);
    }

    public static String getVCodeTime(Object... args) {
        return getString(R.string.lb_verifycode_time, args);
    }

    public static String getDeleteAccountTip(Object... args) {
        return getString(R.string.msg_delete_account_tip, args);
    }

    public static String getMsgScanTip(Object... args) {
        return getString(R.string.msg_scan_tip, args);
    }

    /**
     * The first keyword found decides, checked in the order 年 (year), 永久 (permanent), 季 (quarter),
     * 月 (month), so a SKU containing both 年 and 月 gets the yearly label. duration == 1 selects the
     * duration wording and any other value the member wording. With no keyword, duration 1 defers
     * to getDurationDesc; otherwise the literal "member" comes back.
     */
    public static String getSkuTitle(String sku, int duration, int unlock_seconds) {
        if (sku.indexOf("年") >= 0) {
            if (duration == 1) {
                return AppInfo.appContext.getString(R.string.lb_year_member_duration);
            }
            return AppInfo.appContext.getString(R.string.lb_yearly_member);
        } else if (sku.indexOf("永久") >= 0) {
            if (duration == 1) {
                return AppInfo.appContext.getString(R.string.lb_permanent_member_duration);
            }
            return AppInfo.appContext.getString(R.string.lb_permanent_member);
        } else if (sku.indexOf("季") >= 0) {
            if (duration == 1) {
                return AppInfo.appContext.getString(R.string.lb_quarter_member_duration);
            }
            return AppInfo.appContext.getString(R.string.lb_quarterly_member);
        } else if (sku.indexOf("月") >= 0) {
            if (duration == 1) {
                return AppInfo.appContext.getString(R.string.lb_month_member_duration);
            }
            return AppInfo.appContext.getString(R.string.lb_monthly_member);
        } else {
            if (duration == 1) {
                return getDurationDesc(sku, unlock_seconds);
            }
            return "member";
        }
    }

    /**
     * New-user gift and refund SKUs get fixed labels, checked in that order. Otherwise
     * unlock_seconds is divided by 60 with integer division, e.g. 150 becomes "2". That text fills
     * lb_hour_singular, whose result is inserted into lb_xxx_sku_package.
     */
    public static String getDurationDesc(String sku, int unlock_seconds) {
        if (sku.indexOf("新用户赠送") >= 0) {
            return AppInfo.appContext.getString(R.string.lb_gifts_for_new_users);
        }
        if (sku.indexOf("返还") >= 0) {
            return AppInfo.appContext.getString(R.string.lb_system_refund);
        }
        String desc1 = unlock_seconds / 60 + "";
        return getString(R.string.lb_xxx_sku_package, getString(R.string.lb_hour_singular, desc1));
    }

    /**
     * sizeMB is concatenated into a String so getString formats it as text instead of treating it
     * as a resource ID.
     */
    public static String getFilesizeNeedVIP(int sizeMB) {
        return getString(R.string.lb_filesize_need_vip, sizeMB + "");
    }

    public static String getMaxsizeLimit(int sizeMB) {
        return getString(R.string.lb_filesize_maxlimit, sizeMB + "");
    }
}
