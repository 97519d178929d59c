package app.view.finder;

import android.view.View;
import android.view.ViewGroup;

import com.prisavia.wid.touch.Strings;
import app.logging2.AppLog;

public final class ViewSelector {
    public static View selectView(ViewGroup root, float x, float y, int strategy) {
        View found = null;

        // Each strategy code maps to one finder; unknown codes find nothing
        switch (strategy) {
            case 10:
                found = new ClassNameViewFinder().findViewAt(root, x, y);
                break;
            case 11:
                found = new ResourceIdViewFinder().findViewAt(root, x, y);
                break;
            case 20:
                found = new TextMatchViewFinder().findViewAt(root, x, y);
                break;
            case 21:
                found = new RelativeImageViewFinder().findViewAt(root, x, y);
                break;
            case 50:
                found = new SimpleNameViewFinder().findViewAt(root, x, y);
                break;
            case 60:
                found = new HitTestViewFinder().findViewAt(root, x, y);
                break;
        }
        AppLog.log(Strings.decode(new byte[]{}, new byte[]{}), Strings.decode(new byte[]{}, new byte[]{}) + found);
        return found;
    }

    public static void logMessage(String tag, String message) {
        AppLog.log(Strings.decode(new byte[]{}, new byte[]{}) + tag, message);
    }
}
