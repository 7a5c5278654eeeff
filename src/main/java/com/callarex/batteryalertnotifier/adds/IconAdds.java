package com.callarex.batteryalertnotifier.adds;

import java.util.List;

/**
 * The ad feed as Gson reads it: {"data": [{"name": ..., "packageee": ...}, ...]}.
 */
public class IconAdds {

    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        public String name;
        public String packageee;

        public String getName() {
            return name;
        }

        public String getPackageee() {
            return packageee;
        }
    }

}
