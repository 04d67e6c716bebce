/*
 * Holds the app's shared settings: the server base URLs and the view-type codes. It also holds
 * runtime flags kept as mutable strings, and the lookup from a display name to its channel data
 * path. TINGSHU and TINGXI list, in tab order, the names that the story and opera screens turn
 * into tabs. Every name in either list is a key of CHANNEL_DATA_PATH, so a tab's name can be
 * turned into the path segment that ApiService requests.
 */
package com.solrabex.until;

import java.util.List;
import java.util.Map;

public class Constant {
    /**
     * The content server and the audio server; the system properties solrabex.apiBaseUrl and
     * solrabex.mp3BaseUrl point a run at another server (the stand-in in stubs/).
     */
    public static final String API_BASE_URL = System.getProperty("solrabex.apiBaseUrl", "https://appapi.ore.im/apps/solrabex/");
    /**
     * Matches the "1.0/" prefix hard-coded in every ApiService path; changing one without the
     * other splits them.
     */
    public static final String API_VERSION = "1.0";
    /**
     * Same file name as the one getAppDataApi requests.
     */
    public static final String APPDATA= "appdata.json";
    public static final String MP3_BASE_URL = System.getProperty("solrabex.mp3BaseUrl", "https://solrabex.ore.im/");
    /**
     * View-type codes 0, 1 and 2 must stay distinct, since a list adapter tells rows apart by
     * them.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * Not final, unlike the fields above, so code can overwrite these at run time. The flags hold
     * "0" as their starting value, as strings rather than booleans.
     */
    public static String AP_VERSION = "1.0";
    public static String AD_CODE = "";
    public static String STOP_OLD_VERSION = "0";
    public static String SHOW_AD = "0";
    public static String ABOUT_AD = "0";
    /**
     * Built with Map.ofEntries, so the map is immutable and a repeated key throws when the class
     * loads. A name with no entry looks up as null. Its 64 entries are the 8 TINGSHU names, which
     * map to one-segment paths, and the 56 TINGXI names, which map to two-segment paths under
     * xiju/ or quyi/. For example, the first TINGXI name maps to "xiju/jingju".
     */
    public static final Map<String, String> CHANNEL_DATA_PATH = Map.ofEntries(
            Map.entry("评书", "pingshu"),
            Map.entry("有声小说", "youshengxiaoshuo"),
            Map.entry("多人有声剧", "duorenyoushengju"),
            Map.entry("广播剧", "guangboju"),
            Map.entry("DM广播剧", "dmguangboju"),
            Map.entry("BH广播剧", "bhguangboju"),
            Map.entry("相声", "xiangsheng"),
            Map.entry("小品", "xiaopin"),


            Map.entry("京剧", "xiju/jingju"),
            Map.entry("豫剧", "xiju/yuju"),
            Map.entry("粤剧", "xiju/yueju"),
            Map.entry("越剧", "xiju/yueju2"),
            Map.entry("姚剧", "xiju/yaoju"),
            Map.entry("芗剧", "xiju/xiangju"),
            Map.entry("扬剧", "xiju/yangju"),
            Map.entry("锡剧", "xiju/xiju"),
            Map.entry("坠剧", "xiju/zhuiju"),
            Map.entry("绍剧", "xiju/shaoju"),
            Map.entry("婺剧", "xiju/wuju"),
            Map.entry("曲剧", "xiju/quju"),
            Map.entry("秦腔", "xiju/qinqiang"),
            Map.entry("吕剧", "xiju/lvju"),
            Map.entry("蒲剧", "xiju/puju"),
            Map.entry("评剧", "xiju/pingju"),
            Map.entry("晋剧", "xiju/jinju"),
            Map.entry("潮剧", "xiju/chaoju"),
            Map.entry("昆剧(曲)", "xiju/kunju"),
            Map.entry("楚剧", "xiju/chuju"),
            Map.entry("沪剧", "xiju/huju"),
            Map.entry("淮剧", "xiju/huaiju"),
            Map.entry("赣剧", "xiju/ganju"),
            Map.entry("庐剧", "xiju/luju"),
            Map.entry("川剧", "xiju/chuanju"),
            Map.entry("花鼓戏", "xiju/huaguxi"),
            Map.entry("黄梅戏", "xiju/huangmeixi"),
            Map.entry("柳琴戏", "xiju/liuqinxi"),
            Map.entry("淮海戏", "xiju/huaihaixi"),
            Map.entry("眉户戏", "xiju/meihuxi"),
            Map.entry("皮影戏", "xiju/piyingxi"),
            Map.entry("采茶戏", "xiju/caichaxi"),


            Map.entry("祁东渔鼓", "quyi/qidongyugu"),
            Map.entry("山东茂腔", "quyi/shandongmaoqiang"),
            Map.entry("山东快书", "quyi/shandongkuaishu"),
            Map.entry("陕北说书", "quyi/shanbeishuoshu"),
            Map.entry("山东梆子", "quyi/shandongbangzi"),
            Map.entry("上党梆子", "quyi/shangdangbangzi"),
            Map.entry("河北梆子", "quyi/hebeibangzi"),
            Map.entry("大鼓书", "quyi/dagushu"),
            Map.entry("二人转", "quyi/errenzhuan"),
            Map.entry("二夹弦", "quyi/erjiaxian"),
            Map.entry("河南越调", "quyi/henanyuediao"),
            Map.entry("永年西调", "quyi/yongnianxidiao"),
            Map.entry("老调(保定)", "quyi/laodiao"),
            Map.entry("温州鼓词", "quyi/wenzhouguci"),
            Map.entry("河南坠子", "quyi/henanzhuizi"),
            Map.entry("莲花落", "quyi/lianhualao"),
            Map.entry("琴书", "quyi/qinshu"),
            Map.entry("胡琴", "quyi/huqin"),
            Map.entry("柳腔", "quyi/liuqiang"),
            Map.entry("大调曲", "quyi/dadiaoqu"),
            Map.entry("小调", "quyi/xiaodiao"),
            Map.entry("道情", "quyi/daoqing"),
            Map.entry("弹词", "quyi/tanci"),
            Map.entry("其他", "quyi/qita")
    );
    /**
     * Tab order for the story section; all 8 names are CHANNEL_DATA_PATH keys with one-segment
     * paths.
     */
    public static final List<String> TINGSHU = List.of("评书", "有声小说", "多人有声剧", "广播剧", "DM广播剧", "BH广播剧", "相声", "小品");
    /**
     * Tab order for the opera section, drawn from the xiju and quyi paths; each string must match
     * a CHANNEL_DATA_PATH key character for character, including the parentheses.
     */
    public static final List<String> TINGXI = List.of(
            "京剧", "豫剧", "粤剧", "越剧", "姚剧",
            "芗剧", "扬剧", "锡剧", "坠剧", "绍剧",
            "婺剧", "曲剧", "秦腔", "吕剧", "蒲剧",
            "评剧", "晋剧", "潮剧", "昆剧(曲)", "楚剧",
            "沪剧", "淮剧", "赣剧", "庐剧", "川剧",
            "花鼓戏", "黄梅戏", "柳琴戏", "淮海戏", "眉户戏",
            "皮影戏", "采茶戏", "祁东渔鼓", "山东茂腔", "山东快书",
            "陕北说书", "山东梆子", "上党梆子", "河北梆子", "大鼓书",
            "二人转", "二夹弦", "河南越调", "永年西调", "老调(保定)",
            "温州鼓词", "河南坠子", "莲花落", "琴书", "胡琴",
            "柳腔", "大调曲", "小调", "道情", "弹词",
            "其他"
    );
}
