/*
 * Static HTTP helper that builds requests from the header values held by KeyboardDataBradgeManager
 * and runs each one on its own new thread. getRequest and postRequest both put params into the
 * query string and let createRequest choose the base URL and headers. They then hand off to
 * executeRequest, which first delivers any cached file named by cacheKey, then fetches, and writes
 * and delivers the new body only when it differs from that copy. Callbacks run on the given
 * Handler or, when there is none, on the worker thread. A failed response whose JSON code is 40000
 * also asks vipPageHandler to show its layout before onFailure is called.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * Reset on every createRequest call, so it holds the base of the most recently built request.
     */
    private static String BASE_URL;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * The one HTTP cache on the "responses" folder, shared by every client.
     */
    private static Cache cache;

    /**
     * A new client is made per request, all sharing one Cache object. This HTTP cache lives in
     * "responses" and is separate from the readCache and writeCache files.
     */
    private static synchronized OkHttpClient createOkHttpClient(Context context) {
        // 创建一个缓存对象
        File cacheDirectory = new File(context.getCacheDir(), "responses");
        if (cache == null) {
            // Only the first call's directory is used. The cap passed to OkHttp is 10 * 1024 *
            // 1024 = 10485760 bytes.
            cache = new Cache(cacheDirectory, 10 * 1024 * 1024); // 10 MB
        }

        return new OkHttpClient.Builder()
                .cache(cache) // 设置缓存
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 你可以在这里添加全局拦截器，如日志记录等

                        Request originalRequest = chain.request();
                        Response originalResponse = chain.proceed(originalRequest);

                        return originalResponse;
                    }

                })
                .build();
    }

    private static Request.Builder createRequest(Context context, String url) {

        // Headers are read again for every request, so a change to the bridge's stored headers
        // takes effect on the next call.
        KeyboardDataBradgeManager manager = new KeyboardDataBradgeManager(context);
        Map<String, Object> response = manager.getNetworkHeaders();
        Gson gson = new Gson();
        KeyHttpHeaderModel model = gson.fromJson(gson.toJson(response), KeyHttpHeaderModel.class);
        // An empty or missing base URL from the bridge falls back to Constants.getBaseUrl().
        if (model != null && !TextUtils.isEmpty(model.getBaseUrl())){
            BASE_URL = model.getBaseUrl();
        }else {
            BASE_URL = Constants.getBaseUrl();
        }

        // url already holds the path and query. BASE_URL is joined without a separator, so it must
        // end with a slash for paths such as api/dataEvent.
        String fullUrl = BASE_URL + url;
        // Before the app has sent any headers, the request goes out without them.
        if (response == null || response.isEmpty()) {
            return new Request.Builder().url(fullUrl);
        }
        // Header values come straight from the model. OkHttp's addHeader throws on a null value,
        // so once any headers exist, every field listed here must be set.
        return new Request.Builder()
                .url(fullUrl)
                .addHeader("User-Agent", "Apifox/1.0.0 (https://apifox.com)")
                .addHeader("Authorization", "Bearer " + model.getToken())
                .addHeader("Accept", "*/*")
                .addHeader("Connection", "keep-alive")
                .addHeader("X-Language-Code", model.getLanguage())
                .addHeader("X-Version", model.getVersion())
                .addHeader("X-Bundle-ID", model.getBundleId())
                .addHeader("X-Platform", model.getPlatform())
                .addHeader("X-Channel", model.getChannel())
                .addHeader("X-SystemVersion", model.getSystemVersion())
                .addHeader("X-Model", model.getModel())
                .addHeader("X-IDFA", model.getIdfa())
                .addHeader("X-IDFV", model.getIdfv())
                .addHeader("X-OAID", model.getOaid())
                .addHeader("X-Imei", model.getImei())
                .addHeader("X-Imei2", model.getImei2())
                .addHeader("X-AndroidID", model.getAndroidid());
    }

    /**
     * Values are URL-encoded, keys are appended as they are, and a null value throws on toString.
     * Example: {unique_id=u1, event_type=17} gives "api/dataEvent?unique_id=u1&event_type=17", in
     * HashMap order.
     */
    private static String createUrlWithParams(Context context, String url, Map<String, Object> params) {
        StringBuilder urlBuilder = new StringBuilder(url);

        if (params != null && !params.isEmpty()) {
            urlBuilder.append("?");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.append(entry.getKey())
                        .append("=")
                        .append(Uri.encode(entry.getValue().toString()))
                        .append("&");
            }
            // Trims the trailing & left after the last pair.
            urlBuilder.setLength(urlBuilder.length() - 1); // 移除最后一个 "&"
        }

        return urlBuilder.toString();
    }


    /**
     * Cache and network run in order on one new thread. A cached copy may be delivered first and
     * then the network result, so a callback can fire twice for one call. When the network body
     * equals the cached text, only the cached delivery happens.
     */
    private static void executeRequest(Context context, OkHttpClient client, Request request, String cacheKey, Handler handler, NetworkCallback callback,VipPageHandler vipPageHandler) {
        new Thread(() -> {
            String cachedResponse = null;

            // A null or empty cacheKey skips the file cache here and in the write below.
            if (cacheKey != null && !cacheKey.isEmpty()) {
                cachedResponse = readCache(context, cacheKey);
                if (cachedResponse != null) {
                    if (handler != null) {
                        String finalCachedResponse = cachedResponse;
                        handler.post(() -> callback.onResponse(finalCachedResponse));
                    } else {
                        callback.onResponse(cachedResponse);
                    }
                } else if (cacheKey.contains("data_cache_post")) {
                    KeyboardDataBradgeManager manager = new KeyboardDataBradgeManager(context);
                    Map<String, Object> dataMapWithBraces = manager.getMyKeyboardData();

                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("status", "success");
                    resultMap.put("code", 10000);
                    resultMap.put("message", "");
                    resultMap.put("data", dataMapWithBraces);
                    resultMap.put("error", new Error());

                    if (dataMapWithBraces != null && dataMapWithBraces.size() != 0){
                        Gson gson = new Gson();
                        String json = gson.toJson(resultMap);
                        if (handler != null) {
                            handler.post(() -> callback.onResponse(json));
                        } else {
                            callback.onResponse(json);
                        }

                    }
                }
            }

            // The network request is made on every call, whatever the cache step delivered.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body is read once into a string. If it matches the cached copy, nothing
                    // is written and no callback runs for this success.
                    String responseData = response.body().string();

                    // 检查缓存中是否为空并与新数据不同
                    if (cachedResponse == null || !cachedResponse.equals(responseData)) {

                        // 判断数据是否都不为空
                        boolean allDataNotNull = true;
                        // For "data_cache_post", all four lists must be non-empty. Otherwise the
                        // response is neither cached nor delivered, and no callback fires. A body
                        // that is not this JSON, or lacks data, style or sayHi, counts the same.
                        if (cacheKey != null && cacheKey.contains("data_cache_post")){
                            Gson gson = new Gson();
                            MyKeyboardListModel responseModel = null;
                            try {
                                responseModel = gson.fromJson(responseData, MyKeyboardListModel.class);
                            } catch (JsonSyntaxException e) {
                                // Left null, so the body counts as incomplete.
                            }
                            allDataNotNull = responseModel != null && responseModel.getData() != null &&
                                    responseModel.getData().getKeyboardStyle() != null &&
                                    responseModel.getData().getSayHi() != null &&
                                    responseModel.getData().getKeyboardStyle().getMale() != null &&
                                    !responseModel.getData().getKeyboardStyle().getMale().isEmpty() &&
                                    responseModel.getData().getKeyboardStyle().getFemale() != null &&
                                    !responseModel.getData().getKeyboardStyle().getFemale().isEmpty() &&
                                    responseModel.getData().getSayHi().getMale() != null &&
                                    !responseModel.getData().getSayHi().getMale().isEmpty() &&
                                    responseModel.getData().getSayHi().getFemale() != null &&
                                    !responseModel.getData().getSayHi().getFemale().isEmpty();

                        }

                        if (allDataNotNull) {
                            // 写入缓存
                            if (cacheKey != null && !cacheKey.isEmpty()) {
                                // Replaces the whole file, so the next call with this key delivers
                                // this body first.
                                writeCache(context, cacheKey, responseData);
                            }
                            if (handler != null) {
                                handler.post(() -> callback.onResponse(responseData));
                            } else {
                                callback.onResponse(responseData);
                            }
                        }
                    }
                } else {
                    // 检查响应体是否存在
                    String errorBody = response.body() != null ? response.body().string() : "Unknown error";

                    // 如果返回code=40000，显示VIP页面
                    try {
                        // Gson reads JSON numbers in a raw Map as Double, hence the cast. Example:
                        // {"code":40000,"message":""} gives 40000 and an empty message, which is
                        // replaced by the built-in default text. Any parse or cast failure falls
                        // through to the plain failure below.
                        Map<String, Object> errorMap = new Gson().fromJson(errorBody, Map.class);
                        if (errorMap != null && errorMap.containsKey("code") && ((Double) errorMap.get("code")).intValue() == 40000) {
                            String errorMessage = errorMap.get("message").toString();

                            if (errorMessage.isEmpty()) {
                                errorMessage = "请求错误，请联系客服";
                            }
                            if (handler != null) {
                                String finalErrorMessage = errorMessage;
                                // On the handler path both tasks are posted in this order, so the
                                // VIP layout is shown before onFailure runs.
                                handler.post(() -> vipPageHandler.showVipLayout(finalErrorMessage));
                                handler.post(() -> callback.onFailure(new IOException("Request failed with code: " + response.code() + ", message: " + errorBody)));
                            } else {
                                vipPageHandler.showVipLayout(errorMessage);
                                callback.onFailure(new IOException("Request failed with code: " + response.code() + ", message: " + errorBody));
                            }
                            // Returns early so the generic failure below does not fire a second
                            // onFailure.
                            return;
                        }
                    } catch (Exception e) {
                        // JSON解析错误，不处理
                    }

                    if (handler != null) {
                        handler.post(() -> callback.onFailure(new IOException("Request failed with code: " + response.code() + ", message: " + errorBody)));
                    } else {
                        callback.onFailure(new IOException("Request failed with code: " + response.code() + ", message: " + errorBody));
                    }
                }
            } catch (IOException e) {
                // Connection errors and errors while reading the body end up here. An earlier
                // cached delivery, if any, still stands.
                if (handler != null) {
                    handler.post(() -> callback.onFailure(e));

                } else {
                    callback.onFailure(e);

                }
            }
        }).start();
    }

    /**
     * Params go into the query string, and the request passes through OkHttp's HTTP cache as well
     * as the file cache.
     */
    public static void getRequest(Context context, String url, Map<String, Object> params, String cacheKey, Handler handler, NetworkCallback callback,VipPageHandler vipPageHandler) {
        OkHttpClient client = createOkHttpClient(context);
        String fullUrl = createUrlWithParams(context, url, params);
        Request request = createRequest(context, fullUrl).get().build();
        executeRequest(context, client, request, cacheKey, handler, callback,vipPageHandler);
    }

    /**
     * Sends an empty JSON-typed body; as with GET, all params travel in the query string.
     */
    public static void postRequest(Context context, String url, Map<String, Object> params, String cacheKey, Handler handler, NetworkCallback callback,VipPageHandler vipPageHandler) {
        OkHttpClient client = createOkHttpClient(context);
        String fullUrl = createUrlWithParams(context, url, params);

        // 使用空的请求体
        RequestBody body = RequestBody.create("", MEDIA_TYPE_JSON);

        Request request = createRequest(context, fullUrl).post(body).build();

        executeRequest(context, client, request, cacheKey, handler, callback,vipPageHandler);
    }


    /**
     * Reads character by character with the platform default charset, the same one writeCache's
     * FileWriter uses. A missing file or a read error gives null, which counts as no cache.
     */
    private static String readCache(Context context, String cacheKey) {
        File file = new File(context.getCacheDir(), cacheKey);
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                StringBuilder content = new StringBuilder();
                int i;
                while ((i = reader.read()) != -1) {
                    content.append((char) i);
                }
                return content.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Files sit directly in the cache directory under the cacheKey name, so keys must be valid
     * file names. Write errors are printed and otherwise ignored.
     */
    private static void writeCache(Context context, String cacheKey, String data) {
        File file = new File(context.getCacheDir(), cacheKey);
        try (Writer writer = new FileWriter(file)) {
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void openVIPPage(Context context) {
        // TODO: 实现打开VIP页面的逻辑

    }


    /**
     * One call may get onResponse twice (cache, then network) or not at all, and may get onFailure
     * after an earlier cached onResponse.
     */
    public interface NetworkCallback {
        void onResponse(String response);
        void onFailure(Exception e);
    }
}
