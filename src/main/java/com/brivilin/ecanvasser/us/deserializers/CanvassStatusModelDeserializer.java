/*
 * Unwraps a JSON object whose "data" member holds an array and reads that array as a list of
 * CanvassStatusModel.
 */
package com.brivilin.ecanvasser.us.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;

import java.lang.reflect.Type;
import java.util.List;

public class CanvassStatusModelDeserializer implements JsonDeserializer<List<CanvassStatusModel>> {
    @Override
    public List<CanvassStatusModel> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement dataElement = jsonObject.get("data");
        // A plain Gson reads the array by default reflection. If "data" is absent, the element is
        // null and Gson returns null instead of a list.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<CanvassStatusModel>>(){}.getType();
        return gson.fromJson(dataElement, listType);
    }
}
