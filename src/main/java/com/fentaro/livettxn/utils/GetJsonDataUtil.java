package com.fentaro.livettxn.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON file from assets and turns a JSON array into a list of beans.
 */
public class GetJsonDataUtil {

    /**
     * 获取assets目录下的json文件数据; "" if the file cannot be read.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * An empty or invalid text gives an empty list.
     */
    public <T> ArrayList<T> parseData(String json, Class<T> clazz) {
        ArrayList<T> result = new ArrayList<>();
        try {
            List<T> list = JSON.parseArray(json, clazz);
            if (list != null) {
                result.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
