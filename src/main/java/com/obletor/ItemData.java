/*
 * Holds one news entry read from a JSON object, with its six string fields fixed at construction
 * and only read afterwards.
 */
package com.obletor;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemData {

    private final String title, description, pubdate, img, imgBig, link;

    /**
     * Each of the six keys must be present, or getString throws JSONException and no item is
     * built.
     */
    public ItemData(JSONObject item) throws JSONException {
        title = item.getString("title");
        description = item.getString("description");
        pubdate = item.getString("pubdate");
        img = item.getString("img");
        imgBig = item.getString("imgBig");
        link = item.getString("link");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getImg() {
        return img;
    }

    public String getImgBig() {
        return imgBig;
    }

    public String getLink() {
        return link;
    }
}
