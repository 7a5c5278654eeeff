/*
 * Handles the Retrofit result of the icon ad request for a ManualAlert screen. A successful
 * response with a body becomes the screen's ad list, minus entries whose package matches an
 * installed app. The list is then published to IconAddsCache and bound to the screen's
 * RecyclerView as a two-column grid. A failure is only logged.
 */
package app.battery.alert;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.callarex.batteryalertnotifier.ManualAlert;
import com.callarex.batteryalertnotifier.adds.IconAdds;
import com.callarex.batteryalertnotifier.adds.IconAddsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IconAddsCallback implements Callback<IconAdds> {

    public final ManualAlert alert;

    public IconAddsCallback(ManualAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onResponse(Call<IconAdds> call, Response<IconAdds> response) {
        if (response.isSuccessful() && response.body() != null) {

            alert.adsItemsCopy = response.body().getData();
            // Both fields point to the same list, so the removals below also shrink adsItemsCopy.
            alert.adsItems = alert.adsItemsCopy;

            if (alert.adsItems.size() != 0) {
                PackageManager pm = alert.getPackageManager();
                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                // Drop ads for apps that are already installed
                for (int i = 0; i < packages.size(); i++) {
                    for (int j = 0; j < alert.adsItems.size(); j++) {
                        if (packages.get(i).packageName.equals(alert.adsItems.get(j).getPackageee())) {
                            alert.adsItems.remove(j);
                            // Stepping back re-checks slot j, which now holds the next element:
                            // removing index 2 of 5 moves the old index 3 into index 2.
                            j--;
                        }
                    }
                }
            }

            IconAddsCache.icons = alert.adsItems;

            // The adapter and layout are set only on success. After an unsuccessful or empty-body
            // response, the RecyclerView keeps what it had.
            alert.adsAdapter = new IconAddsAdapter(alert, IconAddsCache.icons);
            alert.recyclerView.setAdapter(alert.adsAdapter);
            alert.recyclerView.setHasFixedSize(true);
            alert.recyclerView.setItemViewCacheSize(4);
            alert.recyclerView.setDrawingCacheEnabled(true);
            alert.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            alert.recyclerView.setLayoutManager(new GridLayoutManager(alert, 2));

        }
    }

    @Override
    public void onFailure(Call<IconAdds> call, Throwable t) {
        Log.i("requestdataerror", "" + t.getMessage());
    }

}
