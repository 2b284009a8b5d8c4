/*
 * Shows a keyboard panel of emoji stickers: a horizontal strip of categories above a four-column
 * grid of emoji, both filled from a server API with a local string cache in front. updatePageData
 * loads the categories and then the emoji for the adapter's selected category, and a category tap
 * loads that category's emoji the same way. Each loader shows cached JSON at once when there is
 * some, always sends a network request, and writes any accepted response back to the cache.
 * Tapping an emoji either passes its URL to KeyboardDataBradgeManager or, in WeChat, downloads the
 * image and its thumbnail one after the other and sends them through the WeChat SDK.
 */
package com.solrera.keyapp.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrera.keyapp.Constants;
import com.solrera.keyapp.GetImageCacheAsyncTask;
import com.solrera.keyapp.KeyboardDataBradgeManager;
import com.solrera.keyapp.LoveKeyInputService;
import com.solrera.keyapp.NetworkUtil;
import com.solrera.keyapp.callback.DownloadFinishCallback;
import com.solrera.keyapp.callback.NetFinishCallback;
import com.solrera.keyapp.databinding.KeyboardEmojiViewBinding;
import com.solrera.keyapp.emoji.model.KeyboardEmojiCategoryModel;
import com.solrera.keyapp.emoji.model.KeyboardEmojiModel;
import com.solrera.keyapp.model.KeyboardNetModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both adapters' listener interfaces, so category taps arrive in onItemClick and emoji
 * taps in onEmojiItemClick.
 */
public class KeyboardEmojiView extends LinearLayout implements KeyboardEmojiCategoryAdapter.OnVipItemClickListener, KeyboardEmojiListAdapter.OnVipItemClickListener {

    private Context context;
    /**
     * Replaced with a new list on each reload rather than edited in place, and null until the
     * first load succeeds; getEmojiCategory reads that null to tell "nothing yet" from "kept old
     * data".
     */
    public List<KeyboardEmojiCategoryModel> categoryModels;

    private KeyboardEmojiViewBinding viewBinding;
    private KeyboardEmojiCategoryAdapter categoryAdapter;
    private KeyboardEmojiListAdapter listerAdapter;
    /**
     * Holds the emoji of the last category that was reloaded; the loader callbacks hand this list
     * to the grid after getEmojiList reports back.
     */
    public List<KeyboardEmojiModel> emojiModels;
    /**
     * Main-looper handler given to every NetworkUtil request.
     */
    private Handler handler;
    private static final String TAG = "KeyboardEmojiView";
    /**
     * Local file paths filled by the two downloads in onEmojiItemClick; shareWXImage reads both,
     * and both are reset to "" before each WeChat share.
     */
    public String shareImage = "";
    public String shareThumbImage = "";

    public KeyboardEmojiView(Context context) {
        super(context);
        init(context);
    }


    /**
     * Tags a WeChat request with the current time in milliseconds followed by the type, e.g. 1234
     * and "img" give "1234img".
     */
    private String buildTransaction(final String type)
    {
        return System.currentTimeMillis() + type;
    }

