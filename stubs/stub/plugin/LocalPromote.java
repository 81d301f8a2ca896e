/*
 * Stand-in for a promotion plugin (IPromote), which shows the maker's own ads. It plays the ad
 * types listed in PROMOTE_TYPES (separated by ";") for the app PROMOTE_PACKAGE; it has no view.
 */
package stub.plugin;

import android.view.View;

import com.ey.sdk.base.listener.IPromoteListener;
import com.ey.sdk.base.plugin.itf.IPromote;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LocalPromote extends BasePlugin implements IPromote {
    public final Set<String> playing = new HashSet<>();
    public IPromoteListener listener;

    @Override
    public void show(String pos) {
        if (!getAdEnable(pos) || !playing.add(pos)) {
            return;
        }
        listener.onAdShow(pos, param("PROMOTE_PACKAGE", ""));
    }

    @Override
    public void hide(String pos) {
        if (playing.remove(pos)) {
            listener.onAdClose(pos, param("PROMOTE_PACKAGE", ""));
        }
    }

    @Override
    public boolean getAdEnable(String pos) {
        return Arrays.asList(param("PROMOTE_TYPES", "").split(";")).contains(pos);
    }

    @Override
    public boolean isReady(String pos) {
        return getAdEnable(pos);
    }

    @Override
    public boolean isPlaying(String pos) {
        return playing.contains(pos);
    }

    @Override
    public void setListener(IPromoteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getContainView() {
        return null;
    }
}
