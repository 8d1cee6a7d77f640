/*
 * Checks two data paths for the beans. First, Gson turns a push message's string map into
 * PushDataBean, whose fields differ in name from some keys. Second, a PreferenceTagBean parsed
 * from JSON is written into a Bundle, sent through a Parcel and read back with its nested lists
 * and a flag set after parsing.
 */
package com.github.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.github.bean.model.PreferenceTagBean;
import com.github.bean.operation.PushDataBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BeanJsonTest {

    @Test
    public void pushDataAndPreferenceTagsParseAndTravel() {
        // A push message's data map goes through JSON into the bean, as the messaging service does.
        Map<String, String> data = new HashMap<>();
        data.put("push_type", "1");
        data.put("book_id", "b7");
        data.put("push_id", "p3");
        data.put("push_title", "New chapter");
        data.put("language", "en");
        Gson gson = new Gson();
        // The map is turned into JSON and then into the bean; "push_title" lands in title, so the
        // bean maps that key to a field of another name.
        PushDataBean push = gson.fromJson(gson.toJson(data), PushDataBean.class);
        assertEquals("1", push.pushType);
        assertEquals("b7", push.bookId);
        assertEquals("p3", push.pushId);
        assertEquals("New chapter", push.title);
        assertEquals("en", push.language);

        // The server's tags reach the tag dialog as a parcelable argument.
        PreferenceTagBean tags = gson.fromJson("{\"userTags\":{\"tags\":[{\"tag_id\":2,\"tag_name\":\"Romance\"}]},"
                + "\"hotTags\":[{\"tag_id\":2,\"tag_name\":\"Romance\"},{\"tag_id\":5,\"tag_name\":\"Fantasy\"}]}",
                PreferenceTagBean.class);
        // isSelected is absent from the JSON, so setting it here shows that the parcel code itself
        // writes the flag.
        tags.hotTags.get(0).isSelected = true;
        Bundle args = new Bundle();
        args.putParcelable("result", tags);
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Rewinds the parcel; reading without this would start at the end of the data just
        // written.
        parcel.setDataPosition(0);
        // The test's class loader lets the Bundle rebuild PreferenceTagBean from the parcel.
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        PreferenceTagBean copy = read.getParcelable("result");
        assertEquals("Romance", copy.userTags.tags.get(0).tag_name);
        // Checking the second hot tag shows that the list keeps its order and each item's id and
        // name.
        assertEquals(5, copy.hotTags.get(1).tag_id);
        assertEquals("Fantasy", copy.hotTags.get(1).tag_name);
        assertTrue(copy.hotTags.get(0).isSelected);
    }
}