    /**
     * Loads the category list: cached data is applied and reported at once, then the request runs
     * anyway. When a cache exists, a good response only refreshes the cache for the next call and
     * fires no second callback.
     */
    private void getEmojiCategory(NetFinishCallback netFinishCallback){
        String url = "api/emoji/categoryList";
        Map<String, Object> parms = new HashMap<>();

        // The cache key is fixed, so there is one cached category list for the whole app.
        String dataType = "data_cache_post_emojiCategory";
        String cacheData = Constants.readCache(context,dataType,String.class);
        if (cacheData != null){
            Gson gson = new Gson();
            Type jsonType = new TypeToken<Map<String, Object>>() {}.getType();
            Map<String, Object> myMap = gson.fromJson(cacheData, jsonType);
            // The cache stores the response's data object, so the list is read under the same
            // "category_list" key as in a fresh response.
            List<Map<String, Object>> categoryMap = (List<Map<String, Object>>) myMap.get("category_list");
            reloadEmojiCategoryModels(categoryMap);
            if (netFinishCallback != null){
                netFinishCallback.onFinishCallback(true,"");
            }
        }else{
            // Loading is shown only when nothing is cached; the callers' callbacks dismiss it.
            LoveKeyInputService.showLoading();
        }

        NetworkUtil.postRequest(context, url, parms, null, handler, new NetworkUtil.NetworkCallback() {


            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    KeyboardNetModel model = gson.fromJson(response, KeyboardNetModel.class);
                    // Only a response with code 10000 whose data is a JSON object is used;
                    // anything else reports failure.
                    if (model != null && model.getCode() == 10000) {
                        if (model.getData() instanceof Map){
                            List<Map<String, Object>> categoryMap = (List<Map<String, Object>>) ((Map) model.getData()).get("category_list");
                            // More than one entry is required because reloadEmojiCategoryModels
                            // drops the first one; a list of 3 entries gives 2 categories, while a
                            // list of 1 would give none.
                            if (categoryMap != null && categoryMap.size() > 1){
                                // Only the no-cache path applies the fresh list now; with a cache
                                // the screen already shows the cached categories and keeps them.
                                if (cacheData == null){
                                    reloadEmojiCategoryModels(categoryMap);
                                    if (netFinishCallback != null){
                                        netFinishCallback.onFinishCallback(true,"");
                                    }
                                }
                                String jsonString = gson.toJson(model.getData());
                                Constants.writeCache(context,dataType,jsonString);
                            }else{
                                // Nothing was reloaded. The caller then shows whatever
                                // categoryModels already holds, and with none yet it is a failure.
                                if (netFinishCallback != null){
                                    netFinishCallback.onFinishCallback(categoryModels != null, "获取数据失败");
                                }
                            }
                        }else{
                            if (netFinishCallback != null){
                                netFinishCallback.onFinishCallback(false,"获取数据失败");
                            }
                        }
                    }else{
                        if (netFinishCallback != null){
                            netFinishCallback.onFinishCallback(false,"获取数据失败");
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Handle JSON parsing exception
                    if (netFinishCallback != null){
                        netFinishCallback.onFinishCallback(false,"获取数据失败");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Any failure calls back even if cached data already reported success, so a caller
                // can see success and then failure for the same call.
                if (netFinishCallback != null){
                    netFinishCallback.onFinishCallback(false,"获取数据失败");
                }
            }
        },null);
    }
    /**
     * Loads the emoji for one category with the same cache-then-network steps as getEmojiCategory,
     * but keyed per category.
     */
    private void getEmojiList(int category_id,NetFinishCallback netFinishCallback){
        String url = "api/emoji/emojiList";
        Map<String, Object> parms = new HashMap<>();
        parms.put("emoji_category_id",category_id);

        // Each category has its own cache entry, e.g. id 7 uses "data_cache_post_emojiList7".
        String dataType = String.format("data_cache_post_emojiList%s",category_id);
        String cacheData = Constants.readCache(context,dataType,String.class);

        if (cacheData != null){
            Gson gson = new Gson();
            Type jsonType = new TypeToken<Map<String, Object>>() {}.getType();
            Map<String, Object> myMap = gson.fromJson(cacheData, jsonType);
            List<Map<String, Object>> itemListMap = (List<Map<String, Object>>) myMap.get("emoji_image_list");
            reloadEmojiModels(itemListMap);
            if (netFinishCallback != null){
                netFinishCallback.onFinishCallback(true,"");
            }
        }else{
            LoveKeyInputService.showLoading();
        }

        NetworkUtil.postRequest(context, url, parms, null, handler, new NetworkUtil.NetworkCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    // Runs on every response before parsing, whether or not it turns out to be
                    // usable.
                    Constants.dismiss();
                    Gson gson = new Gson();
                    KeyboardNetModel model = gson.fromJson(response, KeyboardNetModel.class);
                    if (model != null && model.getCode() == 10000) {
                        if (model.getData() instanceof  Map){
                            List<Map<String, Object>> itemListMap = (List<Map<String, Object>>) ((Map) model.getData()).get("emoji_image_list");
                            if (itemListMap != null){
                                // The grid data is replaced only if the adapter's current category
                                // is still the one requested, so a late reply for a category the
                                // user has left does not overwrite the newer list.
                                if (categoryAdapter.getCurCategoryModel().getId() == category_id){
                                    reloadEmojiModels(itemListMap);
                                }
                                // The response is cached even when it was not shown, so switching
                                // back to that category later shows it from the cache.
                                String jsonString = gson.toJson(model.getData());
                                Constants.writeCache(context,dataType,jsonString);
                            }
                            // Success is reported even when nothing was reloaded, so the caller
                            // shows whatever emojiModels holds; with a cache this is the second
                            // success callback for the same call.
                            if (netFinishCallback != null){
                                netFinishCallback.onFinishCallback(true,"");
                            }
                        }else{
                            if (netFinishCallback != null){
                                netFinishCallback.onFinishCallback(false,"获取数据失败");
                            }
                        }
                    }else{
                        if (netFinishCallback != null){
                            netFinishCallback.onFinishCallback(false,"获取数据失败");
                        }
                    }

                } catch (JsonSyntaxException e) {
                    // Handle JSON parsing exception
                    if (netFinishCallback != null){
                        netFinishCallback.onFinishCallback(false,"获取数据失败");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (netFinishCallback != null){
                    netFinishCallback.onFinishCallback(false,"获取数据失败");
                }
            }
        },null);
    }
    /**
     * Builds the panel once: binds the layout, wires a horizontal category strip and a four-column
     * emoji grid, and makes this view the click listener of both adapters.
     */
    private void init(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        // Inflates with attach set to true, so the layout's views become children of this
        // LinearLayout.
        viewBinding = KeyboardEmojiViewBinding.inflate(LayoutInflater.from(context), this,true);
        categoryAdapter = new KeyboardEmojiCategoryAdapter(context);
        viewBinding.emojiCategoryRecyclerView.setAdapter(categoryAdapter);
        // The decoration argument differs between the two lists: 0 for the category strip and 8
        // for the grid.
        viewBinding.emojiCategoryRecyclerView.addItemDecoration(new KeyboardEmojiCateItemDecoration(0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);

        viewBinding.emojiCategoryRecyclerView.setLayoutManager(layoutManager);
        categoryAdapter.setOnItemClickListener(this);

        viewBinding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSup();
            }
        });

