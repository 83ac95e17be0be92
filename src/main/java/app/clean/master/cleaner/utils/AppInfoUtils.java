/*
 * Returns an app's icon for list display. An icon wider than 96 pixels is drawn into a bitmap if
 * needed and scaled to 96 by 96. A smaller icon, or one the package manager can't find by name,
 * comes straight from the application info unscaled.
 */
package app.clean.master.cleaner.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AppInfoUtils {

    public static Drawable loadScaledIcon(PackageInfo packageInfo, Context context, PackageManager pm) {
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(packageInfo.applicationInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (icon == null || icon.getIntrinsicWidth() <= 96) {
            return packageInfo.applicationInfo.loadIcon(pm);

        }
        Bitmap bitmap;
        if (icon instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
        }
        // Scaling ignores the aspect ratio, so a 192x144 icon becomes 96x96, and false skips
        // bilinear filtering.
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, 96, 96, false));
    }
}
