/*
 * Wraps each server command in a static call. The call fills an input map, wraps it with a
 * transaction id and a command name into a JSON body, and passes it to SpeedDriver.jsonRequest,
 * which hands the reply text to a ResultReceiver. Several replies go unparsed to
 * HomeFragment.__onUserResult together with the caller's listener. The others are parsed with
 * ParseJsonUtil into a bean, and its exception field decides success. Results reach callers
 * through SpeedUtil.OnCompleteListener (putResult values first, then onComplete), through tips,
 * through EventBusUtil events plus cached lists, or through a stored user parameter.
 */
package cloud.dravenix.speedcnx.utils;

import android.content.Context;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.UtransmitApplication;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.fragment.HomeFragment;
import cloud.dravenix.speedcnx.jsonbean.HistoryInfo;
import cloud.dravenix.speedcnx.jsonbean.InParams;
import cloud.dravenix.speedcnx.jsonbean.MovevipQrcode;
import cloud.dravenix.speedcnx.jsonbean.OrderList;
import cloud.dravenix.speedcnx.jsonbean.PayInfo;
import cloud.dravenix.speedcnx.jsonbean.PayurlJson;
import cloud.dravenix.speedcnx.jsonbean.Qrcode;
import cloud.dravenix.speedcnx.jsonbean.ReplyJson;
import cloud.dravenix.speedcnx.jsonbean.RequestJson;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.utils.eventbus.EventBusUtil;

import com.socks.library.KLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功能：基础方法封装类
 */
public class ServiceInterface {