        listerAdapter = new KeyboardEmojiListAdapter(context);
        viewBinding.emojiListRecyclerView.setAdapter(listerAdapter);
        viewBinding.emojiListRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        viewBinding.emojiListRecyclerView.addItemDecoration(new KeyboardEmojiCateItemDecoration(8));
        listerAdapter.setOnItemClickListener(this);
    }

    /**
     * Skips index 0 of the server list, then turns each remaining map into a category model by
     * writing it back to JSON and parsing it with Gson.
     */
    private void reloadEmojiCategoryModels(List<Map<String, Object>> categoryModelsMap){
        Gson gson = new Gson();
        categoryModels = new ArrayList<>();
        for (int i = 0; i < categoryModelsMap.size(); i++) {
            if(i == 0){
                continue;
            }
            Map<String, Object> category = categoryModelsMap.get(i);
            String jsonString = gson.toJson(category);
            Type cateType = new TypeToken<KeyboardEmojiCategoryModel>() {}.getType();
            KeyboardEmojiCategoryModel categoryModel = gson.fromJson(jsonString, cateType);
            categoryModels.add(categoryModel);
        }
    }
    /**
     * Unlike the category version, this keeps every entry and their order.
     */
    private void reloadEmojiModels(List<Map<String, Object>> emojiModelsMap){
        Gson gson = new Gson();
        emojiModels = new ArrayList<>();
        for (int i = 0; i < emojiModelsMap.size(); i++) {
            Map<String, Object> category = emojiModelsMap.get(i);
            String jsonString = gson.toJson(category);
            Type cateType = new TypeToken<KeyboardEmojiModel>() {}.getType();
            KeyboardEmojiModel listModel = gson.fromJson(jsonString, cateType);
            emojiModels.add(listModel);
        }
    }

    @Override
    public void onEmojiItemClick(KeyboardEmojiModel model, int position) {
        String emojiUrl = model.getEmoji_url();
        String packageName =   LoveKeyInputService.getCurrentPackageName();
        if(packageName.equals("com.solrera.keyapp")){
            KeyboardDataBradgeManager dataBradgeManager = new KeyboardDataBradgeManager(context);
            dataBradgeManager.notifyFlutterToSendEmoji(model.getEmoji_url());

        }else{
            if(packageName.equals("com.tencent.mm")){
                // Clears earlier paths so shareWXImage cannot pair a new image with an old
                // thumbnail.
                shareImage = "";
                shareThumbImage = "";
                // The thumbnail download starts only after the full image succeeds, and the share
                // runs only after both succeed; a failed download ends the chain without a
                // message.
                GetImageCacheAsyncTask getImageCacheAsyncTask = new GetImageCacheAsyncTask(context, new DownloadFinishCallback() {
                    @Override
                    public void onFinishCallback(boolean success,String filePath) throws IOException {
                        if (success != true){
                            return;
                        }
                        shareImage = filePath;

                        GetImageCacheAsyncTask cacheImage = new  GetImageCacheAsyncTask(context, new DownloadFinishCallback() {
                            @Override
                            public void onFinishCallback(boolean success,String filePath) throws IOException {
                                if (success != true){
                                    return;
                                }
                                shareThumbImage = filePath;

                                if(packageName.equals("com.tencent.mm")) {
                                    shareWXImage();
                                }
                            }
                        });

                        cacheImage.execute(model.getWx_share_thumb());
                    }
                });
                getImageCacheAsyncTask.execute(model.getEmoji_url());


            }else{
                LoveKeyInputService.showToast("暂时只支持微信聊天发送");
            }
        }
    }

    @Override
    public void onItemClick(KeyboardEmojiCategoryModel model, int position) {

        int categoryId = model.getId();
        getEmojiList(categoryId,new NetFinishCallback(){
            @Override
            public void onFinishCallback(boolean success,String errorMsg) {
                LoveKeyInputService.dismissLoading();
                if (success ){
                    updateEmojiListData(emojiModels);
                }else{
                    Constants.showToast(context,errorMsg);
                }
            }
            @Override
            public void onError(Exception e) {
                LoveKeyInputService.dismissLoading();
            }

        });

    }
    /**
     * Detaches the panel from whatever holds it; does nothing if it is not attached.
     */
    public void removeFromSup(){
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Sends the downloaded sticker to a WeChat chat: the full image file becomes the emoji
     * object's bytes and the thumbnail file becomes the message thumbnail, so both paths must
     * already be set. Reading either file can throw IOException.
     */
    public void shareWXImage() throws IOException {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");


        File imageFile = new File(shareImage);
        File thumbImgeFile = new File(shareThumbImage);
        WXMediaMessage WxMediaMessage = new WXMediaMessage();
        WXEmojiObject wxEmojiObject = new WXEmojiObject(Constants.imageToByteArray(imageFile));

        WxMediaMessage.mediaObject = wxEmojiObject;
        WxMediaMessage.thumbData = Constants.imageToByteArray(thumbImgeFile);
        //构造一个Req
        SendMessageToWX.Req WxReq = new SendMessageToWX.Req();
        WxReq.transaction = buildTransaction("img");
        WxReq.message = WxMediaMessage;
        // WXSceneSession sends to a single chat rather than to other WeChat scenes.
        WxReq.scene =   SendMessageToWX.Req.WXSceneSession;
                //调用api接口发送数据到微信
        wxApi.sendReq(WxReq);
    }



    public  void updateCategoryData(List<KeyboardEmojiCategoryModel> dataList) {
        categoryAdapter.setCategoryModels(dataList);
    }
    public  void updateEmojiListData(List<KeyboardEmojiModel> dataList) {
        listerAdapter.setListModels(dataList);
    }
    /**
     * Entry point that fills the whole panel: categories first, then the emoji of the adapter's
     * selected category, since the list request needs that category's id.
     */
    public void updatePageData(){
        getEmojiCategory(new NetFinishCallback(){
            @Override
            public void onFinishCallback(boolean success,String errorMsg) {
                if (success ){
                    updateCategoryData(categoryModels);
                    // The selected position indexes categoryModels, which lacks the server's first
                    // entry, so position 0 is the second category the server sent.
                    KeyboardEmojiCategoryModel model = categoryModels.get(categoryAdapter.getSelectedPosition());
                    getEmojiList(model.getId(),new NetFinishCallback(){
                        @Override
                        public void onFinishCallback(boolean success,String errorMsg) {
                            LoveKeyInputService.dismissLoading();
                            if (success ){
                                updateEmojiListData(emojiModels);
                            }else{
                                Constants.showToast(context,errorMsg);
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            LoveKeyInputService.dismissLoading();
                        }

                    });

                }else{
                    // A failed category load dismisses loading here, because no emoji request
                    // follows to do it.
                    LoveKeyInputService.dismissLoading();
                    Constants.showToast(context,errorMsg);
                }
            }
            @Override
            public void onError(Exception e) {
            }
        });

    }

}
