/*
 * Process-wide ad icon list, replaced with the filtered list after each successful fetch.
 */
package app.battery.alert;

import com.callarex.batteryalertnotifier.adds.IconAdds;

import java.util.ArrayList;
import java.util.List;

public class IconAddsCache {

    public static List<IconAdds.Data> icons = new ArrayList<>();

}
