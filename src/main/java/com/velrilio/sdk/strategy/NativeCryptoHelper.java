/*
 * Prepares ad request bodies and reads ad responses. For each load id it chooses between a
 * native-library path and a compress-then-AES path. Its wrappers around native decode and encrypt
 * calls turn failures into an empty string or the unchanged input. It also uploads logs from the
 * native crash directory on a background thread, and keeps a shared static map of load ids that is
 * handed to native code once. On both request and response, the "cp" header set to "1" marks a
 * compressed payload.
 */
package com.velrilio.sdk.strategy;

import android.util.Base64;

import com.obbezo.sdk.CommonNative;
import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.ThreadPool.ThreadPoolFactory;
import com.obbezo.sdk.common.utils.AESUtil;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.squareup.wire.AndroidMessage;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.point.PointEntityWMCrash;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeCryptoHelper {
    /**
     * Becomes 1 after the first successful hand-off of the map to native code; if that native call
     * throws, it stays 0 and the next registration tries again.
     */
    static int initCount = 0;
    public static Map loadIdRecords = new HashMap();


    /**
     * Only a non-null request whose load id passes ischeckCheat gets the native code; every other
     * case gets an empty string.
     */
    public static String getCheatCode(WindMillAdRequest windMillAdRequest) {
        if (windMillAdRequest != null && windMillAdRequest.ischeckCheat(windMillAdRequest.getLoadId())) {
            return CommonNative.PKeJcI();
        }
        return "";
    }

    /**
     * Any exception from the native decode yields an empty string, which callers cannot tell apart
     * from an empty result.
     */
    public static String decodeRewardUrl(byte[] rewardurl) {
        try {
            return CommonNative.rKpET(rewardurl);
        } catch (Exception e) {
            return "";
        }
    }

    // Uploads the saved NDK crash logs in the background and deletes them afterwards
    public static void uploadNdkCrashReports() {
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File fl = new File(CrashReportContext.getNdkCrashDir());
                    if (fl.exists()) {
                        //遍历crash文件夹
                        File[] allFiles = fl.listFiles();
                        for (int i = 0; i < allFiles.length; i++) {
                            final File tf = allFiles[i];
                            String info = CrashReportContext.readCrashLog(tf);
                            WMLogUtil.i("-------NDKCrashReport " + tf.getName());

                            final PointEntityWMCrash mPointEntity = PointEntityWMCrash.NDKCrash(info);
                            try {
                                // A name like ndk_crash_12345.log becomes 12345. A name that does
                                // not parse leaves the crash time unset, but the report is still
                                // sent.
                                String ts = tf.getName().replace("ndk_crash_", "").replace(".log", "");
                                mPointEntity.setCrashTime(Integer.parseInt(ts));
                            } catch (Exception ignored) {
                            }
                            mPointEntity.sendServe();
                            // The file is removed after sending, so a later call does not upload
                            // it again.
                            tf.delete();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * When the load id passes ischeckCheat, the encoded message is compressed and then run through
     * a native call chosen by request type, and "c" and "cp" are set. Any other request type on
     * that path is sent compressed but not natively encrypted. Otherwise the message is
     * compressed, marked with "cp", and then AES-encrypted with encryptkey, with a Base64 nonce
     * placed in "agn".
     */
    public static byte[] encodeRequestBody(final WindMillAdRequest data, byte[] body, final AndroidMessage strRequest, final Map<String, String> headers, String encryptkey) {
        try {
            if (data.ischeckCheat(data.getLoadId())) {
                headers.put("c", getCheatCode(data));
                headers.put("cp", "1");
                long time = System.currentTimeMillis();
                body = PayloadCodec.compress(strRequest.encode());
                WMLogUtil.i("----Request--压缩耗时: " + (System.currentTimeMillis() - time));
                if (strRequest instanceof StrategyRequest2) {
                    body = CommonNative.qRsTuV(data.getLoadId(), body);
                    WMLogUtil.i("----Request--策略请求加密: ");
                } else if (strRequest instanceof WaterfallRequest) {
                    WMLogUtil.i("----Request--瀑布流请求加密: ");
                    body = CommonNative.CdEfGh(data.getLoadId(), body);
                }
            } else {
                body = strRequest.encode();
                body = PayloadCodec.compress(body);
                headers.put("cp", "1");
            }
        } catch (Exception e) {
            headers.remove("cp");
            if (body == null) {
            } else {
                body = strRequest.encode();
            }
        }
        try {
            // On an AES failure, "agn" is removed and the body from the first step is sent as it
            // is.
            if (!data.ischeckCheat(data.getLoadId())) {
                long ts = System.currentTimeMillis();
                headers.put("agn", Base64.encodeToString(AESUtil.generateNonce(), Base64.NO_WRAP));
                body = AESUtil.Encrypt(body, encryptkey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            headers.remove("agn");
        }
        return body;
    }


    /**
     * For load ids that pass ischeckCheat, reqtype 1 or 2 picks a native decode; any other value
     * leaves the bytes as received. Errors in this step are swallowed, and decoding continues with
     * whatever bytes were reached, so a failure shows up later as a ParseError.
     */
    public static Response parseEncryptedResponse(NetworkResponse strResponse, final WindMillAdRequest request, String encryptkey, int reqtype) {
        try {
            byte[] data = strResponse.data;
            if (data == null) {
                return Response.error(new ParseError(strResponse));
            }
            //ndk 解密
            try {
                long ts = System.currentTimeMillis();
                if (request.ischeckCheat(request.getLoadId())) {

                    if (reqtype == 1) {
                        data = CommonNative.WxYzAb(strResponse.data);
                    } else if (reqtype == 2) {
                        data = CommonNative.IjKlMn(strResponse.data);
                    }
                }

                if (strResponse.headers.containsKey("cp") && "1".equals(strResponse.headers.get("cp"))) {
                    data = PayloadCodec.decompress(data);
                } else if (!request.ischeckCheat(request.getLoadId())) {
                    data = strResponse.data;
                }
                WMLogUtil.i("----Request--Response: " + "耗时  " + (System.currentTimeMillis() - ts));
            } catch (Exception e) {
            }
            WaterfallResponse realResponse = (WaterfallResponse) WaterfallResponse.ADAPTER.decode(data);
            try {
                // A uid that fails to decrypt is only printed; the response still succeeds.
                String decUid = AESUtil.DecryptStringServer(realResponse.uid, encryptkey);
                ClientMetadata.getInstance().setUid(decUid);
            } catch (Exception deuidex) {
                deuidex.printStackTrace();
            }
            return Response.success(realResponse, HttpHeaderParser.parseCacheHeaders(strResponse));
        } catch (Exception e) {
            return Response.error(new ParseError(strResponse));
        }
    }


    public static String decodeShowUrl(byte[] showurl) {
        try {
            return CommonNative.QpirKl(showurl);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * If the native call fails, the source bytes come back unchanged instead of an exception being
     * thrown.
     */
    public static byte[] encryptImprBlock(final String loadId, byte[] src, byte[] block) {
        try {
            return CommonNative.OpQrSt(loadId, src, block);
        } catch (Exception e) {
            return src;
        }

    }

    /**
     * Uses the same fallback as encryptImprBlock, with the sign code passed through to the native
     * call.
     */
    public static byte[] encryptImprBlockWithSign(String loadId, String imprsigncode, byte[] src, byte[] block) {
        try {
            return CommonNative.UvWxYz(loadId, imprsigncode, src, block);
        } catch (Exception e) {
            return src;
        }

    }


    public static void registerLoadId(String loadId) {
        try {
            // Registering a load id again replaces its list with a new empty one.
            loadIdRecords.put(loadId, new ArrayList<String>());
            if (initCount == 0) {
                CommonNative.LKiTWa(loadIdRecords);
                initCount += 1;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The result is true whether the native call ran, was skipped or threw.
     */
    public static boolean initNativeLogging() {
        try {
            if (WMLogUtil.isEnableLog) {
                CommonNative.AbcAbc();
            }
        } catch (Exception e) {

        }
        return true;
    }

}