    //usernameStartup
    public static void usernameStartup(String username, String code, final SpeedUtil.OnCompleteListener onComplete) {
        // Starts a session by user name and verification code; the raw reply, like those of the
        // other startup, binding and order-completion calls here, is left to
        // HomeFragment.__onUserResult with onComplete.
        String tid = "1";
        String cmd = "usernameStartup.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();
        String deviceId = DeviceIdUtil.getDeviceId(UIUtils.getContext());

        // A null or empty username falls back to a device-based name: with device id "abc123" the
        // server gets username "device:abc123", while the device field still carries the bare id.
        if (username == null || username.isEmpty()) {
            inMap.put("username", "device:" + deviceId);
        } else {
            inMap.put("username", username);
        }
        inMap.put("device", deviceId);
        inMap.put("client", "android");
        inMap.put("code", code);
        // Concatenating with an empty string turns the version code into the string the map
        // requires, e.g. 57 becomes "57".
        inMap.put("version", "" + SystemUtils.getVersionCode(UIUtils.getContext()));

        // Most methods follow this pattern: build the body with requestJosnStr, then pass it to
        // SpeedDriver.jsonRequest with a receiver for the reply text.
        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                HomeFragment.__onUserResult(data, onComplete);
            }
        });
    }


    //useridStartup
    public static void useridStartup(String userid, final SpeedUtil.OnCompleteListener onComplete) {
        // Same reply handling as usernameStartup, but the user is named by id, so no code is sent
        // and no fallback name is built.
        String tid = "2";
        String cmd = "useridStartup.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();


        inMap.put("userid", userid);
        inMap.put("device", DeviceIdUtil.getDeviceId(UIUtils.getContext()));
        inMap.put("client", "android");
        inMap.put("version", "" + SystemUtils.getVersionCode(UIUtils.getContext()));

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                HomeFragment.__onUserResult(data, onComplete);
            }
        });
    }

    /**
     * Requests a startup QR code for this device; on success the listener receives "loginurl" and
     * "startupid", the latter matching the startupid parameter qrcodeStartup takes.
     */
    public static void getQRCode(Context context, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "3";
        String cmd = "getStartupQrcode.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("device", DeviceIdUtil.getDeviceId(context));
        inMap.put("client", "android");
        inMap.put("version", "" + SystemUtils.getVersionCode(context));

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String data) {
                // Parsing and the listener call happen inside a Runnable posted to the main thread
                // handler, so listener code runs on that handler's thread.
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Qrcode qrcode = ParseJsonUtil.jsonToClass(data, Qrcode.class);

                        String exceptionStr = qrcode.getException();
                        // A non-empty exception string means failure and only onComplete(false) is
                        // sent; null or "" counts as success, and the out object is then read for
                        // the URL and id.
                        if (exceptionStr != null && exceptionStr.length() > 0) {
                            if (onComplete != null) {
                                onComplete.onComplete(false);
                            }
                        } else {
                            if (onComplete != null) {
                                onComplete.putResult("loginurl", qrcode.getOut().getUrl());
                                onComplete.putResult("startupid", qrcode.getOut().getStartupid());
                                onComplete.onComplete(true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the startupid from getQRCode together with the device id; unlike getQRCode it sends no
     * client or version fields.
     */
    public static void qrcodeStartup(Context context, String startupid, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "4";
        String cmd = "qrcodeStartup.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();
        String deviceId = DeviceIdUtil.getDeviceId(context);

        inMap.put("startupid", startupid);
        inMap.put("device", deviceId);

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                HomeFragment.__onUserResult(data, onComplete);
            }
        });
    }

    /**
     * Requests a QR code for the given user id under the getMovevipQrcode command; success yields
     * "url" and "moveid", the latter being the value getMovevipResult takes.
     */
    public static void getMovevipQrcode(Context context, String userid, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "3";
        String cmd = "getMovevipQrcode.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();
        inMap.put("userid", userid);

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String data) {
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MovevipQrcode movevipQrcode = ParseJsonUtil.jsonToClass(data, MovevipQrcode.class);

                        String exceptionStr = movevipQrcode.getException();
                        if (exceptionStr != null && exceptionStr.length() > 0) {
                            if (onComplete != null) {
                                onComplete.onComplete(false);
                            }
                        } else {
                            if (onComplete != null) {
                                // Both values are put before onComplete(true), so a listener can
                                // read them as soon as it is called.
                                onComplete.putResult("url", movevipQrcode.getOut().getUrl());
                                onComplete.putResult("moveid", movevipQrcode.getOut().getMoveid());
                                onComplete.onComplete(true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries the result for a moveid from getMovevipQrcode; all interpretation of the reply is
     * left to HomeFragment.__onUserResult.
     */
    public static void getMovevipResult(Context context, String moveid, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "4";
        String cmd = "getMovevipResult.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("moveid", moveid);

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                HomeFragment.__onUserResult(data, onComplete);
            }
        });
    }

    /**
     * The caller builds the whole input map here; the outcome is only shown as a tip and never
     * returned, so callers cannot react to failure.
     */
    public static void sendVerifyCode(Map<String, String> inMap) {
        String tid = "5";
        String cmd = "sendVerifyCode.SpeedEX.DraveNix";

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String data) {
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Tip texts come from resources of the static BaseComActivity.comActivity,
                        // so that field must be set when the reply is handled.
                        ReplyJson replyJson = ParseJsonUtil.jsonToClass(data, ReplyJson.class);
                        String exception = replyJson.getException();
                        if (exception != null && exception.length() != 0) {
                            // Checks run in order: an "agent-error:" substring anywhere gives the
                            // proxy_error tip, then the business-limit text asks to retry later,
                            // and anything else is a send failure. E.g. "agent-error: timeout"
                            // gives proxy_error.
                            if (exception.contains("agent-error:")) {
                                //中转异常
                                SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.proxy_error));//1.代理接口错误
                            } else {
                                if (replyJson.getException().contains("fail, response code=isv.BUSINESS_LIMIT_CONTROL")) {
                                    SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.code_try_again));//请稍后重试
                                } else {
                                    //验证码服务异常
                                    SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.code_send_fail));//发送失败 验证码服务异常
                                }
                            }
                        } else {
                            //成功
                            SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.code_send_success));//发送验证码成功
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds a user name to an existing user id using a verification code; the reply goes to
     * HomeFragment.__onUserResult.
     */
    public static void bindUsername(String userid, String username, String code, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "6";
        String cmd = "bindUsername.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("userid", userid);
        inMap.put("username", username);
        inMap.put("code", code);

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                HomeFragment.__onUserResult(data, onComplete);
            }
        });
    }


    //订单历史
    public static void getOrders(Context context, final int page) {
        // Fetches one page of orders, ten per page, for the user id cached under "userId"; with
        // nothing cached the id sent is an empty string.
        String tid = "8";
        String cmd = "getOrders.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("userid", CacheUtil.getStringData("userId", ""));
        inMap.put("page", "" + page);
        inMap.put("count", "10");

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);

        // The network check runs before sending; offline, no request is made, only the no-network
        // tip appears and no event is sent.
        if (NetUtils.isNetworkConnected(context)) {
            SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
                @Override
                public void onResult(String data) {
                    // This reply is handled directly in the receiver rather than in a Runnable
                    // posted to the main thread handler.
                    OrderList orderList = ParseJsonUtil.jsonToClass(data, OrderList.class);

                    String exceptionStr = orderList.getException();
                    if (exceptionStr != null && exceptionStr.length() > 0) {
                        // A proxy error becomes an "agenterror" event for subscribers; any other
                        // error shows the order_error tip, and neither path touches the
                        // "ordertemp" cache or sends "orderlist".
                        if (exceptionStr.contains("agent-error")) {
                            //代理服务器异常，请在稍后重试
                            EventBusUtil.sendEvent(new Event("agenterror"));
                        } else {
                            //订单数据获取失败
                            SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.order_error));
                        }
                    } else {
                        //数据获取成功
                        List<OrderList.OutBean.OrdersBean> ordersBeanList = orderList.getOut().getOrders();

                        //有新数据则缓存，否则清空缓存
                        if (ordersBeanList != null && ordersBeanList.size() != 0) {
                            // Every page is stored under the same "ordertemp" key; an empty or
                            // null page writes an empty string there instead.
                            CacheUtil.setDataList("ordertemp", ordersBeanList);
                        } else {
                            CacheUtil.cacheStringData("ordertemp", "");
                        }

                        // The "orderlist" event follows both the stored and the cleared case, so
                        // subscribers must read "ordertemp" to tell a full page from an empty one.
                        EventBusUtil.sendEvent(new Event("orderlist"));
                    }
                }
            });
        } else {
            SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.ts_no_net));//当前网络不可用，请检查网络设置
        }
    }


    //历史记录
    public static void getHistorys(Map<String, String> inMap) {
        // Loads history with a caller-built input map; the user id used for the cache key comes
        // from the "userId" cache entry, not from inMap.
        String tid = "9";
        String cmd = "getHistorys.SpeedEX.DraveNix";

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);

        // Offline, no request is sent and the no-network tip is shown directly.
        if (NetUtils.isNetworkConnected(UIUtils.getContext())) {
            SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
                @Override
                public void onResult(String data) {
                    HistoryInfo historyInfo = ParseJsonUtil.jsonToClass(data, HistoryInfo.class);

                    String exceptionStr = historyInfo.getException();
                    // On error nothing is cached and no "historylist" event is produced; a tip, shown on
                    // the main thread, tells the user.
                    if (exceptionStr != null && exceptionStr.length() > 0) {
                        if (exceptionStr.contains("agent-error")) {
                            //代理服务器异常，请在稍后重试
                            UtransmitApplication.getMainThreadHandler().post(() -> SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试", "Network error, please try later.")));
                        } else {
                            //历史记录获取失败
                            UtransmitApplication.getMainThreadHandler().post(() -> SpeedUtil.showTips(SpeedUtil.getLangString("历史记录获取失败", "Failed to get the history.")));
                        }
                    } else {
                        //数据获取成功
                        List historyList = historyInfo.getOut().getHistorys();

                        String userid = CacheUtil.getStringData("userId", "");
                        // The cache key is per user: with userId "42" the list is stored under
                        // "42historylist", and the "historylist" event then tells subscribers to
                        // read it.
                        CacheUtil.setDataList(userid + "historylist", historyList);
                        EventBusUtil.sendEvent(new Event("historylist"));
                    }
                }
            });
        } else {
            SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.ts_no_net));//当前网络不可用，请检查网络设置
        }
    }


    //nopayOrder  免费兑换会员，或者使用优惠券兑换会员
    public static void nopayOrder(String userid, String couponid, final SpeedUtil.OnCompleteListener onComplete) {
        // Sends point fixed at "0" along with the user and coupon ids; the reply goes to
        // HomeFragment.__onUserResult.
        String tid = "10";
        String cmd = "nopayOrder.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("userid", userid);
        inMap.put("couponid", couponid);
        inMap.put("point", "0");

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                HomeFragment.__onUserResult(data, onComplete);
            }
        });
    }


    /**
     * Creates a payment order and returns its ids through the listener. The map holds Objects
     * because a weixin order nests a payparams map, so the body is built with requestJosnObject
     * instead of requestJosnStr.
     */
    public static void payOrderStart(String userid, String memberid, String cardtype, int memberdays,
                                     String paychannel, String paytype, int payvalue, Map<String, String> payParams, String body, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "11";
        String cmd = "payOrderStart.SpeedEX.DraveNix";
        Map<String, Object> inMap = new HashMap<>();

        inMap.put("userid", userid);
        inMap.put("memberid", memberid);
        inMap.put("cardtype", cardtype);
        // Locale.ENGLISH keeps the digits ASCII whatever the device language, e.g. 30 days is
        // always sent as "30".
        inMap.put("memberdays", String.format(Locale.ENGLISH,"%d", memberdays));
        inMap.put("paychannel", paychannel);
        inMap.put("paytype", paytype);
        inMap.put("payvalue", String.format(Locale.ENGLISH,"%d", payvalue));


        // paychannel must not be null, since equals is called on it. Only the "weixin" channel
        // gets payparams, repeating payvalue as total_fee beside body and appid; other channels
        // send no payparams.
        if (paychannel.equals("weixin") == true) {
            Map<String, String> payparams = new HashMap<>();
            payparams.put("total_fee", String.format(Locale.ENGLISH,"%d", payvalue));
            payparams.put("body", body);
            payparams.put("appid", "WECHAT_APP_ID_PLACEHOLDER");

            inMap.put("payparams", payparams);
        }

        // The payparams map stays nested in the serialized body as a JSON object inside in.
        String requestJson = ServiceInterface.requestJosnObject(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String data) {
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and listener calls run in a Runnable on the main thread handler,
                        // like getQRCode.
                        PayurlJson payurlJson = ParseJsonUtil.jsonToClass(data, PayurlJson.class);

                        String exceptionStr = payurlJson.getException();
                        // On failure the proxy error gets a fixed tip, any other exception text is
                        // shown to the user as received, and the listener then gets
                        // onComplete(false).
                        if (exceptionStr != null && exceptionStr.length() != 0) {
                            //创建支付订单失败
                            if (exceptionStr.contains("agent-error:")) {
                                SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.proxy_error));//1.代理接口错误
                            } else {
                                SpeedUtil.showTips(exceptionStr);
                            }

                            if (onComplete != null) {
                                onComplete.onComplete(false);
                            }
                        } else {
                            //订单创建成功
                            if (onComplete != null) {
                                // Success reports "orderid", plus "notifyurl" and "prepayid" taken
                                // from the nested payinfos object.
                                onComplete.putResult("orderid", payurlJson.getOut().getOrderid());
                                onComplete.putResult("notifyurl", payurlJson.getOut().getPayinfos().getNotifyUrl());
                                onComplete.putResult("prepayid", payurlJson.getOut().getPayinfos().getPrepay_id());
                                onComplete.onComplete(true);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Confirms a finished payment. The body is assembled here rather than through requestJosnStr
     * because it also sets params to the caller's payparams next to the in map; the cmd is
     * therefore not logged.
     */
    public static void payOrderComplete(String userid, String orderid, Map<String, String> payparams, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "12";
        String cmd = "payOrderComplete.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("userid", userid);
        inMap.put("orderid", orderid);

        RequestJson requestJson = new RequestJson();
        requestJson.setTid(tid);
        requestJson.setCmd(cmd);
        requestJson.setParams(payparams);
        requestJson.setIn(inMap);


        String jsonString = ParseJsonUtil.getJson(requestJson, RequestJson.class);

        SpeedDriver.jsonRequest(jsonString, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                HomeFragment.__onUserResult(data, onComplete);
            }
        });
    }


    //payQuery
    public static void payQuery(String orderid, String paychannel, final SpeedUtil.OnCompleteListener onComplete) {
        // Asks for the payment state of orderid on the given channel; on success the paid amount
        // is handed over as the string "payvalue".
        String tid = "13";
        String cmd = "payQuery.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("orderid", orderid);
        inMap.put("paychannel", paychannel);

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String data) {
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PayInfo payInfo = ParseJsonUtil.jsonToClass(data, PayInfo.class);
                        String exception = payInfo.getException();
                        if (exception != null && exception.length() != 0) {
                            if (onComplete != null) {
                                onComplete.onComplete(false);
                            }
                        } else {
                            //成功
                            if (onComplete != null) {
                                // getOut() is read only when a listener exists; without one, a
                                // successful reply has no effect.
                                int payValue = payInfo.getOut().getPayvalue();
                                // Formatting with Locale.ENGLISH keeps the amount in ASCII digits,
                                // e.g. 600 becomes "600".
                                onComplete.putResult("payvalue", String.format(Locale.ENGLISH,"%d", payValue));
                                onComplete.onComplete(true);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Reports a notification id for the user with no listener, so callers get no sign of whether
     * the server accepted it.
     */
    public static void completeNotify(String userid, String notifyid) {
        String tid = "14";
        String cmd = "completeNotify.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("userid", userid);
        inMap.put("notifyid", notifyid);

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String data) {
                //忽略服务器返回的结果
            }
        });
    }


    /**
     * Checks a code for username; on failure the raw exception text is put under "reason" before
     * onComplete(false), so the caller can show or inspect it.
     */
    public static void checkVerifyCode(String username, String code, final SpeedUtil.OnCompleteListener onComplete) {
        String tid = "18";
        String cmd = "checkVerifyCode.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("username", username);
        inMap.put("code", code);

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String data) {
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ReplyJson replyJson = ParseJsonUtil.jsonToClass(data, ReplyJson.class);
                        String exception = replyJson.getException();
                        if (exception != null && !exception.isEmpty()) {
                            if (onComplete != null) {
                                onComplete.putResult("reason", exception);
                                onComplete.onComplete(false);
                            }
                        } else {
                            //成功
                            if (onComplete != null) {
                                onComplete.onComplete(true);
                            }
                        }
                    }
                });
            }
        });
    }


    /**************************** 审核设置 ****************************/

    //检测審核设置
    public static void checkExamine() {
        // Reads the "examine" switch for this client and version. It only ever lowers the stored
        // switch to 0; other replies or no network leave the stored value as it was.
        String tid = "17";
        String cmd = "getServerSwitch.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("client", "android");
        inMap.put("version", "" + SystemUtils.getVersionCode(UIUtils.getContext()));
        inMap.put("name", "examine");

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);

        if (NetUtils.isNetworkConnected(UIUtils.getContext())) {
            SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
                @Override
                public void onResult(String data) {
                    //开关值为空时关闭审核模式
                    if (data.contains("\"out\"") == true && data.contains("\"value\":\"\"") == true) {
                        // The test is plain substring matching on the raw reply:
                        // {"out":{"value":""}} sets 0, but "value": "" with a space after the
                        // colon would not match.
                        SpeedDriver.setUserParamLong("examine", 0L);
                    }
                }
            });
        }
    }

    //检测设备连接情况
    public static void checkDeviceInuse(final SpeedUtil.OnCompleteListener onComplete) {
        // Sends only the device id under the getDeviceUsername command and reduces the reply to a
        // boolean.
        String tid = "21";
        String cmd = "getDeviceUsername.SpeedEX.DraveNix";
        Map<String, String> inMap = new HashMap<>();

        inMap.put("device", DeviceIdUtil.getDeviceId(UIUtils.getContext()));

        String requestJson = ServiceInterface.requestJosnStr(tid, cmd, inMap);
        SpeedDriver.jsonRequest(requestJson, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String data) {
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (onComplete != null) {
                            // The raw reply is searched for "phone:", "qq:", "weixin:" or
                            // "facebook:"; any one found anywhere gives true, e.g. a reply holding
                            // a "phone:" name, while a reply with none of them gives false.
                            if (data.contains("phone:") == true || data.contains("qq:") == true ||
                                    data.contains("weixin:") == true || data.contains("facebook:") == true) {
                                onComplete.onComplete(true);
                            } else {
                                onComplete.onComplete(false);
                            }
                        }
                    }
                });
            }
        });
    }

    //创建基础Json数据(String类型定式)
    public static String requestJosnStr(String tid, String cmd, Map<String, String> inMap) {
        // Every request except payOrderStart and payOrderComplete is built here: tid, cmd and the
        // string map become a RequestJson serialized by ParseJsonUtil.getJson.
        RequestJson requestJson = new RequestJson();
        requestJson.setTid(tid);
        requestJson.setCmd(cmd);
        requestJson.setIn(inMap);


        String jsonString = ParseJsonUtil.getJson(requestJson, RequestJson.class);
        //只记录命令，请求参数可能含验证码等敏感信息
        KLog.v("String请求的数据***" + cmd);

        return jsonString;
    }

    //请求数据格式一
    public static String requestJosnObject(String tid, String cmd, Map<String, Object> inMap) {
        // Same envelope as requestJosnStr but built on InParams, whose in map holds Objects, so a
        // nested map such as payparams becomes a JSON object; nothing is logged here.
        InParams inParams = new InParams();
        inParams.setTid(tid);
        inParams.setCmd(cmd);
        inParams.setIn(inMap);

        String jsonString = ParseJsonUtil.getJson(inParams, InParams.class);
        return jsonString;
    }
}
