/*
 * Loads the user's profile from KeyboardDataBradgeManager, converts it to a UserModel and caches
 * it in a static field, then decides whether a Style can be used and how it is shown. getUserModel
 * reads once and reuses the cache, even an empty model after a failure; updateUserModel forces a
 * reread. mapToUser normalises whole-number Doubles for int fields before a Gson round trip.
 */
package com.solrera.keyapp;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Map;

public class UserUtil {

    private static UserModel cachedUserModel = null;

    /**
     * Usable styles return their type when it is 1 or 2, otherwise 0; unusable ones always return
     * 3, since isCanUse fails only when is_free is 2.
     */
    public static int getDisplayValue(UserModel model, Style style) {

        if (isCanUse(model, style)) {
            switch (style.getType()) {
                case 1:
                    return 1;
                case 2:
                    return 2;
            }
        } else {
            if (style.getIsFree() == 2) {
                return 3;
            }
        }
        return 0;
    }

    private static final Gson gson = new Gson();

    public static UserModel getUserModel(Context context) {
        if (cachedUserModel == null) {
            try {
                Map<String, Object> userData = new KeyboardDataBradgeManager(context).getUserData();
                cachedUserModel = mapToUser(userData); // 只在首次访问时读取
            } catch (Exception e) {
                // A failed read caches an all-default, non-VIP model, and later calls return it
                // until updateUserModel succeeds.
                cachedUserModel = new UserModel(); // 缓存空对象
            }
        }
        return cachedUserModel;
    }

    public static boolean isCanUse(UserModel model, Style style) {
        return isVip(model) || style.getIsFree() != 2;
    }

    public static UserModel mapToUser(Map<String, Object> map) {
        try {
            Field[] fields = UserModel.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true); // 确保私有字段也可以访问
                String fieldName = field.getName();

                // 检查是否基本类型是 `int` 类型的字段
                if (field.getType() == int.class) {
                    Object value = map.get(fieldName);
                    if (value != null && value instanceof Double) {
                        Double doubleValue = (Double) value;
                        // Only whole values are converted, so 3.0 becomes Integer 3 while 3.5
                        // stays a Double; the caller's map is modified in place.
                        if (doubleValue == Math.floor(doubleValue)) {
                            map.put(fieldName, doubleValue.intValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将值转换为JSON字符串，再解析为 `UserModel` 对象
        String json = gson.toJson(map);
        return gson.fromJson(json, UserModel.class);
    }

    /**
     * 检查并更新用户模型数据
     *
     * @param context 上下文
     */
    public static void updateUserModel(Context context) {
        try {
            Map<String, Object> userData = new KeyboardDataBradgeManager(context).getUserData();
            // If reading or conversion throws, the earlier cached model is kept.
            cachedUserModel = UserUtil.mapToUser(userData);
        } catch (Exception e) {
            // 忽略异常
        }
    }


    public static String toJson(UserModel userModel) {
        return gson.toJson(userModel);
    }

    public static UserModel fromJson(String json) {
        return gson.fromJson(json, UserModel.class);
    }

    public static boolean isVip(UserModel model) {
        return model.getIs_vip() == 1;
    }


}
