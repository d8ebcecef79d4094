/*
 * Parses a paged JSON response into a PageResult: integer fields are read from the top-level
 * object and the items array is decoded by Gson with the TypeToken given at construction. Input
 * that is not a JSON object, or lacks an items array, still yields a PageResult, with null items
 * and zero counts where data is missing.
 */
package com.raldaria.net.api;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.raldaria.program.model.api.core.PageResult;
import com.raldaria.program.model.api.core.Pagination;

import java.util.List;

/**
 * 请求response解析
 * <p/>
 * 带分页
 */
public class ListResponseParser<T> implements ResponseParser {
    private TypeToken typeHelper;

    public ListResponseParser(TypeToken typeHelper) {
        this.typeHelper = typeHelper;
    }

    /**
     * Same as getIntOrDefault with 0, so a missing or null key reads as zero.
     */
    int getInt(JsonObject jsonObject, String key) {
        return getIntOrDefault(jsonObject, key, 0);
    }

    /**
     * A missing key or a JSON null gives defaultValue. The value must be a bare JSON number: a quoted string
     * keeps its quotes in toString, and parseInt then throws NumberFormatException.
     */
    int getIntOrDefault(JsonObject jsonObject, String key, int defaultValue) {
        String value;
        JsonElement element = jsonObject.get(key);
        int number = defaultValue;
        if (element != null && !element.isJsonNull()) {
            value = element.toString();
            number = Integer.parseInt(value);
        }
        return number;
    }

    /**
     * 解析数据
     */
    @Override
    public Object parse(JsonElement jsonElement) throws JsonSyntaxException {
        return parsePagedResult(jsonElement);
    }

    public PageResult<T> parsePagedResult(JsonElement jsonElement) {
        List<T> items = null;
        int total = 0;
        int offset = 0;
        int count = 0;
        // Any non-object input, including a bare array or null, skips parsing and leaves items
        // null and all three counts at 0.
        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonElement;

            total = getInt(jsonObject, "total");
            offset = getIntOrDefault(jsonObject, "offset", 0);
            count = getIntOrDefault(jsonObject, "count", 0);
            JsonElement element = jsonObject.get("items");
            if (element instanceof JsonArray) {
                items = new Gson().fromJson(element, typeHelper.getType());
            }
        }

        PageResult<T> rs = new PageResult<>();
        rs.setItems(items);
        Pagination pg = new Pagination();
        // Fields are copied across as total into cursor, offset into offset and count into the
        // Pagination total; e.g. {"total":40,"offset":20,"count":10} gives cursor 40, offset 20,
        // total 10.
        pg.setCursor(total);
        pg.setOffset(offset);
        pg.setTotal(count);
        rs.setPagination(pg);
        return rs;
    }
}
