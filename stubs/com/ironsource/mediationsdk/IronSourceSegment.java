// Stand-in for IronSource's user segment: keeps each value under its field's name.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public class IronSourceSegment {
    /**
     * Exposes every setter's value in a public map keyed by field name, which IronSource's own
     * segment class does not do.
     */
    public final Map<String, Object> values = new HashMap<>();

    public void setAge(int age) {
        values.put("age", age);
    }

    public void setLevel(int level) {
        values.put("level", level);
    }

    public void setIAPTotal(double iapTotal) {
        values.put("iapTotal", iapTotal);
    }

    public void setIsPaying(boolean isPaying) {
        values.put("paying", isPaying);
    }

    public void setGender(String gender) {
        values.put("gender", gender);
    }

    public void setUserCreationDate(long createDate) {
        values.put("createDate", createDate);
    }

    public void setSegmentName(String segmentName) {
        values.put("segmentName", segmentName);
    }

    public void setCustom(String key, String value) {
        values.put("custom_" + key, value);
    }
}
